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
            // True only when subject_ids is exactly "0".
            return TextUtils.equals(subject_ids, "0");
        }

        /**
         * Setters change only this local copy of the user info.
         */
        public void setNickName(String nickname) {
            this.nickname = nickname;
        }

        public void setMobile(String mobile) {
            this.userPhone = mobile;
        }
    }
}
