// Stand-in for the Mob SDK core (sdk.core, not served): the application context the SDK was set up
// with (com.mob.MobSDK.init). The core is disabled until then.
package sdk.core;

import android.content.Context;

public class Core {
    private static volatile Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDisabled() {
        return context == null;
    }
}
