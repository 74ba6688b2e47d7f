/*
 * Parses one page of the user's own posts into RingRows items; getNextPageIndex converts the
 * string index with -1 passed as the fallback.
 */
package com.lanrinor.mnaapp.bean;

import java.util.List;

/**
 *
 * TODO: 我的动态 集合实体类
 */
public class MyDyListResult extends BaseBean {

    public MyDyData data;

    public static class MyDyData extends BaseBean {
        public String nextPageIndex;
        public List<RingRows> rows;

        public int getNextPageIndex() {
            return convertStringToInteger(nextPageIndex, -1);
        }
    }
}
