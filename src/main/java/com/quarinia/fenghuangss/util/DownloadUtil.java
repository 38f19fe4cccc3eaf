package com.quarinia.fenghuangss.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class DownloadUtil {
    private static final String TAG = "DownloadUtil";

    /**
     * Downloads url to filePath on a background thread and returns at once; a failure is only
     * logged and leaves no file behind.
     */
    public static void downloadFile(final String url, final String filePath) {
        // A new thread per call, with nothing reporting completion; callers must check the file
        // themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadUpdateFile(url, filePath);
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + url, e);
                }
            }
        }).start();
    }

    /**
     * Downloads url to filePath on the calling thread (creating the folder) and returns the
     * number of bytes written. An HTTP error status throws, and the partly written file is
     * removed.
     */
    public static long downloadUpdateFile(String downloadUrl, String filePath) throws Exception {
        long downloadCount = 0;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        HttpURLConnection httpURLConnection = null;
        File file = new File(filePath);
        try {
            URL url = new URL(downloadUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Timeouts in milliseconds: 10 s to connect, 20 s between reads. A read timeout
            // mid-copy throws, and the partial file is removed.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(20000);
            // Reading the status sends the request; a 4xx or 5xx status stops here, before any
            // folder or file is created.
            if (httpURLConnection.getResponseCode() >= 400) {
                throw new Exception("fail! " + httpURLConnection.getResponseCode());
            }
            inputStream = httpURLConnection.getInputStream();
            // Folders are made only after a good response.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
                downloadCount += length;
            }
            fos.flush();
        } catch (Exception e) {
            // Only a file that was opened is closed and deleted; fos is nulled so finally does not
            // close it a second time.
            if (fos != null) {
                fos.close();
                fos = null;
                file.delete();
            }
            throw e;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return downloadCount;
    }
}
