/*
 * Hosts the post list screen: reads the "ring_id" intent extra, passes it under the same key to a
 * new MyRingFragment placed in the fl_view container, and finishes when the back bar is tapped.
 */
package com.lanrinor.mnaapp.ui.ring;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;
import app.util.FragmentUtils;

/**
 * 我的帖子
 */

public class MyRingActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @Override
    public void getData() {
        String ringId = getIntentData("ring_id");

        Bundle bundle = new Bundle();
        bundle.putString("ring_id", ringId);
        // The fragment reads "ring_id" from these arguments in its own getData, so the key must
        // match on both sides.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), MyRingFragment.newInstance(), bundle, R.id.fl_view);
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
    }

    @Override
    public void setListener() {
        rl_back.setOnClickListener(v->activityFinish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }
}
