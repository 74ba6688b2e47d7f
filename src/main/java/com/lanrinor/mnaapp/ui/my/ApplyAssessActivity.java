/*
 * Collects an assessment application. Name, phone and address come from text fields, the sex comes
 * from a picker over a string array, and the day comes from a future-date picker. On submit,
 * toServer checks the five fields in a fixed order and stops at the first empty one with a toast.
 * If none is empty, it reads their text and passes it to UserApi.submitProfile. sexList is filled
 * in initView; the picker callback indexes into it.
 */
package com.lanrinor.mnaapp.ui.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.TimePickerView;
import com.lanrinor.mnaapp.R;
import app.api.UserApi;
import app.ui.comment.PickerDialogs;
import app.ui.comment.aop.SingleClick;
import app.util.ClickUtils;
import app.util.DialogHelper;
import app.util.StringUtils;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.view.XEditText;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Date;

public class ApplyAssessActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.tv_sex)
    public TextView tv_sex;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.et_name)
    public XEditText et_name;
    @BindView(R.id.et_phone)
    public XEditText et_phone;
    @BindView(R.id.et_address)
    public XEditText et_address;

    public ArrayList<String> sexList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_apply_assess;
    }

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
        // Supplies the options for the sex picker; the picker's selected index maps straight back
        // into this list.
        sexList = getStringList(R.array.sex);
    }

    @Override
    public void setListener() {
    }


    @OnClick({R.id.rl_back, R.id.bt_submit, R.id.tv_day, R.id.tv_sex})
    @SingleClick
    public void onViewClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                //退出当前界面
                activityFinish();
                break;
            case R.id.bt_submit:
                toServer();
                break;
            case R.id.tv_sex:
                // The soft keyboard is hidden before the picker opens so it is not left over the
                // picker.
                ClickUtils.hideKeyboard(v);
                PickerDialogs.showOptionPicker(this, sexList, (v2, options) -> {
                    // options is the selected index; choosing the second entry sets the text to
                    // sexList.get(1).
                    tv_sex.setText(sexList.get(options));
                });
                break;
            case R.id.tv_day:
                ClickUtils.hideKeyboard(v);
                Date date = new Date();
                // The picked day is written as a four-digit year, then a two-digit month and day,
                // joined by dots.
                String dayFormat = "yyyy.MM.dd";
                // The picker starts at the current date.
                PickerDialogs.showFutureTimePicker(this, TimePickerView.Type.YEAR_MONTH_DAY, date, dayFormat, time -> {
                    tv_day.setText(time);
                });
                break;
            default:
                break;
        }
    }

    //提交
    public final void toServer() {
        // Checks run in the order name, phone, sex, address, day, and short-circuit: the first
        // empty field shows one toast and the rest are not checked.
        if (!checkNotEmpty(et_name, R.string.service_error_hint_name)
                || !checkNotEmpty(et_phone, R.string.service_error_hint_phone)
                || !checkNotEmpty(tv_sex, R.string.service_error_hint_sex)
                || !checkNotEmpty(et_address, R.string.service_error_hint_address)
                || !checkNotEmpty(tv_day, R.string.service_error_hint_day)) {
            return;
        }
        String name = StringUtils.getText(et_name);//姓名
        String phone = StringUtils.getText(et_phone);//电话
        String sex = StringUtils.getText(tv_sex);//性别
        String day = StringUtils.getText(tv_day);//时间
        String address = StringUtils.getText(et_address);//地址
        // Values are passed in the order name, phone, sex, day, address, which differs from the
        // order they are checked in.
        UserApi.getInstance().submitProfile(this, name, phone, sex, day, address);
    }

    //检测是否为空
    public final boolean checkNotEmpty(XEditText editText, int msgResId) {
        String text = StringUtils.getText(editText);
        // TextUtils.isEmpty treats both null and an empty string as missing.
        if (TextUtils.isEmpty(text)) {
            DialogHelper.getInstance().showToast(this, "请完善报名信息");
            return false;
        }
        return true;
    }

    //检测是否为空
    public final boolean checkNotEmpty(TextView textView, int msgResId) {
        String text = StringUtils.getText(textView);
        if (TextUtils.isEmpty(text)) {
            DialogHelper.getInstance().showToast(this, "请完善报名信息");
            return false;
        }
        return true;
    }
}
