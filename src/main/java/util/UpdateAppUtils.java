package util;

import android.app.Activity;

/**
 * Downloads the new app version (builder style): from(activity), setUpdateInter(listener),
 * apkPath(url).serverVersionName(name).showNotification(bool).realUpdate(). The listener hears
 * the progress on the main thread, 100 meaning the APK is complete at
 * {@link DownloadAppUtils#downloadUpdateApkFilePath}; installing it is the caller's part.
 */
public class UpdateAppUtils {

    private final Activity mActivity;
    private UpdateInfo mUpdateInfo;
    private String mApkPath;
    private String mServerVersionName;
    private boolean mShowNotification;

    private UpdateAppUtils(Activity activity) {
        mActivity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public void setUpdateInter(UpdateInfo updateInfo) {
        mUpdateInfo = updateInfo;
    }

    /**
     * @param apkPath URL of the new APK
     */
    public UpdateAppUtils apkPath(String apkPath) {
        mApkPath = apkPath;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        mServerVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils showNotification(boolean showNotification) {
        mShowNotification = showNotification;
        return this;
    }

    /**
     * Starts the download.
     */
    public void realUpdate() {
        DownloadAppUtils.download(mActivity, mApkPath, mServerVersionName, mShowNotification, mUpdateInfo);
    }

    public interface UpdateInfo {
        /**
         * @param progress 0..100; 100 = downloaded
         */
        void onUpdateInfo(int progress);

        void onError(String msg);
    }
}
