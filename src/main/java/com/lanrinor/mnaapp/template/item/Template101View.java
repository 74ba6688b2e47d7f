/*
 * Shows the home page top advertising banner. onItemClick takes a Template101Bean, makes the view
 * visible and passes its banner list to a gallery-style banner. Any other item hides the whole
 * view. The adapter is created for the first non-empty list and reused for later lists.
 */
package com.lanrinor.mnaapp.template.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BannerData;
import com.lanrinor.mnaapp.bean.Template101Bean;
import com.lanrinor.mnaapp.template.base.BaseLinearTemplateView;
import com.youth.banner.Banner;

import app.adapter.BannerImageAdapter;

import java.util.List;

/**
 * 101，首页顶部广告
 */

public class Template101View extends BaseLinearTemplateView {

    public Template101Bean bean;
    public Banner banner;//banner控件
    public BannerImageAdapter bannerAdapter;

    public Template101View(Context context) {
        super(context);
    }

    public Template101View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Template101View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void release() {

    }

    @Override
    public void initViews() {
        banner = findViewById(R.id.template_101_banner_top);
    }

    @Override
    public void onItemClick(Object item, int position) {
        // A null item or one of another type hides the template instead of leaving old content on
        // screen.
        if (item != null && context != null && item instanceof Template101Bean) {
            setVisibility(View.VISIBLE);
            this.bean = (Template101Bean) item;
            setTopBannerAdapter(this.bean.list);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置banner数据适配器,顶部滚动广告
     */
    private void setTopBannerAdapter(List<BannerData> bannerList) {
        // The adapter is built with the context cast to BaseActivity, so the banner is only filled
        // when the context is an activity and is hidden otherwise.
        if (context != null && context instanceof Activity) {//必须传入实例对象而非全局对象
            if (bannerList != null && !bannerList.isEmpty()) {
                banner.setVisibility(View.VISIBLE);
                // The first non-empty list builds the adapter and applies the gallery effect once.
                // Later lists only replace the adapter's data, so the banner keeps its setup.
                if (bannerAdapter == null) {
                    bannerAdapter = new BannerImageAdapter((BaseActivity) context, bannerList, 0);
                    banner.setAdapter(bannerAdapter);
                    banner.setBannerGalleryEffect(10, 5, 0.0F);
                } else {
                    bannerAdapter.setDatas(bannerList);
                }
            } else {
                // A null or empty list hides only the banner, and the template itself stays
                // visible.
                banner.setVisibility(View.GONE);
            }
        } else {
            banner.setVisibility(View.GONE);
        }
    }

}
