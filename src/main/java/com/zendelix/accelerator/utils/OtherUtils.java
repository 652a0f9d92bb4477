package com.zendelix.accelerator.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.tao.admin.loglib.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: click debounce, language, network, input checks, device
 * information, numbers, and the game-list post-processing.
 */
public class OtherUtils {

    private static final long CLICK_INTERVAL_MS = 2000;
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** 6-16 letters or digits (the psw_format_error rule). */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern LETTER = Pattern.compile("[A-Za-z]");
    private static final Random RANDOM = new Random();
    /** The per-game rule list handed to the VPN (see newFile). */
    private static final String WHITE_LIST_FILE = "whitelist.acl";

    private static long sLastClick;

    /** True when the last accepted click is at least two seconds old; false for a repeated click. */
    public static synchronized boolean IsTwoSecondClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClick >= CLICK_INTERVAL_MS) {
            sLastClick = now;
            return true;
        }
        return false;
    }

    /** Whether the app shows Chinese. */
    public static boolean isZh() {
        Locale locale = App.app != null ? App.app.getResources().getConfiguration().locale : Locale.getDefault();
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) App.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    /** Whether the text holds at least one Latin letter. */
    public static boolean HasLetter(String text) {
        return text != null && LETTER.matcher(text).find();
    }

    /** Decodes a base64 picture; a "data:...;base64," prefix (or a leading comma) is skipped. */
    public static Bitmap stringtoBitmap(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            int comma = text.indexOf(',');
            String data = comma >= 0 ? text.substring(comma + 1) : text;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(App.app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device id when the phone permission allows it, else the Android id. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) App.app.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (Exception ignored) {
            // No permission (or not allowed on this Android version).
        }
        return getAndroidId();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** versionCode of this app. */
    public static int getLocalVersion() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** versionName of this app. */
    public static String getLocalVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        try {
            return App.app.getPackageManager().getPackageInfo(App.app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Seconds as "HHHH:mm:ss": the total hours in four digits, then minutes and seconds. */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.ENGLISH, "%04d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** A random number from 1 to n. */
    public static int getNum(int n) {
        return n <= 1 ? 1 : RANDOM.nextInt(n) + 1;
    }

    /** A random number from min to max, both included. */
    public static int getNum(int min, int max) {
        return max <= min ? min : min + RANDOM.nextInt(max - min + 1);
    }

    /** The average of the values; 0 for an empty list. */
    public static float ArithmeticMean(List<Float> values) {
        if (values == null || values.isEmpty()) {
            return 0f;
        }
        float sum = 0f;
        int count = 0;
        for (Float value : values) {
            if (value != null) {
                sum += value;
                count++;
            }
        }
        return count == 0 ? 0f : sum / count;
    }

    /** Great-circle distance in kilometres between two points given in degrees. */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double earthRadiusKm = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return earthRadiusKm * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Applies the current region's overrides of the game feed to its games: for the region whose
     * code is the current area code, a game_info entry with a game's id sets that game's server
     * alias and info text, and an area entry with a game's id sets the title of that game's area
     * with the same area id. Returns the same model.
     */
    public static GamesInfoModel UpdateGamesInfoModeo(GamesInfoModel model) {
        if (model == null || model.getGameData() == null || model.getGamesInfos() == null) {
            return model;
        }
        String code = String.valueOf(Constant.CURRENT_AREA_CODE);
        for (GamesInfoModel.GamesInfo region : model.getGamesInfos()) {
            if (region == null || !code.equals(region.getCode())) {
                continue;
            }
            for (GamesInfoModel.GamesModel game : model.getGameData()) {
                if (game == null || game.getId() == null) {
                    continue;
                }
                if (region.getGameInfos() != null) {
                    for (GamesInfoModel.GameInfos info : region.getGameInfos()) {
                        if (info != null && game.getId().equals(info.getId())) {
                            if (!TextUtils.isEmpty(info.getGame())) {
                                game.setAlias(info.getGame());
                            }
                            if (!TextUtils.isEmpty(info.getInfo())) {
                                game.setGame_info(info.getInfo());
                            }
                        }
                    }
                }
                if (region.getGameAreas() != null && game.getAreaInfos() != null) {
                    for (GamesInfoModel.GameAreas area : region.getGameAreas()) {
                        if (area == null || !game.getId().equals(area.getGameid()) || TextUtils.isEmpty(area.getTitle())) {
                            continue;
                        }
                        for (GamesInfoModel.AreaInfos areaInfo : game.getAreaInfos()) {
                            if (areaInfo != null && area.getAreaid() != null && area.getAreaid().equals(areaInfo.getArea_id())) {
                                areaInfo.setTittle(area.getTitle());
                            }
                        }
                    }
                }
            }
        }
        return model;
    }

    /** Whether the given app (this one) is a debuggable build. */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = (context != null ? context : App.app).getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts the launcher activity of the installed app with that package name. */
    public static void openNewApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil.i("openNewApp--->", "no launcher for " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The file holding the current game's proxy rule list (ACL text), in the app's files dir. */
    public static File newFile() {
        return new File(App.app.getFilesDir(), WHITE_LIST_FILE);
    }

    /** Replaces the content of the file at path with the text (UTF-8). */
    public static void writeWhilte(String path, String content) {
        Writer writer = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            writer.write(content == null ? "" : content);
        } catch (Exception e) {
            Logger.e("writeWhilte--->", path + " " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
