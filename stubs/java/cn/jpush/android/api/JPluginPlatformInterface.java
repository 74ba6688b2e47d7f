// Stand-in for JPush's JPluginPlatformInterface (cn.jpush.android, not served): the bridge to a phone
// maker's push service (Huawei HMS), which MainActivity forwards its lifecycle to. No such service is
// present here, so there is nothing to connect or forward to.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
