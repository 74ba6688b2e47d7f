/*
 * Holds one notification and derives its display time from createtime through
 * DateFormatter.formatTime.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

import app.util.DateFormatter;

public class MyNotifyRows extends BaseBean {

    public String imgurl;
    public String id;
    public String content;
    public String createtime;
    /**
     * 是否已查看的标志
     */
    public String issee;

    public String getTime() {
        return DateFormatter.formatTime(createtime);
    }

    public boolean isSee() {
        // True only when issee is exactly "0"; null or any other value gives false.
        return TextUtils.equals(issee, "0");
    }
}
