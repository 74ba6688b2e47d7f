/*
 * Shows the home page star-making banner. onItemClick takes a Template103Bean and gives its banner
 * list to a gallery-style banner, and any other item hides the whole view. The adapter is created
 * for the first non-empty list and only has its data replaced afterwards.
 */
package com.lanrinor.mnaapp.template.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BannerData;
import com.lanrinor.mnaapp.bean.Template103Bean;
import com.lanrinor.mnaapp.template.base.BaseLinearTemplateView;
import com.youth.banner.Banner;

import app.adapter.BannerImageAdapter;

import java.util.List;

/**
 * 首页明星制作
 */

public class Template103View extends BaseLinearTemplateView {

    public Template103Bean bean;
    public Banner makeBanner;//banner控件
    public BannerImageAdapter makeBannerAdapter;

    public Template103View(Context context) {
        super(context);
    }

    public Template103View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Template103View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void release() {

    }

    @Override
    public void initViews() {
        makeBanner = findViewById(R.id.template_103_banner_make);
    }

    @Override
    public void onItemClick(Object item, int position) {
        // A null item or one of another type hides the template, so stale banner content is not
        // left showing.
        if (item != null && context != null && item instanceof Template103Bean) {
            setVisibility(View.VISIBLE);
            this.bean = (Template103Bean) item;
            setMakeBannerAdapter(this.bean.list);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置banner数据适配器,明星制作banner广告
     */
    private void setMakeBannerAdapter(List<BannerData> bannerList) {
        // The adapter is built with the context cast to BaseActivity, so the banner is hidden when
        // the context is not an activity.
        if (context != null && context instanceof Activity) {//必须传入实例对象而非全局对象
            if (bannerList != null && !bannerList.isEmpty()) {
                makeBanner.setVisibility(View.VISIBLE);
                if (makeBannerAdapter == null) {
                    // The last argument is 1 here, while the top banner template passes 0 to the
                    // same adapter class.
                    makeBannerAdapter = new BannerImageAdapter((BaseActivity) context, bannerList, 1);
                    makeBanner.setAdapter(makeBannerAdapter);
                    // The gallery effect is applied only once, when the adapter is first created.
                    // It uses 10 and 8, while the top banner uses 10 and 5.
                    makeBanner.setBannerGalleryEffect(10, 8, 0.0F);
                } else {
                    makeBannerAdapter.setDatas(bannerList);
                }
            } else {
                // An empty or null list hides only the banner, and the rest of the template stays
                // visible.
                makeBanner.setVisibility(View.GONE);
            }
        } else {
            makeBanner.setVisibility(View.GONE);
        }
    }

}
