/*
 * Response that carries a favorableprice string inside data.
 */
package com.lanrinor.mnaapp.bean;

public class IncodeResult extends BaseBean {
    public IncodeData data;

    public static class IncodeData extends BaseBean {

        public String favorableprice;
    }
}
