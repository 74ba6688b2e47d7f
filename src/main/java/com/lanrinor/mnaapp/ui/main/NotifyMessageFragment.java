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

public class NotifyMessageFragment extends BaseLazyFragment {
    public static final String TAG = NotifyMessageFragment.class.getSimpleName();
    @BindView(R.id.iv_go_class)
    public ImageView iv_go_class;
    @BindView(R.id.iv_go_compaign)
    public ImageView iv_go_compaign;
    @BindView(R.id.tv_class_msg_count)
    public TextView tv_class_msg_count;
    @BindView(R.id.tv_compaign_msg_count)
    public TextView tv_compaign_msg_count;
    public MessageMainActicity activity;
    public static NotifyMessageFragment newInstance() {
        return new NotifyMessageFragment();
    }

    @Override
    public void initData() {
        LogUtils.info("NotifyMessageFragment initData");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_notify;
    }

    @Override
    public void initView() {
        // This cast ties the fragment to MessageMainActicity, and hosting it elsewhere throws
        // ClassCastException. The click handler relies on this field, so initView must run before
        // any click.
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
    @OnClick({R.id.rl_item_compaign, R.id.rl_item_class})
    public void onViewClick(View view) {
        // The base class handles the click before navigation.
        onClick(view);
        switch (view.getId()) {
            case R.id.rl_item_compaign:
                // The badge is reset before leaving, so it already reads 0 when the user returns.
                resetMessageCount(tv_compaign_msg_count);

                // "2" and "3" are the notify_type codes that NotifyListActivity reads; the codes
                // are listed there.
                IntentNavigator.getInstance().startNotifyList(activity, "2", new Pair(iv_go_compaign, activity.getStringRes(R.string.share_back)));
                break;
            case R.id.rl_item_class:
                resetMessageCount(tv_class_msg_count);
                IntentNavigator.getInstance().startNotifyList(activity, "3", new Pair(iv_go_class, activity.getStringRes(R.string.share_back)));
                break;
        }
    }

    public final void resetMessageCount(TextView tv_msg_count) {
        tv_msg_count.setText("0");
        // INVISIBLE keeps the badge's space in the layout, so the row does not shift.
        tv_msg_count.setVisibility(View.INVISIBLE);
    }
}
