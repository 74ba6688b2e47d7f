/*
 * Holds a list of BannerData; templateType is preset to 103 without any assignment by the caller.
 */
package com.lanrinor.mnaapp.bean;

import java.util.List;

/**
 *
 * TODO: 单页大图片，可设置链接
 */
public class Template103Bean {
    //模板类型
    public int templateType = 103;
    public List<BannerData> list;
}
