/*
 * Message centre screen that hosts three fragments, one per message group, and fills their unread
 * badges from a single status request. initView adds the fragments, getData requests the counts,
 * and showMessageCount writes each count into a TextView owned by a fragment, so the reply must
 * arrive after those fragments have created their views. The back row closes the screen through
 * activityFinish.
 */
package com.lanrinor.mnaapp.ui.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.MessageNotifyResult;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.api.NotifyApi;
import app.ui.callback.OnMessageNotifyListener;
import app.util.LogUtils;

/**
 * 消息中心：系统通知、活动/班级通知、评论消息三块，未读数来自 information/index。
 * 下拉刷新由 CommentMainMessageFragment 接管（同时刷新未读数和当前评论列表）。
 */
public class MessageMainActicity extends BaseActivity {

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    /**
     * Bound before the fragments are created, so CommentMainMessageFragment can take it over in its
     * initView.
     */
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    public SystemMessageFragment systemMessageFragment;
    public NotifyMessageFragment notifyMessageFragment;
    public CommentMainMessageFragment commentMainMessageFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_main;
    }

    @Override
    public void initView() {
        // Pads the title bar so it sits below the status bar.
        ImmersionBar.setTitleBar(this, rl_back);
        initFragments();
    }

    public final void initFragments() {
        systemMessageFragment = SystemMessageFragment.newInstance();
        notifyMessageFragment = NotifyMessageFragment.newInstance();
        commentMainMessageFragment = CommentMainMessageFragment.newInstance();
        // The commit runs later on the main thread, so the fragments' views do not exist yet when
        // initFragments returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_system_msg, systemMessageFragment, SystemMessageFragment.TAG)
                .add(R.id.fl_notify_msg, notifyMessageFragment, NotifyMessageFragment.TAG)
                .add(R.id.fl_comment_msg, commentMainMessageFragment, CommentMainMessageFragment.TAG)
                .commit();
    }

    @Override
    public void setListener() {
        rl_back.setOnClickListener(v -> activityFinish());
    }

    @Override
    public void getData() {
        getDataInfo();
    }

    /**
     * 获取各类未读消息数
     */
    public void getDataInfo() {
        LogUtils.info("MessageMainActicity getDataInfo");
        NotifyApi.getInstance().fetchNotifyStatus(this, new OnMessageNotifyListener() {
            @Override
            public void onNotifyResult(MessageNotifyResult result) {
                // A null result, a failure flag or missing data each leave the badges as they are;
                // only the failure flag tells the user, by showing the server message.
                if (result == null) {
                    LogUtils.error("messageNotifyResult is null return");
                    return;
                }
                if (!result.isSuccess()) {
                    showToast(result.msg);
                    return;
                }
                MessageNotifyResult.MessageNotifyData data = result.data;
                if (data == null) {
                    LogUtils.error("data is null return");
                    return;
                }
                showMessageCount(data);
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                // Failures are only logged, so the badges keep their previous values.
                LogUtils.error("MessageMainActicity getDataInfo error");
            }
        });
    }

    /**
     * 显示各类未读数：系统、活动、班级、收到的评论
     */
    public final void showMessageCount(MessageNotifyResult.MessageNotifyData data) {
        setCountText(systemMessageFragment.tv_msg_count, data.getSystemcount(), data.getSystemcountStr());
        setCountText(notifyMessageFragment.tv_compaign_msg_count, data.getActivitycount(), data.getActivitycountStr());
        setCountText(notifyMessageFragment.tv_class_msg_count, data.getCurriculumcount(), data.getCurriculumcountStr());
        // The comment count is passed only as text; the fragment's own setCountText decides how it
        // is shown.
        commentMainMessageFragment.setCountText(commentMainMessageFragment.tv_get_msg_count, data.getCommentscountStr());
    }

    /**
     * A count of 0 hides the badge the same way the fragments' own reset does (INVISIBLE keeps the
     * row from shifting).
     */
    public final void setCountText(TextView countTv, int count, String countStr) {
        // Example: count 3 with text "3" shows the badge, while count 0 sets the text but hides
        // it, so the text given for zero is never seen.
        countTv.setText(countStr);
        countTv.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
