/*
 * Holds the phone, verification-code and invite-code form shared by the login and bind-phone
 * screens. setListener wires bt_verify and bt_login to onClick. After the repeat-click check,
 * onClick either requests an SMS code through smsVerify or validates the three fields in order and
 * calls the subclass's toServer. A successful code request stores opt for toServer and starts a
 * countdown on the handler that locks bt_verify until the count drops below zero. The isVcodeError
 * flag is shared by the checks and by HintWatcher, which hides tv_fail_hint as input becomes
 * valid; onDestroy stops the countdown by releasing the handler.
 */
package com.lanrinor.mnaapp.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.VcodeResult;
import com.lanrinor.mnaapp.view.XEditText;

import app.api.LoginApi;
import app.ui.callback.OnDataChangeListener;
import app.ui.comment.aop.SingleClick;
import app.ui.comment.aop.SingleClickAspect;
import app.ui.comment.aop.ViewClickChecker;
import app.util.ClickUtils;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Method;

/**
* <p>
* 描述：登陆、绑定手机共有基类
* </p>
*/
public abstract class LoginBaseActivity extends BaseActivity {
    /**
     * onClick 的切点静态信息
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    @BindView(R.id.tv_fail_hint)
    public TextView tv_fail_hint;
    @BindView(R.id.bt_verify)
    public Button bt_verify;
    @BindView(R.id.bt_login)
    public Button bt_login;

    @BindView(R.id.et_phone)
    public XEditText et_phone;
    @BindView(R.id.et_verify)
    public XEditText et_verify;
    @BindView(R.id.et_invite)
    public XEditText et_invite;

    @BindView(R.id.ll_invite)
    public LinearLayout ll_invite;


    /**
     * Set from the code request's reply data and sent by subclasses in toServer. It stays null
     * until a request succeeds.
     */
    public String opt;
    /**
     * 验证码间隔倒计时
     */
    public int codeTime = -1;

    /**
     * Set by checkVCode, checkInvitationCode and showVCodeState. HintWatcher reads it to decide
     * whether typing may hide the hint.
     */
    public boolean isVcodeError = false;

    static {
        // Runs at class load, so onClickStaticPart is ready before any onClick builds a join
        // point.
        initStaticParts();
    }

    public static void initStaticParts() {
        Factory factory = new Factory("LoginBaseActivity.java", LoginBaseActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.lanrinor.mnaapp.ui.login.LoginBaseActivity",
                        "android.view.View", "v", "", "void"), 88);
    }

    @Override
    public void getData() {
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
        // Both buttons route to onClick, so the repeat-click check and the id switch apply to
        // them.
        bt_verify.setOnClickListener(this);
        bt_login.setOnClickListener(this);

        StringUtils.setInputFilter(et_invite);
        et_phone.addTextChangedListener(new HintWatcher(et_phone));
        et_verify.addTextChangedListener(new HintWatcher(et_verify));
        et_invite.addTextChangedListener(new HintWatcher(et_invite));
    }


    @SingleClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        // Hands the join point to the advice, which decides whether onClickBody runs.
        onClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * 防重复点击：找到被点击的 View，未判定为重复点击时才执行点击逻辑
     */
    public static final void onClickAdvice(LoginBaseActivity activity, View v, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
        for (Object arg : proceedingJoinPoint.getArgs()) {
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
        }
        if (clickedView == null) {
            return;
        }
        Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // The body runs only when ViewClickChecker does not flag this view as a repeat under the
        // annotation's value.
        if (!ViewClickChecker.isRepeatClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            onClickBody(activity, v, proceedingJoinPoint);
        }
    }

    public static final void onClickBody(LoginBaseActivity activity, View v, JoinPoint joinPoint) {
        activity.superOnClick(v);
        switch (v.getId()) {
            case R.id.bt_verify:
                //获取验证码
                ClickUtils.hideKeyboard(activity.bt_verify);
                activity.smsVerify();
                break;
            case R.id.bt_login:
                //登陆
                if (!activity.checkPhone(activity.et_phone, true) || !activity.checkVCode(activity.et_verify, true)
                        || !activity.checkInvitationCode(activity.et_invite, true)) {
                    LogUtils.error("无效的手机号或验证码或邀请码");
                    return;
                }

                activity.toServer();
                break;

        }
    }

    private void superOnClick(View v) {
        super.onClick(v);
    }

    /**
     * 检测邀请码格式是否正确
     */
    public boolean checkInvitationCode(XEditText et_invitationCode, boolean isShowHint) {
        String invitationCode = StringUtils.getText(et_invitationCode);
        // An empty code passes, and any length other than six fails; for example, "12345" fails
        // while "" and "ABC123" pass.
        if (!TextUtils.isEmpty(invitationCode) && invitationCode.length() != 6) {
            tv_fail_hint.setText(getStringRes(R.string.input_invitation_phone));
            tv_fail_hint.setVisibility(isShowHint ? View.VISIBLE : View.INVISIBLE);
            isVcodeError = true;
            return false;
        }
        isVcodeError = false;
        return true;
    }

    /**
     * 检测手机号是否合法
     */
    public boolean checkPhone(XEditText et_phoneNumber, boolean isShowHint) {
        // A null field counts as valid, and no hint is shown for it.
        if (et_phoneNumber == null) {
            // 给空的做处理
            return true;
        }
        String phone = StringUtils.getText(et_phoneNumber);
        // The hint text is set either way, but with isShowHint false it stays invisible.
        if (TextUtils.isEmpty(phone) || !ClickUtils.isPhoneNumber(phone)) {
            tv_fail_hint.setText(getStringRes(R.string.input_phone_error));
            tv_fail_hint.setVisibility((isShowHint) ? View.VISIBLE : View.INVISIBLE);
            return false;
        }
        return true;
    }

    /**
     * 检测验证码是否合法
     */
    public boolean checkVCode(XEditText et_vCode, boolean isShowHint) {
        String vcode = StringUtils.getText(et_vCode);
        // Only the length is checked: exactly six characters.
        if (TextUtils.isEmpty(vcode) || vcode.length() != 6) {
            tv_fail_hint.setText(getStringRes(R.string.input_vcode_error));
            tv_fail_hint.setVisibility((isShowHint) ? View.VISIBLE : View.INVISIBLE);
            isVcodeError = true;
            return false;
        }
        isVcodeError = false;
        return true;
    }

    /**
     * 显示提示文字
     */
    public void showVCodeState(String vcode, int errorHintId) {
        // Shows the hint from the given resource id only for an empty code; a non-empty code just
        // clears the error flag without hiding the hint.
        if (TextUtils.isEmpty(vcode)) {
            tv_fail_hint.setText(getStringRes(errorHintId));
            tv_fail_hint.setVisibility(View.VISIBLE);
            isVcodeError = true;
        } else {
            isVcodeError = false;
        }
    }

    /**
     * 获取验证码
     */
    public void smsVerify() {
        // An invalid phone shows the phone hint and sends no request.
        if (!checkPhone(et_phone, true)) {
            LogUtils.error("无效的手机号");
            return;
        }

        // The loading view is cleared again in both reply paths.
        showLoadingView();
        String phone = StringUtils.getText(et_phone);
        LoginApi.getInstance().requestVerifyCode(this, phone, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                showSuccessView();
                VcodeResult vcodeResult = JsonUtils.fromJson(response, VcodeResult.class);
                if (vcodeResult != null) {
                    // Only a success with data stores opt and starts the countdown. The server
                    // message is shown as a toast whether or not the request succeeded.
                    if (vcodeResult.isSuccess() && vcodeResult.data != null) {
                        opt = vcodeResult.data.getOpt();
                        codeTime = 60;
                        // Posting timeRunnable at once shows 60 on the button; after that the
                        // count updates once per second.
                        handler.post(timeRunnable);
                    }
                    showToast(vcodeResult.msg);
                } else {
                    // When the response cannot be parsed, codeTime becomes -1, and a countdown
                    // already running resets bt_verify on its next tick.
                    codeTime = -1;
                }

            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                showSuccessView();
                // A failed request ends any running countdown on its next tick, in the same way.
                codeTime = -1;
            }
        });


    }

    /**
     * 验证码倒计时
     */
    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // After releaseHandler nulls the handler, a pending run does nothing and the countdown
            // stops.
            if (handler == null) {
                return;
            }

            // Trace from 60: runs show 60 down to 0, one second apart. The run after 0 sees -1 and
            // restores the button about 61 seconds after the start.
            if (codeTime < 0) {
                bt_verify.setText(getStringRes(R.string.vcode_resend));
                bt_verify.setEnabled(true);
                bt_verify.setClickable(true);
                bt_verify.setSelected(false);
                // Removes every pending callback and message on the shared handler, not only this
                // runnable.
                handler.removeCallbacksAndMessages(null);
                codeTime = -1;

            } else {
                bt_verify.setEnabled(false);
                bt_verify.setClickable(false);
                bt_verify.setSelected(true);
                String time = String.format(getStringRes(R.string.vode_time_resend), codeTime);
                bt_verify.setText(time);
                // The count is shown before it is decremented, so 0 is displayed once before the
                // reset.
                codeTime--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 登陆
     */
    public abstract void toServer();


    /**
     * 释放handler
     */
    public final void releaseHandler() {
        // Removing the runnable first stops further ticks, and nulling the handler also makes any
        // run already queued return early.
        if (handler != null && timeRunnable != null) {
            handler.removeCallbacks(timeRunnable);
            timeRunnable = null;
        }
        handler = null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseHandler();
    }


    /**
     * watch编辑输入框
     */
    public class HintWatcher implements TextWatcher {
        /**
         * The field this watcher was added to; its id picks which branch runs.
         */
        public View watchedView;

        public HintWatcher(View view) {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hides the hint as input becomes valid but never shows it; only the check methods
            // show it.
            int watchedViewId = watchedView.getId();
            if (et_phone != null && watchedViewId == et_phone.getId()) {
                // The phone hint clears only when the number is valid and no code or invite error
                // is pending.
                if (ClickUtils.isPhoneNumber(s.toString()) && !isVcodeError) {
                    tv_fail_hint.setVisibility(View.INVISIBLE);
                }
            } else if (watchedViewId == et_verify.getId()) {
                // Any edit to the code field clears a pending error hint, whatever was typed.
                if (isVcodeError) {
                    tv_fail_hint.setVisibility(View.INVISIBLE);
                }
            } else if (watchedViewId == et_invite.getId()) {
                //当前输入框是邀请码框
                String inviteCode = s.toString();
                // Example: "" or "ABC123" hides the hint, while "ABC12" leaves it as it was.
                if (TextUtils.isEmpty(inviteCode) || inviteCode.length() == 6) {
                    //输入框为空或者达到6位时不提示
                    tv_fail_hint.setVisibility(View.INVISIBLE);
                }
            }

        }
    }
}
