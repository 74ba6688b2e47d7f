/*
 * Reads the guard component's values from one private SharedPreferences file. Every getter opens
 * the file through Core.getContext(), so Core must hold a context before the first call. Missing
 * values read as null, or as false for the switch.
 */
package guard;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.core.Core;

/**
 * mobguard本地存储 <br>
 * GuardStore <br>
 * 设备标识、守护消息(json)和守护开关保存在 SharedPreferences 中，由 Mob SDK 写入
 */
public class GuardStore {
    public static final String PREFS_NAME = "mob_guard";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_GUARD_MSG = "guard_msg";
    public static final String KEY_SWITCH = "guard_switch";

    public static SharedPreferences getPrefs() {
        // The preferences are fetched on every call, and nothing is cached here.
        return Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设备标识，未保存时为 null；"0" 表示该设备不使用守护
     */
    public static String getDeviceId() {
        return getPrefs().getString(KEY_DEVICE_ID, null);
    }

    /**
     * 守护消息(GuardMsg 的 json)，未保存时为 null
     */
    public static String getGuardMsgJson() {
        return getPrefs().getString(KEY_GUARD_MSG, null);
    }

    public static boolean isSwitchOn() {
        // false when the switch was never saved, so the guard stays off by default.
        return getPrefs().getBoolean(KEY_SWITCH, false);
    }
}
