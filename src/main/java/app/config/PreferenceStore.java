/*
 * Static helpers over three SharedPreferences files, all opened in private mode. mna_info_config
 * holds general int and String values, mna_config holds booleans and config strings, and
 * mna_appversion holds the app version and per-user content and photo entries. Every call reopens
 * its file and stores it in the shared static prefs or configPrefs field before use, so those
 * fields only reflect the last file touched. Writes use commit, which writes synchronously.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrinor.mnaapp.bean.UserInfo;

import app.util.LogUtils;

public class PreferenceStore {

    /**
     * Overwritten on every call with whichever file that call opens, so it may point at
     * mna_info_config, mna_config or mna_appversion; it is not meant to be read between calls.
     */
    public static SharedPreferences prefs;
    /**
     * Set only by putConfigString and putBoolean, both to mna_config.
     */
    public static SharedPreferences configPrefs;


    public static String getString(Context context,
                                   String key,
                                   String defaultVal){
        // Unlike getInt, this skips the empty-key check, so a null or empty key goes straight to
        // SharedPreferences.
        prefs = context.getSharedPreferences("mna_info_config", Context.MODE_PRIVATE);
        return prefs.getString(key, defaultVal);
    }

    public static void putInt(Context context,
                              String key,
                              int value){

        // A null or empty key makes the write a silent no-op; isKeyEmpty logs the key either way.
        if(isKeyEmpty(key)){
            return;
        }

        prefs = context.getSharedPreferences("mna_info_config", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(Context context,
                                  String key,
                                  String value){

        // No key check here, unlike putInt.
        prefs = context.getSharedPreferences("mna_info_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void remove(Context context,
                               String key){

        if(isKeyEmpty(key)){
            return;
        }

        prefs = context.getSharedPreferences("mna_info_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void removeContent(Context context) {
        prefs = context.getSharedPreferences("mna_appversion", Context.MODE_PRIVATE);
        // The key is the current user's id plus _content, so each user has a separate entry. If
        // the user id changes between putContent and removeContent, the old entry stays.
        prefs.edit().remove(UserInfo.getInstance().getUserId()+"_content").commit();
    }

    public static void removePhoto(Context context) {
        prefs = context.getSharedPreferences("mna_appversion", Context.MODE_PRIVATE);
        prefs.edit().remove(UserInfo.getInstance().getUserId()+"_photo").commit();
    }

    public static int getInt(Context context,
                             String key,
                             int defaultVal){

        // Empty keys return defaultVal without opening the file.
        if(isKeyEmpty(key)){
            return defaultVal;
        }

        prefs = context.getSharedPreferences("mna_info_config", Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultVal);
    }

    public static String getContent(Context context) {
        prefs = context.getSharedPreferences("mna_appversion", Context.MODE_PRIVATE);
        return prefs.getString(UserInfo.getInstance().getUserId()+"_content", "");
    }

    public static boolean getBoolean(Context context,
                                     String key,
                                     boolean defaultVal){

        if(isKeyEmpty(key)){
            return defaultVal;
        }

        // Reads mna_config, the file putBoolean writes, not mna_info_config where getInt and
        // getString read.
        prefs = context.getSharedPreferences("mna_config", Context.MODE_PRIVATE);

        return prefs.getBoolean(key, defaultVal);
    }

    public static void putConfigString(Context context, String key, String value){

        if(isKeyEmpty(key)){
            return;
        }

        // Writes to mna_config, but getString reads mna_info_config, so a value stored here is not
        // returned by getString.
        configPrefs = context.getSharedPreferences("mna_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPhoto(Context context) {
        prefs = context.getSharedPreferences("mna_appversion", Context.MODE_PRIVATE);
        return prefs.getString(UserInfo.getInstance().getUserId()+"_photo", "");
    }

    public static void putPhoto(Context context, String photo) {
        prefs = context.getSharedPreferences("mna_appversion", Context.MODE_PRIVATE);
        // Same per-user key scheme as removePhoto and getPhoto: the user id followed by _photo.
        prefs.edit().putString(UserInfo.getInstance().getUserId()+"_photo", photo).commit();
    }

    public static void clearAll(Context context){
        prefs = context.getSharedPreferences("mna_info_config", Context.MODE_PRIVATE);
        // Clears only mna_info_config; booleans in mna_config and entries in mna_appversion are
        // kept.
        prefs.edit().clear().commit();
    }

    public static void putAppVersion(Context context, String newVersion) {
        prefs = context.getSharedPreferences("mna_appversion", Context.MODE_PRIVATE);
        prefs.edit().putString("appversion", newVersion).commit();
    }

    public static void putBoolean(Context context, String key, boolean value){

        if(isKeyEmpty(key)){
            return;
        }

        configPrefs = context.getSharedPreferences("mna_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean isKeyEmpty(String key){
        // Logs at warn level before the check, so every call that checks a key writes that key to
        // the log, empty or not.
        LogUtils.warn("sp save data key = "+key);
        return TextUtils.isEmpty(key);
    }

    public static String getAppVersion(Context context) {
        prefs = context.getSharedPreferences("mna_appversion", Context.MODE_PRIVATE);
        // Returns an empty string when no version has been stored yet.
        return prefs.getString("appversion", "");
    }

    public static void putContent(Context context, String content) {
        prefs = context.getSharedPreferences("mna_appversion", Context.MODE_PRIVATE);
        prefs.edit().putString(UserInfo.getInstance().getUserId()+"_content", content).commit();
    }
}
