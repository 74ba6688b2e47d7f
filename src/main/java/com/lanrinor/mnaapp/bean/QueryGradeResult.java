/*
 * Holds a rating query response whose data carries a single comment string.
 */
package com.lanrinor.mnaapp.bean;

/**
 * @ClassName: QueryGradeResult
 * TODO: 评分返回的实体类
 */
public class QueryGradeResult extends BaseBean {

    public QueryGradeData data;

    public static class QueryGradeData extends BaseBean {

        public String comment;
    }
}
