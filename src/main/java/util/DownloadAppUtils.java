/*
 * Downloads an update APK on a new background thread with OkHttp and streams it into a file named
 * after the server version, under the app's external files directory or, if that is unavailable,
 * its internal one. Each change in whole percent goes to an optional ongoing notification and is
 * posted to the listener on the main thread. On success the file's path is stored in the static
 * downloadUpdateApkFilePath and 100 is posted. On any failure the partial file is deleted, the
 * notification is cancelled and onError is posted instead.
 */
package util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zendelix.accelerator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Does the self-update download for {@link UpdateAppUtils}: fetches the APK over HTTP into the
 * app's external files, optionally with a progress notification, and records where it went.
 */
public class DownloadAppUtils {

    /**
     * Path of the last completely downloaded update APK; null until one is complete.
     */
    public static String downloadUpdateApkFilePath;

    /**
     * The channel is created on Android O and later and is used by the builder. The same
     * NOTIFICATION_ID is used in every notify and cancel call, so progress updates replace one
     * notification and a single cancel removes it.
     */
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 0x5150;

    /**
     * Returns at once. Only an empty or null url is reported synchronously, on the caller's
     * thread. Every other callback is posted to the main looper from the download thread. The
     * listener may be null, and then progress and errors are dropped.
     */
    static void download(final Context context, final String url, final String serverVersionName,
                         final boolean showNotification, final UpdateAppUtils.UpdateInfo listener) {
        // The application context is captured so the thread does not keep the passed context,
        // often an Activity, referenced for the whole download.
        final Context app = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // TextUtils.isEmpty is true for both null and "", so neither case starts a thread.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError("empty apk url");
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = null;
                NotificationCompat.Builder builder = null;
                // If showNotification is false, manager and builder stay null. Every later
                // notification step checks them, so nothing is shown or cancelled.
                if (showNotification) {
                    manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification channels exist only from API 26. Creating a channel again with
                    // the same id does not add a second one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
                        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                                app.getApplicationInfo().loadLabel(app.getPackageManager()),
                                NotificationManager.IMPORTANCE_LOW));
                    }
                    // The title is the app label, followed by a space and the version name when
                    // there is one. setOnlyAlertOnce keeps the repeated notify calls from alerting
                    // each time.
                    builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                            .setSmallIcon(app.getApplicationInfo().icon)
                            .setContentTitle(app.getApplicationInfo().loadLabel(app.getPackageManager())
                                    + (serverVersionName == null ? "" : " " + serverVersionName))
                            .setOnlyAlertOnce(true)
                            .setOngoing(true);
                }
                // getExternalFilesDir returns null when shared storage is unavailable, so the
                // internal files directory is used instead.
                File dir = app.getExternalFilesDir("UpdateApk");
                if (dir == null) {
                    dir = new File(app.getFilesDir(), "UpdateApk");
                }
                // The result of mkdirs is not checked. If the directory cannot be made, the
                // FileOutputStream throws and the catch block reports it.
                dir.mkdirs();
                // For example, version "2.1" gives update_2.1.apk and null gives update.apk. A
                // second download of the same version overwrites the same file.
                String name = "update" + (serverVersionName == null ? "" : "_" + serverVersionName) + ".apk";
                File file = new File(dir, name);
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                Response response = null;
                OutputStream out = null;
                try {
                    response = client.newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body is turned into an IOException, so the
                    // catch path handles it like a network error, for example with the message
                    // "HTTP 404".
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. Progress then stays at
                    // 0 and the notification bar is indeterminate, because total <= 0.
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // 100 is kept for "complete", so the running value stops at 99.
                        final int progress = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                        // Example: with total 2,000,000 and done 1,000,000, progress is 50. When
                        // done equals total the value is capped at 99. The multiplication is done
                        // in long, and work happens only when the percent changes, so there are at
                        // most about 100 notify and post calls rather than one per 8 KiB read.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            if (builder != null && manager != null) {
                                builder.setProgress(100, progress, total <= 0)
                                        .setContentText(app.getString(R.string.downloading) + progress + "%");
                                manager.notify(NOTIFICATION_ID, builder.build());
                            }
                            if (listener != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onUpdateInfo(progress);
                                    }
                                });
                            }
                        }
                    }
                    // The stream is closed before the path is published, so the file is complete
                    // when a listener reads it. Setting out to null stops the finally block from
                    // closing it again. If close throws, the catch path deletes the file.
                    out.close();
                    out = null;
                    downloadUpdateApkFilePath = file.getAbsolutePath();
                    if (manager != null) {
                        manager.cancel(NOTIFICATION_ID);
                    }
                    // Posts on one Handler run in order, so this 100 arrives after every earlier
                    // progress value.
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUpdateInfo(100);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Removes whatever part of the file was written. FileOutputStream has already
                    // truncated any earlier file at this path.
                    file.delete();
                    if (manager != null) {
                        manager.cancel(NOTIFICATION_ID);
                    }
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // e.toString() gives the exception class and its message, for
                                // example "java.io.IOException: HTTP 404".
                                listener.onError(e.toString());
                            }
                        });
                    }
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Closing the response releases its body and the connection.
                    if (response != null) {
                        response.close();
                    }
                }
            }
        }).start();
    }
}
