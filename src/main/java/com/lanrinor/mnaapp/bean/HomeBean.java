/*
 * Shared fields for home page items; isVideo is true only when type is "2".
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

public class HomeBean extends BaseBean {
    public String id;
    public String type;
    public String imgurl;
    public String url;
    public String mediaurl;

    public boolean isVideo() {
        return TextUtils.equals(type, "2");
    }
}
