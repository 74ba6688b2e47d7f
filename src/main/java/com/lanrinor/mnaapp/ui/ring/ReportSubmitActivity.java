/*
 * Lets the user pick one of five reason tabs and submit a report for the id from the "user_id"
 * intent extra. Each tab's click goes to this activity's onClick, which marks only the tapped tab
 * selected. The submit button reads the selected tab's text as the reason and calls reportComment;
 * on success the screen closes 300 ms later.
 */
package com.lanrinor.mnaapp.ui.ring;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;

import com.gyf.immersionbar.ImmersionBar;
import app.api.CommentApi;
import app.ui.callback.OnDataChangeListener;
import app.ui.comment.aop.SingleClick;
import app.util.LogUtils;

import java.util.List;

/**
 * 举报页面
 */

public class ReportSubmitActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.tv_ringht)
    public TextView tv_ringht;
    @BindViews({R.id.tv_transgress, R.id.tv_eroticism, R.id.tv_abuse, R.id.tv_ad, R.id.tv_tort})
    public List<TextView> tabs;

    public String uId;     //举报的用户id
    public String reportMsg; //举报理由
    /**
     * Index into tabs of the chosen reason, where -1 means none chosen. In that case reportMsg
     * stays null and an empty reason is sent.
     */
    public int selctIndex = -1;

    @Override
    public void getData() {
        uId = getIntentData("user_id");
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
        tv_ringht.setText(getStringRes(R.string.submit));
    }

    @SingleClick
    @OnClick({R.id.iv_back, R.id.tv_ringht})
    public void onViewClick(View view) {
        // Calls the base onClick, not this class's override, so back and submit never change the
        // tab selection.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                activityFinish();
                break;

            case R.id.tv_ringht:
                if (selctIndex > -1) {
                    TextView textView = tabs.get(selctIndex);
                    reportMsg = textView.getText().toString();
                }
                LogUtils.info("reportMsg = " + reportMsg + " , uId = " + uId);
                submitReport();
                break;
        }
    }

    @Override
    public void setListener() {
        for (int i = 0; i < tabs.size(); i++) {
            // Registers this activity's onClick on each tab, which routes the click to selectTab.
            tabs.get(i).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_submit;
    }

    public final void selectTab(View view) {
        // Views outside tabs give -1 and are ignored; otherwise exactly one tab ends up selected.
        // For example, tapping the third tab sets selctIndex to 2 and deselects the rest.
        int indexOf = tabs.indexOf(view);
        if (indexOf < 0)
            return;
        selctIndex = indexOf;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(indexOf == i);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        selectTab(view);
    }


    /**
     * 举报
     */
    public final void submitReport() {
        String msg = TextUtils.isEmpty(reportMsg) ? "" : reportMsg;
        CommentApi.getInstance().reportComment(this, uId, msg, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {

                if (bean instanceof BaseBean) {
                    BaseBean baseBean = (BaseBean) bean;
                    if (baseBean.isSuccess()) {
                        // The toast below shows on both success and failure, and the finish is
                        // posted 300 ms later on handler.
                        handler.postDelayed(() -> activityFinish(), 300);
                    }
                    showToast(baseBean.msg);
                }

            }

            @Override
            public void onRequestFailed(int statusCode, int id) {

            }
        });
    }

}
