/*
 * Holds the identifiers returned when an order is placed, one public string per field.
 */
package com.lanrinor.mnaapp.bean;

/**
 * 下单返回的数据
 */
public class OrderResult extends BaseBean {
    public String order_id;
    public String prepay_id;
    public String alipay_notify_url;
}
