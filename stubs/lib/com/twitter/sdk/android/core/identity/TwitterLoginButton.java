// Stand-in for Twitter Kit's TwitterLoginButton (com.twitter.sdk.android.core.identity), which is not served (the
// sign-in service is not rebuilt). Written from the app's only caller (ui/LoadActivity_ViewBinding, field
// tb_login): a plain button that layouts can inflate.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TwitterLoginButton extends Button {

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText() == null || getText().length() == 0) {
            setText("Twitter");
        }
    }
}
