/*
 * Records which items the user has paid for: iswhole "1" marks everything bought, and objid lists
 * bought ids separated by commas.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

import app.util.ListUtils;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 课程是否已经购买
 */
public class PayInfo extends BaseBean implements Serializable {

    //是否购买了全部:"1"代表已购买全部
    public String iswhole;

    //判断详情页是否已购买
    public boolean isBuy(String id) {
        boolean hasPay = false;
        // An empty id, the id "0" or an empty objid all give false before any lookup.
        if (!TextUtils.isEmpty(id) && !id.equals("0") && !TextUtils.isEmpty(objid)) {
            if (isBuyAll()) {
                //已经购买全部
                hasPay = true;
            } else {
                // Matches whole elements: with objid "12,35", id "35" counts as bought but "3"
                // does not.
                hasPay = ListUtils.arrayToList(objid.split(",")).contains(id);
            }
        }
        return hasPay;
    }

    //是否买了全部
    public boolean isBuyAll() {
        return TextUtils.equals(iswhole, "1");
    }

    //已经购买的详情id,用","分割
    public String objid;

    public void setIswhole(boolean isWhole) {
        // Passing false leaves iswhole as it was.
        if (isWhole) {
            iswhole = "1";
        }
    }

    public void setObjid(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        List<String> list = ListUtils.arrayToList(id.split(","));
        if (!list.contains(id)) {
            list.add(id);
        }

        objid = StringUtils.listToString(list);
    }
}
