/*
 * Course entry bean. isComplete is true only when is_complete is "0", and isPrimary is true when a
 * non-empty name contains the marker text checked there.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ClassData extends BaseBean implements Serializable {
    public String id;
    public String is_complete;
    public String countcategory;
    public String imgurl;
    public String name;
    public String title;

    public boolean isComplete() {
        return TextUtils.equals(is_complete, "0");
    }

    public boolean isPrimary() {
        if (!TextUtils.isEmpty(name) && name.contains("初级")) {
            return true;
        }
        return false;
    }
}
