package com.zendelix.accelerator.download.callback;

import com.zendelix.accelerator.download.exception.DownloadException;
import com.zendelix.accelerator.model.GamesInfoModel;

/**
 * Progress of one game download. DownloadManagerImpl calls every method on the main thread.
 */
public interface DownloadListener {

    void onStart(String url);

    /**
     * @param progress 0..100
     * @param speed    bytes per second
     */
    void onDownloading(String url, int progress, long speed);

    /**
     * The game carries length, existSize, path and progress as they stood when paused.
     */
    void onPaused(GamesInfoModel.GamesModel game);

    void onSuccess(String url, String path);

    void onFailure(String url, DownloadException e);

    void onRemoved(String url);
}
