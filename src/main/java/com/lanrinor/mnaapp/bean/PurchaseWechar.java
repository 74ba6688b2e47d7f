/*
 * Holds the app id, nonce, prepay id, partner id, timestamp and signature returned for a payment
 * request.
 */
package com.lanrinor.mnaapp.bean;

public class PurchaseWechar extends BaseBean {

    public String appid;
    public String noncestr;
    public String prepayid;
    public String partnerid;
    public String timestamp;
    public String sign;

}
