/*
 * Parses one page of posts into RingRows; getNextPageIndex converts the string index, passing -1
 * as the fallback.
 */
package com.lanrinor.mnaapp.bean;

import java.util.List;

/**
 * @ClassName: RingListResult
 * TODO: 动态列表返回的数据
 */
public class RingListResult extends BaseBean {

    public RingData data;

    public static class RingData extends BaseBean {

        public String nextPageIndex;
        public List<RingRows> rows;

        public int getNextPageIndex() {
            return convertStringToInteger(nextPageIndex, -1);
        }
    }
}
