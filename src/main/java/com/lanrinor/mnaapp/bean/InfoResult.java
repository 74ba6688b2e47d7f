/*
 * User profile response. InfoData holds the profile strings, including the login token and the
 * stored subject choice, with setters that change the nickname and phone number in place.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

public class InfoResult extends BaseBean {
    public InfoData data;

    public static class InfoData extends BaseBean {
        public String userID;
        public String token;
        public String subject_ids;
        public String userPhone;
        public String nickname;
        public String address;
        public String weixin;
        public String qq;
        public String weibo;
        public String school;
        public String sex;
        public String birthday;
        public String sign;
        public String backgroundurl;
        public String pictureurl;

        public boolean hasSubject() {
            // Any stored choice counts, including "0" (skipped); empty means none made yet.
            return !TextUtils.isEmpty(subject_ids);
        }

        public void setNickName(String nickname) {
            this.nickname = nickname;
        }

        /**
         * The value is stored in userPhone; there is no separate mobile field.
         */
        public void setMobile(String mobile) {
            this.userPhone = mobile;
        }
    }
}
