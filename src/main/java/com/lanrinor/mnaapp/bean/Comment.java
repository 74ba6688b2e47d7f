/*
 * Comment bean with its author and addressee. Praise state and count are stored as strings and
 * read through the lenient BaseBean conversions, and equality depends only on id.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

import app.util.ClickUtils;
import app.util.DateFormatter;

import java.util.Objects;

public class Comment extends BaseBean {

    public String id;
    public String parentid;
    public String createtime;
    public String level;
    public String userid;
    public String touserid;
    public String contents;
    public String praisecount;
    public String is_praise;
    public String objid;
    public String tocommentid;
    public User commentator;
    public User receiver;

    public String getTime() {
        if (TextUtils.isEmpty(createtime)) {
            return "";
        }
        return DateFormatter.formatTime(createtime);
    }

    /**
     * A missing or non-numeric praisecount counts as 0.
     */
    public long getZanCount() {
        return convertStringToLong(praisecount, 0);
    }

    public boolean isPraise() {
        return TextUtils.equals(is_praise, "1");
    }

    public void setIsPraise(boolean isZan) {
        this.is_praise = isZan ? "1" : "0";
    }

    public String getContent() {
        return contents;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    /**
     * Adds value to the stored count and writes the result back, so praisecount "5" with value 1
     * becomes "6"; a negative value lowers it. Returns the new count formatted by
     * ClickUtils.formatNumber.
     */
    public String updateZanCount(long value) {
        long mCount = getZanCount() + value;
        praisecount = mCount + "";
        return ClickUtils.formatNumber(mCount);
    }

    public String getZanCountFormat() {
        return ClickUtils.formatNumber(getZanCount());
    }

    public String getImgUrl(){
        // Uses the receiver's picture when there is a receiver, otherwise the commentator's.
        return receiver!=null?receiver.pictureid:commentator.pictureid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Comment)) return false;
        Comment comment = (Comment) o;
        return Objects.equals(id, comment.id);
    }

    @Override
    public int hashCode() {

        return Objects.hash(id);
    }
}
