/*
 * Holds the token, user id and phone returned by a third-party login; hasSubject is true only when
 * subject_ids is exactly "1", and null or any other value gives false.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

/**
 * @ClassName: ThirdLoginInfo
 * TODO: 第三方登录的实体参数
 */
public class ThirdLoginInfo extends BaseBean {

    public ThirdLoginData data;

    public static class ThirdLoginData extends BaseBean {

        public String token;
        public String userID;
        public String userPhone;
        //是否选过方向
        public String subject_ids;


        public boolean hasSubject(){
            return TextUtils.equals(subject_ids,"1");
        }

    }
}
