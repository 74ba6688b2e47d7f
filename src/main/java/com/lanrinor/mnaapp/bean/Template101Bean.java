/*
 * Holds a list of BannerData; templateType is preset to 101 so each instance carries its type.
 */
package com.lanrinor.mnaapp.bean;

import java.util.List;

/**
 *
 * TODO: 轮播图和菜单按钮
 */
public class Template101Bean {
    //模板类型
    public int templateType = 101;
    public List<BannerData> list;
}
