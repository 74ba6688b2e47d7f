// Stand-in for the Mob SDK entry point (com.mob, not served), set up by the app with the sign-in SDK.
// init keeps the application context for the Mob core (sdk.core.Core) and loads the guard module,
// guard.GuardBootstrap, by class name as its GuardComponent, as the SDK does; loading the class runs
// its static start (GuardBootstrap.startTask).
package com.mob;

import android.content.Context;
import android.util.Log;

import sdk.core.Core;
import sdk.core.tools.component.GuardComponent;

public class MobSDK {
    private static final String GUARD_COMPONENT = "guard.GuardBootstrap";

    public static void init(Context context) {
        Core.init(context.getApplicationContext());
        try {
            Class<?> component = Class.forName(GUARD_COMPONENT, true, MobSDK.class.getClassLoader());
            if (!GuardComponent.class.isAssignableFrom(component)) {
                Log.w("MobSDK", GUARD_COMPONENT + " is not a GuardComponent");
            }
        } catch (ClassNotFoundException e) {
            Log.w("MobSDK", "no guard component: " + e);
        }
    }
}
