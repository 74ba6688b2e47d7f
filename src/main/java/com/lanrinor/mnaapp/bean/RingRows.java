/*
 * Holds one post with its author, images, comments and like state, and turns raw string fields
 * into display values. Dates come from createtime through DateFormatter, counts go through
 * ClickUtils.formatNumber, and updateZanCount keeps praisecount in step with local like changes.
 * Equality rests on id alone.
 */
package com.lanrinor.mnaapp.bean;

import android.text.TextUtils;

import app.util.ClickUtils;
import app.util.DateFormatter;
import app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @ClassName: RingRows
 * TODO: 动态Item
 */
public class RingRows extends BaseBean {

    //动态内容
    public String content;
    public String createtime;
    public String is_praise;
    public String id;
    public String praisecount;
    public String userid;
    public List<String> images;
    //评论总条数
    public String commentcount;
    //是否精华
    public String isuse;
    //动态状态
    public String estate;
    //评论集合
    public List<Comment> contents_comment;
    //用户信息
    public User user;

    public String getContent() {
        return content;
    }

    public List<Comment> getContentsComment() {
        // A null or empty list is replaced by a new ArrayList stored back on the row, so callers
        // can add comments to the returned list without a null check.
        if (ListUtils.isEmpty(contents_comment)) {
            contents_comment = new ArrayList<>();
        }

        return contents_comment;
    }

    //日期展示
    public String getDate() {
        return DateFormatter.formatDate(createtime, "yyyy.MM.dd");
    }

    public String getDay() {
        return DateFormatter.formatDate(createtime, "dd");
    }

    public String getMonth() {
        return DateFormatter.formatDate(createtime, "MM");
    }

    public String getTime() {
        return DateFormatter.formatDate(createtime, "HH:mm");
    }

    public String getYear() {
        return DateFormatter.formatDate(createtime, "yyyy");
    }

    public boolean isPraise() {
        //1 : 已赞   其他值都是未赞
        return TextUtils.equals(is_praise, "1");
    }

    public void setContentsCommentList(List<Comment> contentsComment) {
        this.contents_comment = contentsComment;
    }

    //添加或者减去多少个点赞
    public String updateZanCount(long changeCount) {
        // praisecount is parsed with 0 as the fallback and the sum stored back as is: "9" with +1
        // stores "10", and "0" with -1 stores "-1".
        long count = getZanCount() + changeCount;
        //将更新后的值存储起来
        setPraisecount(String.valueOf(count));
        return ClickUtils.formatNumber(count);
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public long getZanCount() {
        return convertStringToLong(praisecount, 0);
    }

    public String getZanCountFormat() {
        return ClickUtils.formatNumber(getZanCount());
    }

    public void setIsPraise(boolean isPraise) {
        // Writes "1" or "0", so isPraise reads back exactly the value set here.
        this.is_praise = isPraise ? "1" : "0";
    }

    @Override
    public int hashCode() {

        // Hashes only id to match equals, so rows with the same id count as duplicates in sets and
        // list lookups, and two rows with null ids are equal.
        return Objects.hash(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RingRows)) {
            return false;
        }
        RingRows that = (RingRows) obj;
        return Objects.equals(this.id, that.id);
    }

}
