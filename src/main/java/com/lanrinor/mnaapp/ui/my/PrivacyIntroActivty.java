/*
 * Shows a static privacy intro page from its layout: no data is loaded, the back bar is fitted to
 * the status bar through ImmersionBar, and tapping it closes the screen.
 */
package com.lanrinor.mnaapp.ui.my;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

public class PrivacyIntroActivty extends BaseActivity {

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_introl;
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
        rl_back.setOnClickListener(v -> activityFinish());
    }
}
