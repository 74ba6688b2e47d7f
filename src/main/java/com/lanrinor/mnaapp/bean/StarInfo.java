/*
 * Adds a user name, title and brief to the fields inherited from HomeBean.
 */
package com.lanrinor.mnaapp.bean;

/**
 *
 * TODO: 嘉宾 评委实体类
 */
public class StarInfo extends HomeBean {
    public String username;
    public String title;
    public String brief;
}
