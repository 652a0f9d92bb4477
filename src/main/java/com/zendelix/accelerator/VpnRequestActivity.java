package com.zendelix.accelerator;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

/**
 * Asks the user for VPN consent (started by bg.VpnService when it is not yet prepared) and starts
 * the VPN service again once it is given; without consent it just closes.
 */
public class VpnRequestActivity extends Activity {
    private static final int REQUEST_CONNECT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent consent = VpnService.prepare(this);
        if (consent == null) {
            App.app.startService();
            finish();
        } else {
            startActivityForResult(consent, REQUEST_CONNECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONNECT && resultCode == RESULT_OK) {
            App.app.startService();
        }
        finish();
    }
}
