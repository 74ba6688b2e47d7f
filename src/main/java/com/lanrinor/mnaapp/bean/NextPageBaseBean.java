/*
 * Shared parent for paged data; getNextPageIndex converts the string index, passing -1 as the
 * fallback.
 */
package com.lanrinor.mnaapp.bean;

/**
 *
 * TODO: 所有含有pageIndex的实体类都继承此类
 */
public class NextPageBaseBean extends BaseBean {

    public String nextPageIndex;

    public int getNextPageIndex() {
        return convertStringToInteger(nextPageIndex, -1);
    }
}
