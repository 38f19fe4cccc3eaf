/*
 * Volley HTTP stack that sends MultiPartRequest instances as streamed multipart/form-data POSTs
 * and leaves all other requests to HurlStack. For a multipart request it opens the connection and
 * copies the headers. It then writes the string fields, the keyed files and the path-listed files
 * as parts through writeStringPart and writeFilePart. It closes the body with the final boundary
 * and turns the status, headers and body stream into Volley's HttpResponse.
 */
package com.quarinia.fenghuangss.fileupload;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley网络栈：MultiPartRequest以multipart/form-data流式上传（字符串字段、文件），其它请求照常由HurlStack发送。
 */
public class MultiPartStack extends HurlStack {
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    /** Field name of the files listed by getFileNameUploads. */
    private static final String FILE_FIELD = "file";

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Any other request type takes HurlStack's normal path unchanged.
        if (!(request instanceof MultiPartRequest)) {
            return super.executeRequest(request, additionalHeaders);
        }
        MultiPartRequest multiPart = (MultiPartRequest) request;
        // The boundary is "----VolleyBoundary" followed by the current millisecond count; under
        // the multipart format it must not occur inside any part.
        String boundary = "----VolleyBoundary" + System.currentTimeMillis();

        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        // The request's single timeout is used for both connecting and reading.
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // Chunk length 0 selects the default chunk size, so the body streams without a known total
        // length and files are not buffered whole.
        connection.setChunkedStreamingMode(0);

        Map<String, String> headers = new HashMap<String, String>();
        headers.putAll(additionalHeaders);
        // Request headers go in after the additional ones, so on a shared key the request's value
        // wins.
        headers.putAll(request.getHeaders());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Set after the loop so it replaces any Content-Type from the headers; the receiver needs
        // the boundary from this header to split the parts.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        try {
            Map<String, String> strings = multiPart.getStringUploads();
            if (strings != null) {
                for (Map.Entry<String, String> entry : strings.entrySet()) {
                    // Parts are written in this order: string fields, then keyed files, then
                    // path-listed files.
                    writeStringPart(out, boundary, entry.getKey(), entry.getValue());
                }
            }
            Map<String, File> files = multiPart.getFileUploads();
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    writeFilePart(out, boundary, entry.getKey(), entry.getValue());
                }
            }
            List<String> paths = multiPart.getFileNameUploads();
            if (paths != null) {
                for (String path : paths) {
                    // Every path is sent under the same field name; for example, two paths give
                    // two parts both named "file".
                    writeFilePart(out, boundary, FILE_FIELD, new File(path));
                }
            }
            // The closing delimiter is the boundary with two hyphens on both sides.
            out.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
            out.flush();
        } finally {
            // The stream is closed in finally, even when reading a file fails.
            out.close();
        }

        int responseCode = connection.getResponseCode();
        // -1 means no valid HTTP status line was received.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<Header> responseHeaders = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key, which is skipped.
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    responseHeaders.add(new Header(entry.getKey(), value));
                }
            }
        }
        InputStream content;
        try {
            // getInputStream throws for error statuses such as 404, and the error stream then
            // supplies that response's body.
            content = connection.getInputStream();
        } catch (IOException e) {
            content = connection.getErrorStream();
        }
        // Without a body stream, the response is returned without an entity and the connection is
        // released at once.
        if (content == null) {
            connection.disconnect();
            return new HttpResponse(responseCode, responseHeaders);
        }
        // getContentLength gives -1 when the server sent no length.
        return new HttpResponse(responseCode, responseHeaders, connection.getContentLength(), content);
    }

    private static void writeStringPart(DataOutputStream out, String boundary, String name, String value)
            throws IOException {
        out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
        // The name is encoded as UTF-8 bytes because DataOutputStream.writeBytes keeps only the
        // low byte of each char; the ASCII-only lines around it can use writeBytes.
        out.write(("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END).getBytes("UTF-8"));
        out.writeBytes(LINE_END);
        // A null value is sent as an empty field.
        out.write((value == null ? "" : value).getBytes("UTF-8"));
        out.writeBytes(LINE_END);
    }

    private static void writeFilePart(DataOutputStream out, String boundary, String name, File file)
            throws IOException {
        // The type is guessed from the file extension, for example "a.jpg" gives image/jpeg; an
        // unknown extension falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
        out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\""
                + LINE_END).getBytes("UTF-8"));
        out.writeBytes("Content-Type: " + contentType + LINE_END);
        out.writeBytes(LINE_END);
        // A missing file throws FileNotFoundException out of executeRequest after this part's
        // headers are already written.
        InputStream in = new FileInputStream(file);
        try {
            // Copies in 8 KB blocks, so the file is never held whole in memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        // This CRLF ends the part's data before the next boundary line.
        out.writeBytes(LINE_END);
    }
}
