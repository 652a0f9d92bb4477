/*
 * Shows the recharge page in an X5WebView once an account token has been obtained. setOther shows
 * progress and asks the presenter for the SSO token; onWebSso builds the page URL into mCz and
 * only then calls initWebView, which installs the clients and makes the first load. The
 * WebViewClient intercepts every navigation: Alipay and WeChat payment links go to external apps,
 * and other links are reloaded with a Referer header. onPageFinished and onReceivedTitle share the
 * loadError flag to switch between the page and the retry panel, and onResume and the retry panel
 * both reload mCz.
 */
package com.zendelix.accelerator.ui.h5;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.model.TopUpModel;
import com.zendelix.accelerator.presenter.TopUpPresenter;
import com.zendelix.accelerator.ui.BaseActivity;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.utils.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity<TopUpPresenter> implements TopUpPresenter.TopUpMvpView {

    @BindView(R.id.ll_item)
    LinearLayout mLlItem;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_web_explain)
    TextView mTvWebExplain;
    @BindView(R.id.wv_cz)
    X5WebView mWvCz;
    /**
     * Full page URL built in onWebSso; it stays null until the SSO request succeeds.
     */
    private String mCz;

    @Override
    protected int getContentID() {
        return R.layout.activity_top_up;
    }

    @Override
    protected void init() {
        mTvTitle.setText(getString(R.string.mine_cz));
    }

    @Override
    protected TopUpPresenter createPresenter() {
        return new TopUpPresenter(this);
    }

    @Override
    public void setOther() {
        super.setOther();
        showProgress();
        mPresenter.getWebSso("/client/sso");
    }

    /**
     * Set by onReceivedError or by a page title containing "error", then read and cleared in
     * onPageFinished, so a failure only affects the next finished page.
     */
    boolean loadError;
    /**
     * Becomes true after the first loadUrl in initWebView; until then onResume does not reload
     * anything.
     */
    boolean isComplete;

    private void initWebView() {
        String host;
        // Area code 0 selects the first host and any other value selects the second; the host is
        // used only as the Referer for links loaded in the default branch below.
        if (Constant.CURRENT_AREA_CODE == 0) {
            host = "https://hk-api.vendor.example";
        } else {
            host = "https://api.vendor.example";
        }
        mWvCz.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                loadError = true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The progress shown in setOther is dismissed on every finished page, whether it
                // loaded or failed.
                dismissProgress();
                if (!loadError) {
                    mLlItem.setVisibility(View.GONE);
                } else {
                    loadError = false;
                    mLlItem.setVisibility(View.VISIBLE);
                    mTvWebExplain.setText(getText(R.string.web_load_failed));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own: each
                // link is either sent to another app or loaded explicitly here, and an empty URL
                // is simply dropped.
                if (!TextUtils.isEmpty(url)) {
                    switch (parseScheme(url)) {
                        case 1:
                            try {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                // If no installed app handles the alipays intent, startActivity
                                // throws and the user is told the app is missing.
                                call2User(getString(R.string.un_install_zfb));
                            }
                            break;
                        case 2:
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e) {
                                call2User(getString(R.string.un_install_wx));
                            }
                            break;
                        // parseScheme results 3 and 4 both land here, so "platformapi/startapp"
                        // links and ordinary pages are both reloaded in this WebView with the
                        // Referer header.
                        default:
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", host);
                            view.loadUrl(url, extraHeaders);
                            break;
                    }
                }
                return true;
            }
        });
        mWvCz.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (!TextUtils.isEmpty(s)) {
                    if (s.toLowerCase().contains("error")) {
                        loadError = true;
                    }
                }
            }
        });
        // Logs only the base address under the "topup--->" tag, not the full query string in mCz.
        ToastUtil.i("topup--->", Constant.AUTH_WEB + Constant.CHONGZHI);
        mWvCz.loadUrl(mCz);
        isComplete = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads mCz on every return to the activity, for example after coming back from an
        // external payment app.
        if (isComplete)
            mWvCz.loadUrl(mCz);
    }

    /**
     * 解析pay_url中的跳转协议
     *
     * @param url 待解析的链接
     * @return 待跳转的协议编码
     */
    public int parseScheme(String url) {
        if (url.startsWith("alipays")) {
            return 1;
        } else if (url.startsWith("weixin://wap/pay?")) {
            return 2;
        } else if (url.contains("platformapi/startapp")) {
            return 3;
        } else {
            if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi")
                    && url.contains("startapp"))
                return 3;
            return 4;
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_item:
                // The retry panel reloads the last built URL.
                mWvCz.loadUrl(mCz);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWebSso(boolean success, String msg, TopUpModel.DataBean data) {
        // Both branches differ only in the language parameter. With region 0 in English the result
        // is, for example, AUTH_WEB + CHONGZHI +
        // "?region_code=0&language=en&platform=2&account_token=<token>&from=<channel>".
        if (success) {
            if (OtherUtils.isZh()) {
                mCz = Constant.AUTH_WEB +
                        Constant.CHONGZHI +
                        "?region_code=" + Constant.CURRENT_AREA_CODE +
                        "&language=" + "zh_CN" +
                        "&platform=2" +
                        "&account_token=" + data.getAccount_token() +
                        "&from=" + Constant.CHANNEL;
            } else {
                mCz = Constant.AUTH_WEB +
                        Constant.CHONGZHI +
                        "?region_code=" + Constant.CURRENT_AREA_CODE +
                        "&language=" + "en" +
                        "&platform=2" +
                        "&account_token=" + data.getAccount_token() +
                        "&from=" + Constant.CHANNEL;
            }
            initWebView();
        } else {
            // On failure initWebView is never called, so isComplete stays false and onResume does
            // not try to reload.
            dismissProgress();
            call2User(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWvCz != null) {
            // Child views are removed before destroy releases the web view.
            mWvCz.removeAllViews();
            mWvCz.destroy();
        }
    }
}
