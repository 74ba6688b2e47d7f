/*
 * Plain mutable static holders shared across the app. Apart from DEVICE_TYPE, which is taken from
 * Build.MODEL when the class loads, every field is null or 0 until code assigns it.
 */
package app.config;

import android.os.Build;

/**
 * 启动时（WelcomeActivity、推送注册）写入、请求公共参数和检查更新读取的设备与应用信息。
 */
public class ConfigKeys {
    /**
     * 当前版本名，如 1.0.0
     */
    public static String current_Appversion;
    /**
     * 当前版本号
     */
    public static String current_VersionCode;
    /**
     * 设备号（IMEI）
     */
    public static String imeiId;
    /**
     * IMSI
     */
    public static String subscriberId;
    /**
     * 渠道号（UMENG_CHANNEL）
     */
    public static String from;
    /**
     * Both stay 0 until assigned.
     */
    public static long timeClick;
    public static long lastOnclick;
    public static String osVersion;
    public static String language;
    /**
     * 推送注册 id
     */
    public static String pushId;
    /**
     * 机型
     */
    public static String DEVICE_TYPE = Build.MODEL;
}
