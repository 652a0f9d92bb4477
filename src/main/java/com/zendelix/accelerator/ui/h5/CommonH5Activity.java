/*
 * Shows a web page chosen by the integer "title" extra, in a shared layout with a back row and a
 * retry row. init picks the address and the title text. setOther then either loads the page at
 * once or first asks TopUpPresenter for a sign-on token. In that case onWebSso rebuilds the
 * address with the token and only then calls initWebView. The page can repeat that round trip by
 * calling onRefresh through the "android" bridge. loadError is shared between the web callbacks
 * and onPageFinished, which uses it to show or hide the retry row.
 */
package com.zendelix.accelerator.ui.h5;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.TopUpModel;
import com.zendelix.accelerator.presenter.TopUpPresenter;
import com.zendelix.accelerator.ui.BaseActivity;
import com.zendelix.accelerator.ui.MainActivity;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.utils.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CommonH5Activity extends BaseActivity<TopUpPresenter> implements TopUpPresenter.TopUpMvpView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_web_explain)
    TextView mTvWebExplain;
    @BindView(R.id.ll_item)
    LinearLayout mLlItem;
    @BindView(R.id.wv_common)
    X5WebView mWvCommon;
    /**
     * Address the web view loads and the retry row reloads. It stays null for title 5 and for any
     * title value with no case.
     */
    private String mUrl;
    /** The page's own address, before the sign-on query is added to it. */
    private String mSsoUrl;
    /**
     * The "title" extra, 0 when absent. init uses it to pick the page, setOther uses it to decide
     * whether to fetch a token, and the back handlers use it to decide whether to return to
     * MainActivity.
     */
    private int mTitle;

    /**
     * Set by onReceivedError or by an error-looking page title during a load. onPageFinished reads
     * it and resets it, so the next load starts from false.
     */
    boolean loadError;

    @Override
    protected void init() {
        // The progress stays up until onPageFinished, or until onWebSso reports a failure.
        showProgress();
        mTitle = getIntent().getIntExtra("title", 0);
        switch (mTitle) {
            case 1:
                //公告
                mUrl = Constant.AUTH_WEB + Constant.AND_GONGGAO;
                mTvTitle.setText(getText(R.string.gonggao));
                break;
            case 2:
                //关于页面
                mUrl = Constant.AUTH_WEB + Constant.ABOUT_US;
                mTvTitle.setText(getText(R.string.guanyu));
                break;
            case 3:
                mUrl = Constant.AUTH_WEB + Constant.LIANXI_KEFU;
                if(OtherUtils.isZh()){
                    // The token parameter is left empty here. Titles 3 and 4 never go through the
                    // sign-on call in setOther, so nothing fills it in.
                    mUrl = mUrl + "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=zh_CN&platform=2&account_token=";
                }else {
                    mUrl = mUrl + "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=en&platform=2&account_token=";
                }

                mTvTitle.setText(getText(R.string.lianxi_kefu));
                break;
            case 4:
                mUrl = Constant.AUTH_WEB + Constant.HELP_CENTER;
                if(OtherUtils.isZh()){
                    mUrl = mUrl + "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=zh_CN&platform=2&account_token=";
                }else {
                    mUrl = mUrl + "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=en&platform=2&account_token=";
                }
                mTvTitle.setText(getText(R.string.mine_help));
                break;
            case 5:
                //暂停或恢复服务
                mTvTitle.setText(getText(R.string.pause_or_recover));
                break;
            case 6:
                mTvTitle.setText(getString(R.string.activity_center));
                // Title 6 takes the whole address from the caller's "url" extra, and setOther also
                // sends it through the sign-on call.
                mUrl = getIntent().getStringExtra("url");
                break;
            case 7:
                mTvTitle.setText(getString(R.string.activity_center));
                mUrl = Constant.AUTH_WEB + Constant.ROUTER_LIST;
                break;
            case 8:
                // A missing extra does not throw here: string concatenation turns null into the
                // text "null" after AUTH_WEB.
                try {
                    mUrl = Constant.AUTH_WEB + getIntent().getStringExtra("url");
                } catch (Exception e) {
                    mUrl = "http://m.vendor.example";
                }
                break;
        }
    }

    @Override
    protected TopUpPresenter createPresenter() {
        return new TopUpPresenter(this);
    }

    @Override
    protected void setOther() {
        super.setOther();
        // Titles 1, 2 and 6 need an account token first, so loading waits for onWebSso; every
        // other title loads at once. The single | evaluates all three comparisons and gives the
        // same result as || here.
        if (mTitle == 1 | mTitle == 2 | mTitle == 6) {
            mPresenter.getWebSso("/client/sso");
        } else {
            initWebView();
        }

    }

    //日志中隐藏account_token
    private static String maskToken(String url) {
        return url == null ? null : url.replaceAll("account_token=[^&]*", "account_token=***");
    }

    //account_token只发送到AUTH_WEB所在的站点
    private static boolean isAuthWebUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(Constant.AUTH_WEB));
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getPort() == base.getPort();
    }

    private void initWebView() {
        // Registers the "android" bridge so page script can reach JsInteration.onRefresh. Since
        // initWebView runs again after each successful sign-on, the bridge is added again under
        // the same name each time.
        mWvCommon.addJavascriptInterface(new JsInteration(), "android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWvCommon.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWvCommon.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWvCommon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWvCommon.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing "error" in any case, such as "404 Error", marks the load as
                // failed even when no network error was reported.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });
        mWvCommon.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load rather than proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                loadError = true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                dismissProgress();
                // Success hides the retry row. Failure shows it with the load-failed text and
                // clears the flag for the next attempt.
                if (!loadError) {
                    mLlItem.setVisibility(View.GONE);
                } else {
                    loadError = false;
                    mLlItem.setVisibility(View.VISIBLE);
                    mTvWebExplain.setText(getText(R.string.web_load_failed));
                }
            }
        });
        ToastUtil.i("common--->", "murl--->" + maskToken(mUrl));
        mWvCommon.loadUrl(mUrl);

    }

    @OnClick({R.id.ll_back, R.id.ll_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Leaving a title 8 page marks the user as logged out and opens MainActivity
                // before closing; other titles just close.
                if (mTitle == 8) {
                    Constant.IS_LOGIN = false;
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.ll_item:
                // Retry reloads the last address built, which for sign-on titles already carries
                // the token.
                mWvCommon.loadUrl(mUrl);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed and repeats the back row's title 8 handling.
        if (mTitle == 8) {
            Constant.IS_LOGIN = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onWebSso(boolean success, String msg, TopUpModel.DataBean data) {
        if (success) {

            // A refresh from the page runs this again: the query goes onto the page's own address.
            if (mSsoUrl == null) {
                // mSsoUrl is captured only once. On the first success it equals AUTH_WEB plus the
                // page path. On a refresh the query is rebuilt from that bare address, not from
                // the mUrl that already contains "?region_code=".
                mSsoUrl = mUrl;
            }
            // The token goes only to an address on the AUTH_WEB site. A title 6 address on another
            // host gets an empty account_token.
            String accountToken = isAuthWebUrl(mSsoUrl) ? data.getAccount_token() : "";
            if(OtherUtils.isZh()){
                mUrl = mSsoUrl + "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=zh_CN&platform=2&account_token=" + accountToken;
            }else {
                mUrl = mSsoUrl + "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=en&platform=2&account_token=" + accountToken;
            }
            Log.d("CommonH5Activity--->", "  jiasu:" + maskToken(mUrl));
            // Each successful sign-on reinstalls the clients and loads the new address.
            initWebView();
        } else {
            // On failure no page is loaded: the progress is closed and msg is shown through
            // call2User.
            dismissProgress();
            call2User(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWvCommon != null) {
            mWvCommon.removeAllViews();
            mWvCommon.destroy();
        }
    }

    /**
     * Its annotated method is exposed to page script as android.onRefresh. Each call starts a
     * fresh sign-on request, and the result arrives in onWebSso.
     */
    public class JsInteration {

        @JavascriptInterface
        public void onRefresh() {
            mPresenter.getWebSso("/client/sso");
        }
    }

    @Override
    protected int getContentID() {
        return R.layout.activity_common;
    }

}
