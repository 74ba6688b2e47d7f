/*
 * Parses a version check response and decides whether to offer an upgrade. getType reads the
 * upgrade kind, and newerVersion compares version_no with ConfigKeys.current_Appversion segment by
 * segment through compareVersion.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

import app.config.ConfigKeys;

/**
 * 类描述:版本更新实体类
 */
public class UpdateInfo extends BaseBean {

    public UpdateData data;

    public class UpdateData extends BaseBean {
        //版本类型 1  ；不用升级   2；提示升级 （非强制，可选择暂时不升级）   3；强制升级
        public String version_type;

        //新版本号
        public String version_no;

        //number	String	新版本的版本编号
        public String number;

        //md5	String	MD5
        public String md5;

        //url	String	新版本Apk的下载链接URL
        public String url;

        //note	String	更新内容
        public String note;

        public int getType() {
            // 1 is passed as the fallback value, the no-upgrade type.
            return convertStringToInteger(version_type, 1);
        }

        public boolean isUpdate() {
            // True for types 2 and 3, the optional and forced kinds; 1 and any other value give
            // false.
            return getType() == 2 || getType() == 3;
        }

        public boolean newerVersion() {
            if (TextUtils.isEmpty(version_no)) {
                return false;
            }
            String currentVersion = ConfigKeys.current_Appversion;
            boolean newer = false;
            try {
                // compareVersion throws when the current version is null, and the empty catch
                // turns that into false.
                newer = compareVersion(version_no, currentVersion) > 0;
            } catch (Exception e) {
            }
            return newer;
        }

        private int compareVersion(String Newversion, String appVersion)
                throws Exception {
            if (Newversion == null || appVersion == null)
                throw new Exception("compareVersion error:illegal params.");
            String[] versionArr1 = Newversion.split("\\.");// 注意此处为正则匹配，不能用"."；
            String[] versionArr2 = appVersion.split("\\.");
            int idx = 0;
            int minLength = Math.min(versionArr1.length, versionArr2.length);// 取最小长度值
            int diff = 0;
            // Segments are compared by length first and then as strings, so "10" beats "9":
            // "1.10.0" against "1.9.5" stops at the second segment with diff 1.
            while (idx < minLength
                    && (diff = versionArr1[idx].length()
                    - versionArr2[idx].length()) == 0
                    && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {// 先比较长度再比较字符
                ++idx;
            }
            // When all shared segments match, the version with more segments wins: "1.2.1" against
            // "1.2" gives 1.
            diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
            return diff;
        }

        @Override
        public String toString() {
            // version_type and number are left out of this text.
            return "UpdateModel [version_no=" + version_no + ", md5=" + md5
                    + ", url=" + url + ", note=" + note + "]";
        }
    }

}
