// Stand-in for MagicWindow's MWConfiguration (cn.magicwindow), a deep-link SDK that is not served.
// Written from the app's caller (ui/SplashActivity); not the SDK's code.
package cn.magicwindow;

import android.content.Context;

/** The settings {@link MagicWindowSDK#initSDK(MWConfiguration)} starts with. */
public class MWConfiguration {

    private final Context context;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    Context getContext() {
        return context;
    }
}
