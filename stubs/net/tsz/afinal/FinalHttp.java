// Stand-in for the afinal library's FinalHttp: working replacement. download() fetches the URL
// with HttpURLConnection into the target file on a background thread and reports progress,
// success and failure on the main thread; see README.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each download call starts its own thread, with no pooling, cancel handle or resume, and always
 * writes the target from its start. afinal's download instead returns a handler that can stop the
 * task.
 */
public class FinalHttp {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final AjaxCallBack<File> callback) {
        // No onStart call is made before the transfer, unlike afinal, whose callback gets onStart
        // first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    int status = conn.getResponseCode();
                    if (status >= 300) {
                        postFailure(callback, new IOException(status + " " + conn.getResponseMessage()), status,
                                "response status error code:" + status);
                        return;
                    }
                    final File file = new File(target);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    long count = conn.getContentLength();
                    long current = 0;
                    long lastNotice = System.currentTimeMillis();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (callback.isProgress() && now - lastNotice >= callback.getRate()) {
                                lastNotice = now;
                                postLoading(callback, count, current);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (callback.isProgress()) {
                        postLoading(callback, count, current);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    postFailure(callback, e, 0, e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void postLoading(final AjaxCallBack<File> callback, final long count, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(count, current);
            }
        });
    }

    private void postFailure(final AjaxCallBack<File> callback, final Throwable t, final int errorNo, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(t, errorNo, msg);
            }
        });
    }
}
