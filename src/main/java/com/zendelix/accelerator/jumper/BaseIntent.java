/*
 * Wraps one Intent so it can be launched from a Context, an Activity or a support Fragment;
 * addFlag and addCategory change the wrapped Intent in place and return this for chaining.
 */
package com.zendelix.accelerator.jumper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class BaseIntent {
    /**
     * Every launch reuses this same Intent, so flags or categories added after one start carry
     * over to later starts.
     */
    final Intent mIntent;

    public BaseIntent(Intent intent) {
        mIntent = intent;
    }

    public void startActivity(Context context) {
        context.startActivity(mIntent);
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    public void startActivityForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(mIntent, requestCode);
    }


    public BaseIntent addFlag(int flag) {
        mIntent.addFlags(flag);
        return this;
    }

    public BaseIntent addCategory(String category) {
        mIntent.addCategory(category);
        return this;
    }
}
