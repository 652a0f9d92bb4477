/*
 * Downloads each game's file on a small worker pool and reports progress to a listener on the main
 * thread. One Task per download URL is kept in a map guarded by the manager's lock; download,
 * resume, pause and remove find the task by the game's URL and set its volatile flags. start hands
 * the task to a three-thread pool, which is created on first use and shut down by onDestroy. There
 * Task.run asks for the remaining bytes, streams them into a RandomAccessFile and updates the game
 * model as it goes. Pause and remove both work by cancelling the OkHttp call; the worker's catch
 * block then reads the paused and removed flags to choose between onPaused, deleting the file, or
 * onFailure.
 */
package com.zendelix.accelerator.download.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendelix.accelerator.download.callback.DownloadListener;
import com.zendelix.accelerator.download.exception.DownloadException;
import com.zendelix.accelerator.model.GamesInfoModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads game files over HTTP into getExternalFilesDir("FileDownload"), one task per download
 * URL, with pause, resume (HTTP Range from the bytes already on disk) and remove. Listener
 * callbacks run on the main thread.
 */
public class DownloadManagerImpl {

    /**
     * Status values written into the game model: downloading while streaming, paused after a
     * cancel through pause, and done once the stream ends.
     */
    private static final int STATUS_DOWNLOADING = 2;
    private static final int STATUS_PAUSED = 1;
    private static final int STATUS_DONE = 5;
    /** Progress callbacks are sent at most this often. */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private static DownloadManagerImpl sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient;
    private ExecutorService mExecutor;
    /** Keyed by download URL. */
    private final Map<String, Task> mTasks = new HashMap<>();

    private DownloadManagerImpl(Context context) {
        // The application context is kept so the singleton holds no activity.
        mContext = context.getApplicationContext();
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized on the class so two first callers cannot build two managers; the context passed
     * by the first caller is the one kept.
     */
    public static synchronized DownloadManagerImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManagerImpl(context);
        }
        return sInstance;
    }

    /**
     * Starts the game's file; a download already running for the same URL is left alone.
     */
    public synchronized void download(GamesInfoModel.GamesModel game, DownloadListener listener) {
        String url = game.getDownloadUrl();
        Task task = mTasks.get(url);
        // A task that is not running (paused, failed or finished) is replaced by a fresh one for
        // the same URL. The fresh task can still resume from the existSize stored in the game.
        if (task != null && task.running) {
            return;
        }
        task = new Task(game, listener);
        mTasks.put(url, task);
        start(task);
    }

    /**
     * Continues a paused download from the bytes already written.
     */
    public synchronized void resume(GamesInfoModel.GamesModel game) {
        Task task = mTasks.get(game.getDownloadUrl());
        // Only an existing idle task is restarted, and it keeps the listener it was created with.
        if (task == null || task.running) {
            return;
        }
        start(task);
    }

    public synchronized void pause(GamesInfoModel.GamesModel game) {
        Task task = mTasks.get(game.getDownloadUrl());
        if (task == null || !task.running) {
            return;
        }
        // paused is set before the cancel, so the worker's catch block reports onPaused for the
        // cancellation instead of onFailure.
        task.paused = true;
        Call call = task.call;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Stops and forgets the download. An unfinished file is deleted; a finished one is kept
     * because the installer is reading it.
     */
    public synchronized void remove(GamesInfoModel.GamesModel game, final DownloadListener listener) {
        final String url = game.getDownloadUrl();
        Task task = mTasks.remove(url);
        if (task != null) {
            // removed is set before the cancel for the same reason, and it also stops queued
            // progress and success posts from reaching the listener.
            task.removed = true;
            Call call = task.call;
            if (call != null) {
                call.cancel();
            }
            // While a worker is running it deletes the partial file itself in its catch block, so
            // here the file is deleted only when no worker holds it.
            if (task.game.getStatus() != STATUS_DONE && task.file != null && !task.running) {
                task.file.delete();
            }
        }
        if (listener != null) {
            // onRemoved is posted even when no task existed for the URL.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRemoved(url);
                }
            });
        }
    }

    /**
     * Cancels every download and lets the worker threads go.
     */
    public synchronized void onDestroy() {
        for (Task task : mTasks.values()) {
            task.removed = true;
            Call call = task.call;
            if (call != null) {
                call.cancel();
            }
        }
        mTasks.clear();
        if (mExecutor != null) {
            // shutdownNow interrupts the workers; the next start builds a new pool.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    private void start(final Task task) {
        // running is set under the manager's lock before the worker is queued, so a second
        // download or resume call for the same URL sees it and returns.
        task.running = true;
        task.paused = false;
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(3);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * Falls back to internal storage when getExternalFilesDir returns null.
     */
    private File downloadDir() {
        File dir = mContext.getExternalFilesDir("FileDownload");
        if (dir == null) {
            dir = new File(mContext.getFilesDir(), "FileDownload");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private class Task {
        final GamesInfoModel.GamesModel game;
        final DownloadListener listener;
        final String url;
        File file;
        /**
         * These flags are written by the worker and read by the locked manager methods and by
         * runnables on the main thread, hence volatile.
         */
        volatile Call call;
        volatile boolean running;
        volatile boolean paused;
        volatile boolean removed;

        Task(GamesInfoModel.GamesModel game, DownloadListener listener) {
            this.game = game;
            this.listener = listener;
            this.url = game.getDownloadUrl();
        }

        void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(url);
                }
            });
            RandomAccessFile out = null;
            Response response = null;
            try {
                file = new File(downloadDir(), game.getFileName());
                game.setPath(file.getAbsolutePath());
                long existSize = game.getExistSize();
                // Resume is only trusted when the file holds at least existSize bytes. For
                // example, existSize 4000 with a 3000-byte file restarts from 0, while a 5000-byte
                // file sends Range bytes=4000-.
                if (existSize <= 0 || !file.exists() || file.length() < existSize) {
                    existSize = 0;
                }
                Request.Builder builder = new Request.Builder().url(url);
                if (existSize > 0) {
                    builder.header("Range", "bytes=" + existSize + "-");
                }
                call = mClient.newCall(builder.build());
                response = call.execute();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("empty body");
                }
                if (response.code() != 206) {
                    // The server ignored the range: start again from the first byte.
                    existSize = 0;
                }
                long contentLength = body.contentLength();
                // Example: resuming at 4000 with a Content-Length of 6000 gives a total of 10000.
                // With an unknown length, progress stays 0 unless the total is positive.
                long total = contentLength < 0 ? GamesInfoModel.GamesModel.TOTAL_ERROR : existSize + contentLength;
                game.setLength(total);
                game.setStatus(STATUS_DOWNLOADING);

                out = new RandomAccessFile(file, "rw");
                // setLength truncates the file to the kept offset, so a restart from 0 after a 200
                // response drops the stale bytes.
                out.setLength(existSize);
                out.seek(existSize);
                InputStream in = body.byteStream();
                byte[] buffer = new byte[8192];
                long written = existSize;
                long lastTime = System.currentTimeMillis();
                long lastWritten = written;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    written += len;
                    game.setExistSize(written);
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        // Example: 256000 bytes in 500 ms gives a speed of 512000 bytes/s; 2500000
                        // bytes written of a 10000000 total gives progress 25.
                        final long speed = (written - lastWritten) * 1000 / (now - lastTime);
                        final int progress = total > 0 ? (int) (written * 100 / total) : 0;
                        game.setProgress(progress);
                        lastTime = now;
                        lastWritten = written;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // The check runs on the main thread at delivery, so updates queued
                                // before a pause or remove are dropped.
                                if (!removed && !paused) {
                                    listener.onDownloading(url, progress, speed);
                                }
                            }
                        });
                    }
                }
                out.close();
                out = null;
                running = false;
                // The final length is the count actually written, which replaces any estimate
                // taken from Content-Length.
                game.setLength(written);
                game.setProgress(100);
                game.setStatus(STATUS_DONE);
                final String path = file.getAbsolutePath();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!removed) {
                            listener.onSuccess(url, path);
                        }
                    }
                });
            } catch (final Exception e) {
                // Cancellation from pause, remove or onDestroy lands here, as do HTTP errors, a
                // missing body and I/O errors.
                running = false;
                if (removed) {
                    // The file is kept if the game had already reached done before the failure.
                    if (file != null && game.getStatus() != STATUS_DONE) {
                        file.delete();
                    }
                } else if (paused) {
                    game.setStatus(STATUS_PAUSED);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPaused(game);
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(url, new DownloadException(e.toString(), e));
                        }
                    });
                }
            } finally {
                running = false;
                // call is cleared so a later pause or remove does not cancel an ended call.
                // Closing the response releases its connection.
                call = null;
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                if (response != null) {
                    response.close();
                }
            }
        }

        private void post(Runnable runnable) {
            mMainHandler.post(runnable);
        }
    }
}
