/*
 * Personal center response holding profile strings, counters and a list of courses. The getters
 * replace a null or empty field with a fixed fallback, "" for the invite code and "0" for the
 * counters, so callers can show them directly. MyCenterCourse.getCompletion parses completion with
 * 0 as the fallback.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class MyCenterResult extends BaseBean {

    public MyCenterData data;

    public static class MyCenterData extends BaseBean {
        public String invite_code;
        public String uniqueId;
        public String userActivityCount;
        public String newsCount;
        public String communityCount;
        public String userimgurl;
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
        public ArrayList<MyCenterCourse> course;

        public String getInviteCode() {
            return TextUtils.isEmpty(invite_code) ? "" : invite_code;
        }

        public String getNewsCount() {
            return TextUtils.isEmpty(newsCount) ? "0" : newsCount;
        }

        public String getUserActivityCount() {
            return TextUtils.isEmpty(userActivityCount) ? "0" : userActivityCount;
        }

        public String getCommunityCount() {
            return TextUtils.isEmpty(communityCount) ? "0" : communityCount;
        }

        public static class MyCenterCourse extends BaseBean {
            public String imgurl;
            public String completion;
            public String positionId;
            public String name;
            public String expiredate;
            public String isee;

            public int getCompletion() {
                return convertStringToInteger(completion, 0);
            }
        }
    }
}
