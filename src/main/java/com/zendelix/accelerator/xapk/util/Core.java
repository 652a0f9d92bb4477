/*
 * An AsyncTask that unpacks an XAPK. onPreExecute raises MainActivity's working flag and shows the
 * loading view on the UI thread. doInBackground first sums the sizes of the OBBs and of the chosen
 * APK, then copies each one through copy(), which publishes an overall percentage. Exactly one of
 * onPostExecute and onCancelled lowers the flag and hides the view again. Only a successful run
 * starts the installer. All copies share one done array, so the percentage covers the whole job
 * rather than a single file.
 */
package com.zendelix.accelerator.xapk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.tao.admin.loglib.Logger;
import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.ui.MainActivity;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.xapk.XApkFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs an XAPK in the background: copies its OBB files to Android/obb/&lt;package&gt;/ on
 * external storage, unpacks the APK into MainActivity's XAPK_Installer directory and hands it to
 * the system installer. MainActivity's loading view shows the progress meanwhile.
 */
public class Core extends AsyncTask<Void, Integer, String> {

    private static final String TAG = "xapkInstall--->";

    private final XApkFile mXApkFile;

    public Core(XApkFile xApkFile) {
        mXApkFile = xApkFile;
    }

    @Override
    protected void onPreExecute() {
        MainActivity.Companion.setWorking(true);
        MainActivity.mActivity.showLoadingView(true, App.app.getString(R.string.loading), 0);
    }

    /**
     * @return the unpacked APK's path, or null on failure
     */
    @Override
    protected String doInBackground(Void... voids) {
        // Nothing to install; null makes onPostExecute show the error toast.
        if (mXApkFile.getApkEntries().isEmpty()) {
            Logger.e(TAG, "no apk in " + mXApkFile.toDetailString());
            return null;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(mXApkFile.getFile());
            long total = 0;
            for (String entry : mXApkFile.getObbEntries().keySet()) {
                // getSize is -1 when the size is unknown; max(0) keeps that from lowering the
                // total.
                total += Math.max(0, zip.getEntry(entry).getSize());
            }
            // An XAPK with split APKs would need a PackageInstaller session; the base (or only)
            // APK is the one handed to the installer.
            String apkEntry = mXApkFile.getApkEntries().get(0);
            // Prefers "base.apk" or "<package>.apk" and otherwise keeps the first entry, e.g.
            // [config.en.apk, base.apk] picks base.apk.
            for (String entry : mXApkFile.getApkEntries()) {
                if (entry.equals("base.apk") || entry.equals(mXApkFile.getPackageName() + ".apk")) {
                    apkEntry = entry;
                    break;
                }
            }
            total += Math.max(0, zip.getEntry(apkEntry).getSize());
            // done[0] counts the bytes copied so far; done[1] is the total, clamped to at least 1
            // so the percentage never divides by zero when every size is unknown.
            long[] done = new long[]{0, Math.max(1, total)};

            // The OBB paths are relative and resolve under the external storage root.
            File storage = Environment.getExternalStorageDirectory();
            for (Map.Entry<String, String> obb : mXApkFile.getObbEntries().entrySet()) {
                // OBBs are copied before the APK; a cancel during any copy ends the task with
                // null.
                if (!copy(zip, obb.getKey(), new File(storage, obb.getValue()), done)) {
                    return null;
                }
            }
            // Named after the package, or "install.apk" without one, so a later install of the
            // same package overwrites the file.
            String apkName = mXApkFile.getPackageName().isEmpty() ? "install" : mXApkFile.getPackageName();
            File apk = new File(MainActivity.Companion.getBaseDirStr(), apkName + ".apk");
            if (!copy(zip, apkEntry, apk, done)) {
                return null;
            }
            return apk.getAbsolutePath();
        } catch (Exception e) {
            // Any I/O error or missing entry ends here as null, which leads to the error toast.
            Logger.e(TAG, e.toString());
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Copies one zip entry to target, adding to done[0] (bytes so far; done[1] = all bytes).
     * Returns false when cancelled.
     */
    private boolean copy(ZipFile zip, String entryName, File target, long[] done) throws Exception {
        ZipEntry entry = zip.getEntry(entryName);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // Creates missing folders such as Android/obb/<package>.
            parent.mkdirs();
        }
        InputStream in = zip.getInputStream(entry);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[64 * 1024];
            int len;
            int lastPercent = -1;
            while ((len = in.read(buffer)) != -1) {
                // Checked once per 64 KB chunk; the partial file is deleted so no truncated OBB or
                // APK stays behind.
                if (isCancelled()) {
                    out.close();
                    target.delete();
                    return false;
                }
                out.write(buffer, 0, len);
                done[0] += len;
                // Based on the whole job's totals, e.g. 30 MB done of 120 MB gives 25; min caps it
                // at 100 when entries hold more bytes than their recorded sizes.
                int percent = (int) Math.min(100, done[0] * 100 / done[1]);
                // lastPercent starts at -1 for each copy, so each file publishes its first chunk,
                // and after that at most once per whole percent.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    publishProgress(percent);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread and appends the percentage to the loading text.
        MainActivity.mActivity.showLoadingView(true, App.app.getString(R.string.loading) + " " + values[0] + "%", 0);
    }

    @Override
    protected void onPostExecute(String apkPath) {
        MainActivity.Companion.setWorking(false);
        MainActivity.mActivity.showLoadingView(false, "", 0);
        if (apkPath == null) {
            ToastUtil.show(App.app.getString(R.string.unknown_error));
            return;
        }
        Context context = MainActivity.mActivity;
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    protected void onCancelled(String result) {
        // The cancel path hides the loading view without a toast; copy has already deleted the
        // partial file.
        MainActivity.Companion.setWorking(false);
        MainActivity.mActivity.showLoadingView(false, "", 0);
    }
}
