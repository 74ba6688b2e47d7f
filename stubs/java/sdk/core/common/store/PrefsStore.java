// Stand-in for the Mob SDK's PrefsStore (sdk.core, not served): the SDK's shared preferences, where
// each module records its version.
package sdk.core.common.store;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.core.Core;

public class PrefsStore {
    private static volatile PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("mob_sdk_core", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(Core.getContext());
                }
            }
        }
        return instance;
    }

    public void putVersion(String module, int version) {
        prefs.edit().putInt("version_" + module, version).apply();
    }
}
