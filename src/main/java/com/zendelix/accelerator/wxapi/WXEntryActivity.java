/*
 * Activity inheriting all behavior from WXCallbackActivity, adding no code.
 */
package com.zendelix.accelerator.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
