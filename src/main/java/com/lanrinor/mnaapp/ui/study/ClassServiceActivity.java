/*
 * Collects a service request form (message, name, phone, gender, age and address) and submits it
 * through ClassApi. Clicks arrive in onViewClick: the back area finishes the activity, the gender
 * text opens a two-choice dialog, and the submit button runs toServer. The dialog's left and right
 * callbacks write the chosen label into tv_sex. toServer stops at the first empty required field
 * or invalid phone number with a toast. Otherwise it sends every field's text, and on a successful
 * reply it shows a confirmation and finishes after a short delay.
 */
package com.lanrinor.mnaapp.ui.study;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.view.XEditText;

import com.gyf.immersionbar.ImmersionBar;
import app.api.ClassApi;
import app.ui.callback.OnDataChangeListener;
import app.ui.callback.OnDialogClickListener;
import app.ui.comment.aop.SingleClick;
import app.util.ClickUtils;
import app.util.DialogHelper;
import app.util.StringUtils;

public class ClassServiceActivity extends BaseActivity implements OnDialogClickListener {

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.et_msg)
    public XEditText et_msg;
    @BindView(R.id.et_name)
    public XEditText et_name;
    @BindView(R.id.et_phone)
    public XEditText et_phone;
    @BindView(R.id.et_age)
    public XEditText et_age;
    @BindView(R.id.et_address)
    public XEditText et_address;
    @BindView(R.id.tv_sex)
    public TextView tv_sex;

    @Override
    public void getData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_service;
    }

    @Override
    public void initView() {
        // Offsets rl_back so the title area clears the status bar.
        ImmersionBar.setTitleBar(this, rl_back);
    }


    @Override
    public void setListener() {

    }

    // repeated clicks are filtered by the SingleClick aspect
    @SingleClick
    @OnClick({R.id.rl_back, R.id.bt_submit, R.id.tv_sex})
    public void onViewClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                activityFinish();
                break;
            case R.id.bt_submit:
                toServer();
                break;
            case R.id.tv_sex:
                // The activity itself is passed as the listener, so the dialog's choice comes back
                // through onClickLeft or onClickRight.
                DialogHelper.getInstance().showGenderDialog(this, true, this);
                break;
        }
    }

    @Override
    public void onClickLeft() {
        // The left choice maps to the male label and the right choice to the female label. The
        // text is sent as-is in toServer.
        tv_sex.setText(getStringRes(R.string.man));
    }

    @Override
    public void onClickRight() {
        tv_sex.setText(getStringRes(R.string.woman));
    }

    public final void toServer() {
        // Checks run in the order message, name, phone, so only the first empty field's hint is
        // shown. Age, address and gender are not required and may be sent blank.
        if (!validateField(et_msg, R.string.service_error_hint_msg)) {
            return;
        }
        if (!validateField(et_name, R.string.service_error_hint_name)) {
            return;
        }
        if (!validateField(et_phone, R.string.service_error_hint_phone)) {
            return;
        }
        // The format check runs only once the phone field is known to be non-empty.
        if (!ClickUtils.isPhoneNumber(StringUtils.getText(et_phone))) {
            showToast("请输入正确的手机号");
            return;
        }
        ClassApi.getInstance().submitFeedbackDetails(this, StringUtils.getText(et_msg),
                StringUtils.getText(et_name), StringUtils.getText(et_phone), StringUtils.getText(tv_sex),
                StringUtils.getText(et_age), StringUtils.getText(et_address), new OnDataChangeListener() {
                    @Override
                    public void onRequestFailed(int statusCode, int id) {

                    }

                    @Override
                    public void onReply(int statusCode, int result, String response, Object bean, int id) {
                        // A reply whose bean is not a BaseBean shows no toast at all.
                        if (bean instanceof BaseBean) {
                            BaseBean returnBean = (BaseBean) bean;
                            String msg;
                            if (returnBean.isSuccess()) {
                                msg = "提交成功，我们会尽快进行处理";
                                // The finish is posted 400 ms later, and the toast below is shown
                                // right away.
                                handler.postDelayed(() -> activityFinish(), 400);
                            } else {
                                msg = returnBean.msg;
                            }
                            showToast(msg);
                        }
                    }
                });
    }

    /**
     * Returns false and shows the hint string for the resource id when the field's text is empty.
     * For example, a blank et_name shows service_error_hint_name.
     */
    public final boolean validateField(XEditText editText, int id) {
        String text = StringUtils.getText(editText);
        if (TextUtils.isEmpty(text)) {
            DialogHelper.getInstance().showToast(this, getStringRes(id));
            return false;
        }
        return true;
    }

}
