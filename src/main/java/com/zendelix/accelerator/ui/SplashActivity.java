/*
 * Runs the app's start-up sequence before handing over to MainActivity. It first asks the
 * presenter for the user's region, and the first reply sets the area code and the
 * language-specific URLs. It then checks runtime permissions and asks for build info; that reply
 * replaces the shared API and XML URL lists and is cached. The game list is fetched again when a
 * cached version differs from the server's or no image base URL is known. A version check then
 * either shows an update dialog that downloads, signature-checks and installs a new APK, or posts
 * the jump to MainActivity on the application's handler.
 */
package com.zendelix.accelerator.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;

import com.zendelix.accelerator.App;
import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.dialog.ReminderDialog;
import com.zendelix.accelerator.dialog.UpdateDialog;
import com.zendelix.accelerator.model.GamesInfoModel;
import com.zendelix.accelerator.model.RegionModel;
import com.zendelix.accelerator.model.UpdateInfoModel;
import com.zendelix.accelerator.presenter.SplashPresenter;
import com.zendelix.accelerator.utils.DataCacheUtils;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.TelnetServiceUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.tao.admin.loglib.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import util.DownloadAppUtils;
import util.UpdateAppUtils;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashPresenter.SplashMvpView {
    private final static int RC_STARTUP_PERMISSIONS = 1003;
    private String[] mPerms;

    /**
     * Game library version of the cached update model. It stays empty when nothing is cached, and
     * onInfo then has no version to compare.
     */
    private String mGamelibversion = "";

    /**
     * Comma-separated province codes from the matching area entry in onInfo. loadingcompleted
     * offers the update only to listed provinces, or to everyone when this is empty.
     */
    private String mUpdate_region_province;

    /**
     * Region code from the first region reply, or 1 when that reply failed. onInfo matches it as a
     * string against each area's code, and onGameInfo treats 0 as the English list and any other
     * value as the Chinese one.
     */
    private int mAreaCode;

    private String mProvince_code;

    /**
     * Ids of the cached main games for each list; when an id is empty, onGameInfo does not choose
     * a main game for that list.
     */
    private String mGameidcn;

    private String mGameiden;

    private String mVideoEn;

    /**
     * Latest build info from onInfo. loadingcompleted and the download error dialog read it, and
     * both are reached only after onInfo has succeeded.
     */
    private UpdateInfoModel mUpdateInfo;

    /**
     * Cleared once a region reply succeeds, so the delayed getRegicode retry does not ask again.
     */
    private boolean isGet = true;

    /**
     * Lets onRegion act only on the first region reply, whether it succeeded or failed; later
     * replies, such as one from the retry, are ignored.
     */
    private boolean isFirst = true;

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void setFull() {
        super.setFull();
        /*全屏设置，隐藏窗口所有装饰*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature works only before the content view is set (Android throws
        // otherwise), so the no-title and full-screen settings have to be applied ahead of that.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void init() {
        /*注册MLink注解*/
        MLinkAPIFactory.createAPI(this).registerWithAnnotation(this);
        /*初始化MagicWindow SDK*/
        MagicWindowSDK.initSDK(new MWConfiguration(this));

        if (Constant.IS_SHOW_ROUTER) {
            /*路由器*/
            TelnetServiceUtils.startService(this);
        }

        // These built-in XML, API and geo-IP addresses serve as defaults. onInfo later clears the
        // XML and API lists and refills them from the server, while the geo-IP list keeps what is
        // added here.
        Constant.XMLLIST.add(Constant.XML_ROOT);
        Constant.XMLLIST.add(Constant.XML_ROOT2);

        Constant.ApiList.add(Constant.ROOT1);
        Constant.ApiList.add(Constant.ROOT2);
        Constant.ApiList.add(Constant.ROOT3);

        Constant.GEOLIST.add(Constant.GET_GEOIP);
        Constant.GEOLIST.add(Constant.GET_GEOIP2);
        Constant.GEOLIST.add(Constant.GET_GEOIP3);

        // The cached game library version is compared in onInfo to decide whether the game list
        // must be downloaded again.
        List<UpdateInfoModel> listUpdates = DataCacheUtils.loadListCache(this, Constant.UPDATE_MODEL);
        if (listUpdates.size() > 0 && listUpdates.get(0) != null) {
            mGamelibversion = listUpdates.get(0).getGamelibversion();
        }
        // Both cached main games set PIC_BASE_URL, so when both are cached the English one wins.
        // If neither is cached, the URL stays empty and onInfo forces a game list download.
        List<GamesInfoModel.GamesModel> models = DataCacheUtils.loadListCache(this, Constant.MAIN_GAME_INFO_CN);
        if (models.size() > 0 && models.get(0) != null) {
            mGameidcn = models.get(0).getId();
            Constant.PIC_BASE_URL = models.get(0).getBaseurl();
        }
        List<GamesInfoModel.GamesModel> modelsEn = DataCacheUtils.loadListCache(this, Constant.MAIN_GAME_INFO_EN);
        if (modelsEn.size() > 0 && modelsEn.get(0) != null) {
            mGameiden = modelsEn.get(0).getId();
            Constant.PIC_BASE_URL = modelsEn.get(0).getBaseurl();
        }

        // A launch that only brought an existing task to the front closes the splash at once.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
    }

    @Override
    protected void setOther() {
        super.setOther();
        // This region request starts the chain. getRegicode repeats it after 2 s unless a
        // successful reply has already cleared isGet.
        mPresenter.getRegion(Constant.IP_INDEX);
        App.app.getHandler().postDelayed(getRegicode, 2000);
    }

    @Override
    protected int getContentID() {
        return R.layout.activity_splash;
    }

    /**
     * Shows the update dialog with the mode chosen in loadingcompleted and the server's build
     * info, then runs the download from the dialog's buttons.
     */
    private void isUpdate(int i, final UpdateInfoModel model) {

        final UpdateDialog dialog = new UpdateDialog(this, i, model);
        dialog.show();
        dialog.setMyListener(new UpdateDialog.MyListener() {
            //暂不更新
            @Override
            public void onNotUpdate() {
                // Declining the update goes straight to MainActivity, with no delay.
                App.app.getHandler().post(jump);
            }

            @Override
            public void onUpdate() {
                //点击更新
                dialog.mProgressBar.setVisibility(View.VISIBLE);
                dialog.mTvDownload.setVisibility(View.VISIBLE);
                dialog.mLlItem.setVisibility(View.GONE);
                ToastUtil.show(getString(R.string.start_download));
                UpdateAppUtils utils = UpdateAppUtils.from(SplashActivity.this);
                utils.setUpdateInter(new UpdateAppUtils.UpdateInfo() {
                    @Override
                    public void onUpdateInfo(int progress) {
                        // At 100% the dialog goes back to its button state first. If the download
                        // path is null, no install intent is started.
                        if (progress == 100) {
                            dialog.mProgressBar.setVisibility(View.GONE);
                            dialog.mTvDownload.setVisibility(View.GONE);
                            dialog.mLlItem.setVisibility(View.VISIBLE);
                            if (DownloadAppUtils.downloadUpdateApkFilePath != null) {
                                File file = new File(DownloadAppUtils.downloadUpdateApkFilePath);
                                // The APK is installed only when its package name and signature
                                // set match this app; a mismatch takes the same error path as a
                                // failed download.
                                if (!isSignedLikeThisApp(file)) {
                                    onError("apk package or signature does not match");
                                    return;
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    uri = FileProvider.getUriForFile(SplashActivity.this,
                                            getApplicationContext().getPackageName() + ".provider", file);
                                } else {
                                    uri = Uri.fromFile(file);
                                }
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                startActivity(intent);
                            }
                        } else {
                            dialog.mProgressBar.setProgress(progress);
                            // For example, a progress of 42 shows the downloading text followed by
                            // 42%.
                            dialog.mTvDownload.setText(getText(R.string.downloading) + String.valueOf(progress) + "%");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.e("download_failed--->",  msg);
                        // Reminder type 13's listener opens the URL from
                        // mUpdateInfo.getNotupgradefail_url in whatever app handles ACTION_VIEW.
                        final ReminderDialog remin = new ReminderDialog(SplashActivity.this, 13);
                        remin.show();
                        remin.setMyListener(new ReminderDialog.MyListener() {
                            @Override
                            public void OnMyListener(int id) {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(mUpdateInfo.getNotupgradefail_url()));
                                startActivity(i);
                            }
                        });
                    }
                });
                // The APK is fetched from the model's base remote URL, with the server's version
                // name passed along and a notification shown during the download.
                utils.apkPath(model.getBaseremoteurl())
                        .serverVersionName(model.getAppversion())
                        .showNotification(true)
                        .realUpdate();

            }
        });

    }

    /**
     * Returns true only when the archive can be parsed, has at least one signature, carries this
     * app's package name and has the same signature set as the installed app. Sets ignore order,
     * so {A, B} matches {B, A} but not {A}. Any exception, such as an unreadable file, gives
     * false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Chooses, on the UI thread, between offering an update and opening MainActivity after 1 s.
     * Example: minimum version 12 and local code 10, server name "2.1" against local "2.0",
     * provinces "11,31" and province code "31" lead to the update dialog. With local code 13 the
     * jump is posted instead.
     */
    private void loadingcompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<String> provinceList = new ArrayList<>();
                try {
                    if (!TextUtils.isEmpty(mUpdate_region_province)) {
                        // Codes are split on commas only, so a space stays part of a code; " 31"
                        // would not match "31".
                        String[] province = mUpdate_region_province.split(",");
                        provinceList = Arrays.asList(province);
                    }
                } catch (Exception e) {

                }

                Log.d("SplashActivity", "    update: " + mUpdateInfo.toString());
                Log.d("SplashActivity", "   local vision code:" + OtherUtils.getLocalVersion() +
                        "  version name:" + OtherUtils.getLocalVersionName());
                /*本地版本不高于最低升级版本时检查是否需要更新*/
                if (Integer.valueOf(mUpdateInfo.getMinupgradeappversion()) >= OtherUtils.getLocalVersion()) {
                    // The single | binds tighter than &&. The test therefore reads: version names
                    // differ and (the province list is empty or the device's province is unknown).
                    // Either empty value offers the update to everyone.
                    if (!mUpdateInfo.getAppversion().equals(OtherUtils.getLocalVersionName())
                            && TextUtils.isEmpty(mUpdate_region_province)
                            | TextUtils.isEmpty(mProvince_code)) {
                        if (Integer.valueOf(mUpdateInfo.getMinupgradeappversion()) >= OtherUtils.getLocalVersion()) {
                            isUpdate(2, mUpdateInfo);
                        }
                        else {
                            isUpdate(1, mUpdateInfo);
                        }
                    } else if (!mUpdateInfo.getAppversion().equals(OtherUtils.getLocalVersionName())
                            && provinceList.contains(mProvince_code)) {
                        if (Integer.valueOf(mUpdateInfo.getMinupgradeappversion()) >= OtherUtils.getLocalVersion()) {
                            isUpdate(2, mUpdateInfo);
                        }
                        else {
                            isUpdate(1, mUpdateInfo);
                        }
                    } else {
                        App.app.getHandler().postDelayed(jump, 1000);
                    }
                } else {
                    App.app.getHandler().postDelayed(jump, 1000);
                }
            }
        });
    }

    //跳转到主页面
    Runnable jump = new Runnable() {
        @Override
        public void run() {
            Constant.IS_LOGIN = false;
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Delayed retry of the region request, skipped once a reply has succeeded.
     */
    Runnable getRegicode = new Runnable() {
        @Override
        public void run() {
            if (isGet) {
                mPresenter.getRegion(Constant.IP_INDEX);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing jump stops a delayed post from opening MainActivity after the splash has been
        // destroyed. The handler belongs to the application, not to this activity.
        if (App.app.getHandler() != null) {
            App.app.getHandler().removeCallbacks(jump);
        }
    }

    /**
     * 申请存储、电话和定位权限
     */
    @AfterPermissionGranted(RC_STARTUP_PERMISSIONS)
    private void requestStartupPermissions() {
        // Going straight to the build info request needs all five permissions. Otherwise they are
        // requested together, and the answer arrives in onRequestPermissionsResult, which needs
        // only three of them.
        mPerms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INSTALL_PACKAGES,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this,
                mPerms)) {
            // The build info reply arrives in onInfo.
            mPresenter.getInfo(Constant.BUILD_URL);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale),
                    RC_STARTUP_PERMISSIONS,
                    mPerms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only these three of the five requested permissions are required to continue. Otherwise
        // the request is made again, unless one was refused for good ("don't ask again"): such a
        // request is refused at once, so the user is told why and the app ends.
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && checkPermission(Manifest.permission.READ_PHONE_STATE) && checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mPresenter.getInfo(Constant.BUILD_URL);

        } else {
            for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}) {
                if (!checkPermission(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    ToastUtil.show(getString(R.string.rationale));
                    finish();
                    return;
                }
            }
            requestStartupPermissions();
        }
    }

    /**
     * On success, adopts the area entry whose code equals mAreaCode, replaces the shared URL
     * lists, caches the model and decides whether the game list must be fetched. On failure, opens
     * MainActivity after 1.5 s with no update check.
     */
    @Override
    public void onInfo(boolean tip, String msg, final UpdateInfoModel model) {
        if (tip) {
            ToastUtil.i("splash--->", model.toString());
            for (UpdateInfoModel.AreaUrl area : model.getAreaData()) {
                // Codes are compared as strings, so mAreaCode 1 matches an entry with code "1".
                // The loop does not stop, so the last matching entry wins; with no match, the API
                // list and AUTH_ROOT keep their earlier values.
                if (area.getCode().equals(mAreaCode + "")) {
                    Constant.IS_SHOW_EMAIL = area.isDisable_mail_reg();
                    mUpdate_region_province = area.getUpdate_region_province();
                    Constant.ApiList.clear();
                    Constant.ApiList.add(area.getBaseurl());
                    Constant.ApiList.add(area.getBaseUrl2());
                    Constant.ApiList.add(area.getBaseUrl3());
                    // OtherUtils.getNum(2) decides whether the first or the second API base
                    // becomes AUTH_ROOT.
                    if (OtherUtils.getNum(2) == 1) {
                        Constant.AUTH_ROOT = Constant.ApiList.get(0);
                    } else {
                        Constant.AUTH_ROOT = Constant.ApiList.get(1);
                    }
                }
            }
            ToastUtil.d("LoadActivity", "  Authroot:" + Constant.AUTH_ROOT);
            Constant.XMLLIST.clear();
            // The server's XML base comes first, and the built-in second root is kept as the other
            // entry.
            Constant.XMLLIST.add(model.getBasexml());
            Constant.XMLLIST.add(Constant.XML_ROOT2);
            Constant.AUTH_WEB = model.getBaseweb();
            Constant.LEVEL0 = model.getLevel0();
            Constant.LEVEL1 = model.getLevel1();
            Constant.LEVEL2 = model.getLevel2();
            ArrayList<UpdateInfoModel> updates = new ArrayList<>();
            updates.add(model);
            DataCacheUtils.saveListCache(this, updates, Constant.UPDATE_MODEL);
            mUpdateInfo = model;
            // Example: cached version "5" against server "6" fetches the game list again. A first
            // run with nothing cached fetches it only when no image base URL is known; otherwise
            // it goes straight to the version check.
            if (!TextUtils.isEmpty(mGamelibversion) && !mGamelibversion.equals(model.getGamelibversion())) {
                mPresenter.getGameInfo(Constant.GAME_INFO_URL);
            } else {
                if (TextUtils.isEmpty(Constant.PIC_BASE_URL)) {
                    mPresenter.getGameInfo(Constant.GAME_INFO_URL);
                } else {
                    loadingcompleted();
                }
            }
        } else {
            ToastUtil.i("splash--->", "iiii");
            App.app.getHandler().postDelayed(jump, 1500);
        }
    }

    /**
     * Caches the processed game list under the English key when mAreaCode is 0, and under the
     * Chinese key otherwise. It then caches the first entry with the cached main game's id whose
     * region rules admit mAreaCode. Every path, including a failed request, ends in
     * loadingcompleted.
     */
    @Override
    public void onGameInfo(boolean tip, String msg, GamesInfoModel model) {
        if (tip) {
            GamesInfoModel gamesInfoModel = OtherUtils.UpdateGamesInfoModeo(model);
            if (mAreaCode == 0) {
                final ArrayList<GamesInfoModel> list = new ArrayList<>();
                list.add(gamesInfoModel);
                DataCacheUtils.saveListCache(this, list, "game_info_model_en");
                if (!TextUtils.isEmpty(mGameiden)) {
                    for (final GamesInfoModel.GamesModel gamesModel : gamesInfoModel.getGameData()) {
                        // An include list admits only the listed codes and is checked before an
                        // exclude list, which admits every code not listed; with neither list, the
                        // id alone decides. Example: include "0,2" admits area 0 here. If nothing
                        // matches, the earlier cached main game stays.
                        if (!TextUtils.isEmpty(gamesModel.getInclude_region_codes())) {
                            String s = gamesModel.getInclude_region_codes();
                            String[] split = s.split(",");
                            List<String> asList = Arrays.asList(split);
                            if (gamesModel.getId().equals(mGameiden) && asList.contains(mAreaCode + "")) {
                                final ArrayList<GamesInfoModel.GamesModel> mainGame = new ArrayList<>();
                                mainGame.add(gamesModel);
                                DataCacheUtils.saveListCache(this, mainGame, Constant.MAIN_GAME_INFO_EN);
                                break;
                            }
                        } else if (!TextUtils.isEmpty(gamesModel.getExclude_region_codes())) {
                            String s = gamesModel.getExclude_region_codes();
                            String[] split = s.split(",");
                            List<String> asList = Arrays.asList(split);
                            if (gamesModel.getId().equals(mGameiden) && !asList.contains(mAreaCode + "")) {
                                final ArrayList<GamesInfoModel.GamesModel> mainGame = new ArrayList<>();
                                mainGame.add(gamesModel);
                                DataCacheUtils.saveListCache(this, mainGame, Constant.MAIN_GAME_INFO_EN);
                                break;
                            }
                        } else {
                            if (gamesModel.getId().equals(mGameiden)) {
                                final ArrayList<GamesInfoModel.GamesModel> mainGame = new ArrayList<>();
                                mainGame.add(gamesModel);
                                DataCacheUtils.saveListCache(this, mainGame, Constant.MAIN_GAME_INFO_EN);
                                break;
                            }
                        }
                    }
                    loadingcompleted();
                } else {
                    loadingcompleted();
                }
            } else {
                final ArrayList<GamesInfoModel> list = new ArrayList<>();
                list.add(gamesInfoModel);
                DataCacheUtils.saveListCache(this, list, "game_info_model_cn");
                if (!TextUtils.isEmpty(mGameidcn)) {
                    // Same rules as the English branch; for example, exclude "3" admits area 1.
                    for (final GamesInfoModel.GamesModel gamesModel : gamesInfoModel.getGameData()) {
                        if (!TextUtils.isEmpty(gamesModel.getInclude_region_codes())) {
                            String s = gamesModel.getInclude_region_codes();
                            String[] split = s.split(",");
                            List<String> asList = Arrays.asList(split);
                            if (gamesModel.getId().equals(mGameidcn) && asList.contains(mAreaCode + "")) {
                                final ArrayList<GamesInfoModel.GamesModel> mainGame = new ArrayList<>();
                                mainGame.add(gamesModel);
                                DataCacheUtils.saveListCache(this, mainGame, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        } else if (!TextUtils.isEmpty(gamesModel.getExclude_region_codes())) {
                            String s = gamesModel.getExclude_region_codes();
                            String[] split = s.split(",");
                            List<String> asList = Arrays.asList(split);
                            if (gamesModel.getId().equals(mGameidcn) && !asList.contains(mAreaCode + "")) {
                                final ArrayList<GamesInfoModel.GamesModel> mainGame = new ArrayList<>();
                                mainGame.add(gamesModel);
                                DataCacheUtils.saveListCache(this, mainGame, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        } else {
                            if (gamesModel.getId().equals(mGameidcn)) {
                                final ArrayList<GamesInfoModel.GamesModel> mainGame = new ArrayList<>();
                                mainGame.add(gamesModel);
                                DataCacheUtils.saveListCache(this, mainGame, Constant.MAIN_GAME_INFO_CN);
                                break;
                            }
                        }
                    }
                    loadingcompleted();
                } else {
                    loadingcompleted();
                }
            }
        } else {
            loadingcompleted();
        }
    }

    /**
     * Acts only on the first region reply. Success stores the region, province and mobile codes;
     * failure falls back to region 1. Either way the area code is cached under "current_area"
     * before the language URLs are chosen and permissions are checked.
     */
    @Override
    public void onRegion(boolean isTrue, String msg, RegionModel.DataBean model) {
        if (isFirst) {
            isFirst = false;
            if (isTrue) {
                isGet = false;
                mAreaCode = model.getRegion_code();
                mProvince_code = model.getProvince_code();
                Constant.CURRENT_AREA_CODE = model.getRegion_code();
                Constant.MOBILE_CODE = model.getMobile_code();
                ArrayList<Integer> areaCodes = new ArrayList<>();
                areaCodes.add(Constant.CURRENT_AREA_CODE);
                DataCacheUtils.saveListCache(this, areaCodes, "current_area");
            } else {
                // A failed lookup leaves mProvince_code unset, so loadingcompleted offers an
                // update whatever the province.
                mAreaCode = 1;
                Constant.CURRENT_AREA_CODE = 1;
                ArrayList<Integer> areaCodes = new ArrayList<>();
                areaCodes.add(Constant.CURRENT_AREA_CODE);
                DataCacheUtils.saveListCache(this, areaCodes, "current_area");
            }
            // This has to run first, because requestStartupPermissions may call getInfo with
            // Constant.BUILD_URL straight away.
            setXmlUrl();
            requestStartupPermissions();
        }
    }

    /**
     * Picks the Chinese or English build info and game list URLs by OtherUtils.isZh(). getInfo and
     * getGameInfo later use these URLs.
     */
    private void setXmlUrl() {
        if (OtherUtils.isZh()) {
            Constant.BUILD_URL = Constant.BUILDNUM_ZH;
            Constant.GAME_INFO_URL = Constant.GAMELIST_ZH;
        } else {
            Constant.BUILD_URL = Constant.BUILDNUM_EN;
            Constant.GAME_INFO_URL = Constant.GAMELIST_EN;
        }
    }
}
