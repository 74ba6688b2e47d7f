package com.lanrinor.mnaapp.bean;

/**
 * @ClassName: RingCommentResult
 * TODO: 动态评论
 */
public class RingCommentResult extends BaseBean {

    /**
     * data is a single Comment, not a list.
     */
    public Comment data;
}
