/*
 * Opens the zip once in the constructor, reads manifest.json when present, then scans all entries
 * and sorts them by a case-insensitive .apk or .obb suffix. The zip is closed before the
 * constructor returns. Any exception is caught into error, and the fields filled before it keep
 * their values. The getters only expose these results, and toDetailString adds the error text for
 * logging.
 */
package com.zendelix.accelerator.xapk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An XAPK bundle: a zip holding the app's APK(s), its OBB expansion files and a manifest.json
 * (package_name, name, version_name, min_sdk_version, expansions[{file, install_path}]). Reading it
 * never throws; a file that cannot be read has no APKs and min SDK 1.
 */
public class XApkFile {

    private final File file;
    private String packageName = "";
    private String name = "";
    private String versionName = "";
    /**
     * Stays 1 when there is no manifest or its value does not parse.
     */
    private int minSDKVersion = 1;
    /** Zip entry names of the APKs. */
    private final List<String> apkEntries = new ArrayList<>();
    /** Zip entry name of each OBB -> path under external storage it belongs to. */
    private final Map<String, String> obbEntries = new LinkedHashMap<>();
    /**
     * Null after a successful read; otherwise the text of the exception, used only by
     * toDetailString.
     */
    private String error;

    public XApkFile(File file) {
        this.file = file;
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            // Built before the entry scan so each OBB can look up its install path; it stays empty
            // without a manifest.
            Map<String, String> installPaths = new LinkedHashMap<>();
            ZipEntry manifestEntry = zip.getEntry("manifest.json");
            if (manifestEntry != null) {
                JSONObject manifest = new JSONObject(readText(zip.getInputStream(manifestEntry)));
                packageName = manifest.optString("package_name", "");
                name = manifest.optString("name", "");
                versionName = manifest.optString("version_name", "");
                // Written as a string or a number, depending on the packer.
                try {
                    // optString turns a JSON number into its text, so both 21 and "21" parse, as
                    // does " 21 "; a value such as 21.5 falls back to 1.
                    minSDKVersion = Integer.parseInt(manifest.optString("min_sdk_version", "1").trim());
                } catch (NumberFormatException e) {
                    minSDKVersion = 1;
                }
                JSONArray expansions = manifest.optJSONArray("expansions");
                if (expansions != null) {
                    for (int i = 0; i < expansions.length(); i++) {
                        // getJSONObject throws when an element is not an object, which sends the
                        // whole constructor to the catch before any entry is scanned.
                        JSONObject expansion = expansions.getJSONObject(i);
                        // optString gives "" for a missing key, and the scan treats an empty path
                        // like a missing one.
                        installPaths.put(expansion.optString("file"), expansion.optString("install_path"));
                    }
                }
            }
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entry.isDirectory()) {
                    continue;
                }
                // Lower case is used only for the suffix test; the original name is stored because
                // zip entry lookup is case-sensitive.
                String lower = entryName.toLowerCase();
                if (lower.endsWith(".apk")) {
                    apkEntries.add(entryName);
                } else if (lower.endsWith(".obb")) {
                    // Keyed by the full entry name, so the manifest's file value must match the
                    // path inside the zip.
                    String installPath = installPaths.get(entryName);
                    if (installPath == null || installPath.length() == 0) {
                        String baseName = entryName.substring(entryName.lastIndexOf('/') + 1);
                        // Default path, e.g. entry "obb/main.1.com.x.obb" with package "com.x"
                        // becomes "Android/obb/com.x/main.1.com.x.obb".
                        installPath = "Android/obb/" + packageName + "/" + baseName;
                    }
                    obbEntries.put(entryName, installPath);
                }
            }
        } catch (Exception e) {
            error = e.toString();
        } finally {
            // Runs on success and failure alike; a failing close is ignored because reading is
            // already over.
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Reads the whole stream into memory, decodes it as UTF-8 and closes the stream even when
     * reading fails.
     */
    private static String readText(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public File getFile() {
        return file;
    }

    public int getMinSDKVersion() {
        return minSDKVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getApkEntries() {
        return apkEntries;
    }

    public Map<String, String> getObbEntries() {
        return obbEntries;
    }

    public String toDetailString() {
        return "XApkFile{file=" + file
                + ", package=" + packageName
                + ", name=" + name
                + ", version=" + versionName
                + ", minSdk=" + minSDKVersion
                + ", apks=" + apkEntries
                + ", obbs=" + obbEntries
                + (error != null ? ", error=" + error : "")
                + "}";
    }
}
