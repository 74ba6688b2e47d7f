/*
 * Holds a user's id, nickname and picture id. Each getter returns "" in place of null or an empty
 * value, so callers can use the result without a null check, while the setters store whatever they
 * are given, null included.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

public class User extends BaseBean {

    public String id;
    public String nickname;
    public String pictureid;

    public String getId() {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? "" : nickname;
    }

    public String getPictureid() {
        return TextUtils.isEmpty(pictureid) ? "" : pictureid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPictureid(String pictureid) {
        this.pictureid = pictureid;
    }
}
