/*
 * Shows the notice list page from the caller's "URL" extra, with region, language and platform
 * added as query parameters. Page script calls jumpUrl through the "android" bridge to open
 * NoticeDetailActivity for a single notice. It passes the address under the same "URL" key that
 * NoticeDetailActivity reads. The hardware back key first walks back through the web view's
 * history and closes the activity only when none is left. Load state is kept in loadError, shared
 * between the web callbacks and onPageFinished.
 */
package com.zendelix.accelerator.ui.h5;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendelix.accelerator.R;
import com.zendelix.accelerator.database.Constant;
import com.zendelix.accelerator.ui.BaseActivity;
import com.zendelix.accelerator.utils.OtherUtils;
import com.zendelix.accelerator.utils.ToastUtil;
import com.zendelix.accelerator.utils.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NoticeListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_item)
    LinearLayout mLlItem;
    @BindView(R.id.tv_web_explain)
    TextView mTvWebExplain;

    /**
     * Set by onReceivedError or by an error-looking title, then read and reset in onPageFinished.
     */
    boolean loadError;

    @BindView(R.id.wv_common)
    public X5WebView mWvCommon;
    private String mUrl;

    @Override
    protected void init() {
        showProgress();
        // A missing extra gives null here, which the concatenation below turns into the text
        // "null" at the start of the address.
        mUrl = getIntent().getStringExtra("URL");
        if(OtherUtils.isZh()){
            mUrl = mUrl + "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=zh_CN&platform=2&account_token=";
        }else {
            mUrl = mUrl + "?region_code=" + Constant.CURRENT_AREA_CODE + "&language=en&platform=2&account_token=";
        }
        mTvTitle.setText(getText(R.string.notice_info));
        // The bridge is added before initWebView loads the page, so it is already present when the
        // page's script runs.
        mWvCommon.addJavascriptInterface(new JsInteration(), "android");
        initWebView();
    }

    public void initWebView() {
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
                // A title containing "error" in any case, such as "Server Error", marks the load
                // as failed.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });
        mWvCommon.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Followed links load in this view, so they join its history, which onKeyDown
                // walks back through.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load.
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
                // clears the flag for the next load.
                if (!loadError) {
                    mLlItem.setVisibility(View.GONE);
                } else {
                    loadError = false;
                    mLlItem.setVisibility(View.VISIBLE);
                    mTvWebExplain.setText(getText(R.string.web_load_failed));
                }
            }
        });
        ToastUtil.i("notice--->",mUrl);
        mWvCommon.loadUrl(mUrl);
    }

    @OnClick({R.id.ll_back, R.id.ll_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_item:
                // Retry reloads the list address built in init, not any page reached from it.
                mWvCommon.loadUrl(mUrl);
                break;
        }
    }

    public class JsInteration {
        @JavascriptInterface
        public void jumpUrl(String url){
            Intent intent = new Intent(NoticeListActivity.this,NoticeDetailActivity.class);
            intent.putExtra("URL",url);
            startActivity(intent);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After two followed links, for example, two back presses return to the list and a third
        // reaches the activity's default handling. Other keys always go straight to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvCommon.canGoBack()) {
            mWvCommon.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentID() {
        return R.layout.activity_common;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWvCommon != null) {
            mWvCommon.removeAllViews();
            mWvCommon.destroy();
        }
    }
}
