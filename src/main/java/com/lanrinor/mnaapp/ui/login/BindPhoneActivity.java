/*
 * Binds a phone number to a third-party login. The screen reuses the shared phone and code form,
 * hides the invite row and relabels the login button. getData copies the third-party token,
 * openid, expiry, user name and oauth extras from the launching Intent. toServer later sends them
 * to LoginApi.completeRegistration, together with the entered phone, the code and the opt saved by
 * the code request. Clicks on bt_verify and bt_login are handled by the parent class, while
 * onViewClick goes through the repeat-click check before reaching the parent's onClick.
 */
package com.lanrinor.mnaapp.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;

import com.gyf.immersionbar.ImmersionBar;
import app.api.LoginApi;
import app.ui.comment.aop.SingleClick;
import app.ui.comment.aop.SingleClickAspect;
import app.ui.comment.aop.ViewClickChecker;
import app.util.ClickUtils;
import app.util.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Method;

/**
* <p>
* 描述：绑定手机号界面
* </p>
*/
public class BindPhoneActivity extends LoginBaseActivity {
    /**
     * onViewClick 的切点静态信息
     */
    public static JoinPoint.StaticPart onViewClickStaticPart = null;

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.rl_view)
    public RelativeLayout rl_view;

    /**
     * Filled from Intent extras in getData. Each stays null when the Intent or its extra is
     * absent, and all five are passed unchanged to completeRegistration.
     */
    public String token;
    public String openId;
    public String userName;
    public String oauth;
    public String expiresIn;

    static {
        // Runs once at class load, so onViewClickStaticPart is set before any onViewClick call
        // builds a join point from it.
        initStaticParts();
    }

    public static void initStaticParts() {
        Factory factory = new Factory("BindPhoneActivity.java", BindPhoneActivity.class);
        // Describes the execution of public void onViewClick(View view) in this class; onViewClick
        // pairs it with each call's target and argument.
        onViewClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClick", "com.lanrinor.mnaapp.ui.login.BindPhoneActivity",
                        "android.view.View", "view", "", "void"), 72);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    public void getData() {
        super.getData();
        Intent intent = getIntent();
        if (intent != null) {
            token = intent.getStringExtra("token");
            openId = intent.getStringExtra("openid");
            // The expiry arrives as a String extra under exactly this key, so the sender must use
            // the same spelling.
            expiresIn = intent.getStringExtra("expries_in");
            userName = intent.getStringExtra("username");
            oauth = intent.getStringExtra("oauth");

        }
    }

    @Override
    public void initView() {
        super.initView();

        // Lets ImmersionBar fit rl_back to the status bar, so the back row is not drawn underneath
        // it.
        ImmersionBar.setTitleBar(this, rl_back);

        // Binding needs no invite code. The hidden field stays empty, which checkInvitationCode
        // accepts, so the shared login check still passes.
        ll_invite.setVisibility(View.GONE);
        bt_login.setText(getStringRes(R.string.bind_confrim));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setListener() {
        super.setListener();
        // The back row closes the screen without sending anything.
        rl_back.setOnClickListener((v) -> activityFinish());
        rl_view.setOnClickListener((v) -> ClickUtils.hideKeyboard(rl_view));
    }

    @SingleClick
    public void onViewClick(View view) {
        // Packs this activity and the clicked view into a join point, so the advice can read the
        // argument list and the method's @SingleClick annotation.
        JoinPoint joinPoint = Factory.makeJP(onViewClickStaticPart, this, this, view);
        onViewClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * 防重复点击：找到被点击的 View，未判定为重复点击时才执行点击逻辑
     */
    public static final void onViewClickAdvice(BindPhoneActivity activity, View view, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        View clickedView = null;
        // Takes the first View among the join point's arguments; with a single argument that is
        // view itself.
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
        // The click goes on only when ViewClickChecker does not report a repeat for this view
        // under the annotation's value.
        if (!ViewClickChecker.isRepeatClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            onViewClickBody(activity, view, proceedingJoinPoint);
        }
    }

    public static final void onViewClickBody(BindPhoneActivity activity, View view, JoinPoint joinPoint) {
        activity.superOnClick(view);
    }

    private void superOnClick(View view) {
        // Forwards to LoginBaseActivity.onClick, which runs its own repeat-click check and handles
        // bt_verify and bt_login.
        super.onClick(view);
    }


    @Override
    public void toServer() {
        // opt holds the value saved by the last successful code request and stays null if none
        // succeeded.
        LoginApi.getInstance().completeRegistration(this, StringUtils.getText(et_phone),
                StringUtils.getText(et_verify), token, openId, expiresIn, userName, oauth, opt);
    }
}
