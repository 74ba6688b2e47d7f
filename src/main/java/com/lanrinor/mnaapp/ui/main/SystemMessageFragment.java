package com.lanrinor.mnaapp.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseLazyFragment;

import app.config.IntentNavigator;
import app.ui.comment.aop.SingleClick;
import app.util.LogUtils;

import androidx.core.util.Pair;

public class SystemMessageFragment extends BaseLazyFragment {
    public static final String TAG = SystemMessageFragment.class.getSimpleName();
    @BindView(R.id.iv_go)
    public ImageView iv_go;
    @BindView(R.id.tv_msg_count)
    public TextView tv_msg_count;
    public MessageMainActicity activity;
    public static SystemMessageFragment newInstance() {
        return new SystemMessageFragment();
    }

    @Override
    public void initData() {
        LogUtils.info("SystemMessageFragment initData");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_system;
    }

    @Override
    public void initView() {

        // The fragment must be hosted by MessageMainActicity, or this cast throws. onViewClick
        // uses activity, so a click before initView would fail.
        activity = (MessageMainActicity) getActivity();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void getDataInfo(boolean isRefresh) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SingleClick
    @OnClick({R.id.rl_item})
    public void onViewClick(View view) {
        onClick(view);
        switch (view.getId()) {
            case R.id.rl_item:
                // This is the same badge reset as resetMessageCount in NotifyMessageFragment,
                // inlined.
                tv_msg_count.setText("0");
                tv_msg_count.setVisibility(View.INVISIBLE);
                // "1" is the system notify code that NotifyListActivity reads as notify_type.
                IntentNavigator.getInstance().startNotifyList(activity, "1", new Pair(iv_go, activity.getStringRes(R.string.share_back)));
                break;
        }
    }
}
