/*
 * Process-wide store of the signed-in user's profile, kept as strings in app preferences through
 * PreferenceStore. One shared instance is reached by getInstance, and initContext must run on it
 * before any getter or setter, since each reads the context field and getSex also reads resources.
 * Each profile property maps to a fixed key. setUserInfo writes a whole server record at once,
 * isLogin checks that both id and token are present, and exit clears PreferenceStore and posts a
 * LogoutEvent to EventBus subscribers.
 */
package com.lanrinor.mnaapp.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanrinor.mnaapp.R;

import e.n.a.bean.EmptyValue;
import e.n.a.bean.LogoutEvent;
import app.config.PreferenceStore;
import app.util.DateFormatter;

public class UserInfo {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "userID";// 用户id
    public static final String KEY_INTEREST = "interest";// 兴趣
    public static final String KEY_MOBILE = "mobile";// 电话
    public static final String KEY_NAME = "user_name";// 昵称
    public static final String KEY_SEX = "user_sex";// 性别
    public static final String KEY_BIRTHDAY = "user_birthday";// 生日
    public static final String KEY_INTRO = "user_intro";// 简介
    public static final String KEY_SCHOOL = "USER_SCHOOL";// 学校
    public static final String KEY_ADDRESS = "user_address";// 所在地
    public static final String KEY_BG_IMG = "bg_img";// 背景图
    public static final String KEY_HEADER_IMG = "header_img";// 头像
    /**
     * Eagerly created shared instance; its context stays null until initContext is called.
     */
    public static UserInfo userInfo = new UserInfo();
    public Context context;
    public Resources resources;

    public static UserInfo getInstance() {
        return userInfo;
    }

    public SharedPreferences getSharedPreferences() {
        // Opens the private preferences file named "ifensiapp_xpo" from the stored context, so it
        // also needs initContext first.
        return context.getSharedPreferences("ifensiapp_xpo", Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    private void saveString(String key, String value) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void exit() {
        // Runs before the post, so LogoutEvent handlers run after the stored values are cleared.
        PreferenceStore.clearAll(context);
        org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent());
    }

    public String getUserId() {
        return getUserDefValue(KEY_USER_ID, "");
    }

    public void setUserId(String value) {
        saveUserValue(KEY_USER_ID, value);
    }

    public String getInterest() {
        return getUserValue(KEY_INTEREST);
    }

    public void setInterest(String value) {
        saveUserValue(KEY_INTEREST, value);
    }

    public String getToken() {
        return getUserValue(KEY_TOKEN);
    }

    public void setToken(String value) {
        saveUserValue(KEY_TOKEN, value);
    }

    public String getMobile() {
        return getUserValue(KEY_MOBILE);
    }

    public void setMobile(String value) {
        saveUserValue(KEY_MOBILE, value);
    }

    public String getName() {
        return getUserDefValue(KEY_NAME, "");
    }

    public void setName(String value) {
        saveUserValue(KEY_NAME, value);
    }

    public String getSex() {
        // When no sex is stored, the localized R.string.woman text is returned; this reads the
        // resources set in initContext.
        return getUserDefValue(KEY_SEX, resources.getString(R.string.woman));
    }

    public void setSex(String value) {
        saveUserValue(KEY_SEX, value);
    }

    public String getBirthday() {
        // With no stored birthday, falls back to whatever DateFormatter.getTime yields for the
        // pattern "yyyy.MM.dd", a year, month and day joined by dots.
        return getUserDefValue(KEY_BIRTHDAY, DateFormatter.getTime("yyyy.MM.dd"));
    }

    public void setBirthday(String value) {
        saveUserValue(KEY_BIRTHDAY, value);
    }

    public String getIntro() {
        return getUserValue(KEY_INTRO);
    }

    public void setIntro(String value) {
        saveUserValue(KEY_INTRO, value);
    }

    public String getShool() {
        return getUserValue(KEY_SCHOOL);
    }

    public void setSchool(String value) {
        saveUserValue(KEY_SCHOOL, value);
    }

    public String getAddress() {
        return getUserValue(KEY_ADDRESS);
    }

    public void setAddress(String value) {
        saveUserValue(KEY_ADDRESS, value);
    }

    public String getBgImg() {
        return getUserValue(KEY_BG_IMG);
    }

    public void setBgImg(String value) {
        saveUserValue(KEY_BG_IMG, value);
    }

    public String getHeaderImg() {
        return getUserValue(KEY_HEADER_IMG);
    }

    public void setHeaderImg(String value) {
        saveUserValue(KEY_HEADER_IMG, value);
    }

    /**
     * Bind flags are strings stored under the given key. Only "1" counts as bound; a missing key
     * defaults to "0" and gives false, and any other text such as "true" also gives false.
     */
    public boolean isBind(String key) {
        return getUserDefValue(key, "0").equals("1");
    }

    public void setBind(String key, String value) {
        saveUserValue(key, value);
    }

    public UserInfo setUserInfo(InfoResult.InfoData userInfoBean, boolean isNotifyEmpty) {
        // Posted before anything is saved, even when userInfoBean is null.
        if (isNotifyEmpty)
            org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyValue());
        // A null bean leaves every stored value as it was; a non-null one overwrites every field,
        // passing null fields straight to saveUserValue.
        if (userInfoBean != null) {
            saveUserValue(KEY_MOBILE, userInfoBean.userPhone);
            saveUserValue(KEY_USER_ID, userInfoBean.userID);
            saveUserValue(KEY_TOKEN, userInfoBean.token);
            saveUserValue(KEY_INTEREST, userInfoBean.subject_ids);
            saveUserValue(KEY_NAME, userInfoBean.nickname);
            saveUserValue(KEY_INTRO, userInfoBean.sign);
            saveUserValue(KEY_SEX, userInfoBean.sex);
            saveUserValue(KEY_BIRTHDAY, userInfoBean.birthday);
            saveUserValue(KEY_SCHOOL, userInfoBean.school);
            saveUserValue(KEY_ADDRESS, userInfoBean.address);
            saveUserValue(KEY_BG_IMG, userInfoBean.backgroundurl);
            saveUserValue(KEY_HEADER_IMG, userInfoBean.pictureurl);
            // The ShareSDK platform NAME constants serve as keys, so isBind(QQ.NAME) reads the
            // value saved here.
            setBind(QQ.NAME, userInfoBean.qq);
            setBind(Wechat.NAME, userInfoBean.weixin);
            setBind(SinaWeibo.NAME, userInfoBean.weibo);
        }
        // Returns this so the call can be chained.
        return this;
    }

    public boolean isLogin() {
        // Both the user id and the token must be non-empty; an id with an empty token counts as
        // logged out.
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken());
    }

    public void initContext(Context context) {
        // The context goes onto the shared instance while resources goes onto the receiver; both
        // land on the same object when this is called through getInstance.
        userInfo.context = context;
        resources = context.getResources();
    }

    /**
     * A missing key yields "".
     */
    public String getUserValue(String key) {
        return getUserDefValue(key, "");
    }

    public String getUserDefValue(String key, String defaultValue) {
        return PreferenceStore.getString(context, key, defaultValue);
    }

    /**
     * Boolean overload of the lookup, reading through PreferenceStore.getBoolean with the given
     * fallback.
     */
    public boolean getUserDefValue(String key, boolean defaultValue) {
        return PreferenceStore.getBoolean(context, key, defaultValue);
    }

    public void saveUserValue(String key, String value) {
        PreferenceStore.putString(context, key, value);
    }
}
