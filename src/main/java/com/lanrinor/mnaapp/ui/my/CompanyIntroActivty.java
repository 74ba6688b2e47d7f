/*
 * Shows a fixed company introduction whose content comes from the layout; getData loads nothing.
 * The only behaviour is the back bar, which closes the screen through a listener set in
 * setListener rather than a click annotation.
 */
package com.lanrinor.mnaapp.ui.my;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 文件描述：公司简介
 */
public class CompanyIntroActivty extends BaseActivity {
    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_intro;
    }

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
    }

    @Override
    public void setListener() {
        rl_back.setOnClickListener(v -> {
            //退出当前界面
            activityFinish();
        });
    }
}
