/*
 * Holds a purchase response: signing fields in a PurchaseWechar, a payment string and the order
 * id.
 */
package com.lanrinor.mnaapp.bean;

public class PurchaseResult extends BaseBean {

    public PurchaseData data;

    public static class PurchaseData extends BaseBean {

        public PurchaseWechar sign;
        public String payStr;
        public String orderId;
    }
}
