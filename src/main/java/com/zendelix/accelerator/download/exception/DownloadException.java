package com.zendelix.accelerator.download.exception;

/**
 * Why a game download failed. Stored in the Serializable GamesInfoModel.GamesModel, so it stays
 * Serializable (as every Exception is).
 */
public class DownloadException extends Exception {

    private static final long serialVersionUID = 1L;

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
