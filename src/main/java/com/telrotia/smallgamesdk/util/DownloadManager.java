/*
 * Downloads a file with OkHttp and writes it to disk while reporting progress as a whole
 * percentage. onStart is called on the thread that called download. All later callbacks run on
 * OkHttp's worker thread, so any UI work in them must be posted to the main thread. Every download
 * ends in exactly one onComplete or onError.
 */
package com.telrotia.smallgamesdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载，按百分比回调进度；回调在下载线程上
 */
public class DownloadManager {
    public static DownloadManager instance;
    public final OkHttpClient client = new OkHttpClient();

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public static String getSavePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Prefers the app's own external Downloads folder, and uses internal storage when external
        // storage is not available.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public void download(String url, String saveDir, String fileName, DownloadCallback callback) {
        // onStart runs before the request is queued, so it always comes before any other callback.
        callback.onStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response body on every path, including failed
                // status codes and failed writes.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A status outside 2xx turns into an IOException, so the catch below sends
                        // it to onError.
                        throw new IOException("下载失败 HTTP " + response.code());
                    }
                    File dir = new File(saveDir);
                    // The result of mkdirs is not checked; if the folder cannot be made, opening
                    // the file throws, and that failure goes to onError.
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    long total = body.contentLength();
                    long done = 0;
                    int reported = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // For example, with a total of 200000 bytes and 8192 bytes done,
                            // 819200 / 200000 gives 4. When the server sends no length, the total
                            // is -1 and progress stays at 0.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // A percentage is reported only when it changes, so a large file sends
                            // at most 101 progress calls instead of one for every buffer.
                            if (progress != reported) {
                                reported = progress;
                                callback.onProgress(progress);
                            }
                        }
                    }
                    // This runs after the inner try has closed the output stream, so the file is
                    // fully written when onComplete receives it.
                    callback.onComplete(file);
                } catch (IOException e) {
                    callback.onError(e);
                }
            }
        });
    }

    public interface DownloadCallback {
        void onStart();

        void onProgress(int progress);

        void onComplete(File file);

        void onError(Exception e);
    }
}
