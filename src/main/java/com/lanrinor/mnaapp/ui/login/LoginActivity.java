/*
 * Runs the main login screen: phone-and-code login through the shared form, QQ, WeChat and Weibo
 * login, and links to the user and privacy agreements. Clicks bound to onViewClick pass the
 * repeat-click check, then the shared onClick, then a switch by view id. A third-party tap records
 * oauth, shows a loading view and starts authorization. The result comes back as a PlatformRecord
 * on the EventBus, registered in setListener and unregistered in onDestroy, and is sent with the
 * saved oauth to LoginApi.loginByOauth. The back key needs two presses within two seconds to
 * finish.
 */
package com.lanrinor.mnaapp.ui.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.core.util.Pair;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanrinor.mnaapp.R;

import app.api.LoginApi;
import app.auth.ThirdPartyAuth;
import app.config.ApiUrls;
import app.config.IntentNavigator;
import app.ui.comment.aop.SingleClick;
import app.ui.comment.aop.SingleClickAspect;
import app.ui.comment.aop.ViewClickChecker;
import e.n.a.bean.PlatformRecord;
import app.util.ClickUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

/**
* <p>
* 描述：登陆界面
* </p>
*/
public class LoginActivity extends LoginBaseActivity {
    /**
     * onViewClick 的切点静态信息
     */
    public static JoinPoint.StaticPart onViewClickStaticPart = null;

    @BindView(R.id.tv_user_protocol)
    public TextView tv_user_protocol;
    @BindView(R.id.tv_private_protocol)
    public TextView tv_private_protocol;
    @BindView(R.id.rl_view)
    public RelativeLayout rl_view;
    /**
     * 第三方登录标识，1：qq, 2:微信，3；微博
     */
    public String oauth;

    static {
        // Runs at class load, so the static part exists before the first click builds a join
        // point.
        initStaticParts();
    }

    public static void initStaticParts() {
        Factory factory = new Factory("LoginActivity.java", LoginActivity.class);
        onViewClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClick", "com.lanrinor.mnaapp.ui.login.LoginActivity",
                        "android.view.View", "view", "", "void"), 59);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void getData() {
        super.getData();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy has released the countdown handler, so no further
        // PlatformRecord events reach this activity.
        unRegisterEventBus();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Registering here, after the parent's listeners are set, lets onEventMainThread receive
        // the authorization result.
        registerEventBus();
    }


    @OnClick({R.id.ll_user_protocol, R.id.ll_private_protocol, R.id.iv_qq, R.id.iv_weixin, R.id.iv_weibo,
            R.id.rl_view})
    @SingleClick
    public void onViewClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onViewClickStaticPart, this, this, view);
        // The same view is both the join point argument and the direct argument passed on to the
        // body.
        onViewClickAdvice(this, view, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * 防重复点击：找到被点击的 View，未判定为重复点击时才执行点击逻辑
     */
    public static final void onViewClickAdvice(LoginActivity activity, View view, JoinPoint joinPoint,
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
        // Only a click that ViewClickChecker does not flag as a repeat reaches the id switch.
        if (!ViewClickChecker.isRepeatClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            onViewClickBody(activity, view, proceedingJoinPoint);
        }
    }

    public static final void onViewClickBody(LoginActivity activity, View v, JoinPoint joinPoint) {
        // Calls LoginBaseActivity.onClick first. Its switch matches none of the ids below, so for
        // these views it only adds that method's own repeat-click check.
        activity.superOnClick(v);
        switch (v.getId()) {
            case R.id.ll_user_protocol://用户协议
                // Pairs the protocol TextView with the share_back string for openLink; the URL
                // itself comes from ApiUrls.
                Pair userViewPair = new Pair<>(activity.tv_user_protocol, activity.getStringRes(R.string.share_back));
                IntentNavigator.getInstance().openLink(activity, false, ApiUrls.getInstance().serviceAgreementUrl(), "", "", userViewPair);
                break;

            case R.id.ll_private_protocol://隐私协议

                Pair privateViewPair = new Pair<>(activity.tv_private_protocol, activity.getStringRes(R.string.share_back));
                IntentNavigator.getInstance().openLink(activity, false, ApiUrls.getInstance().privacyAgreementUrl(), "", "", privateViewPair);
                break;
            case R.id.iv_qq://qq登录
                activity.loginWithPlatform(QQ.NAME);
                break;
            case R.id.iv_weixin://微信登录
                activity.loginWithPlatform(Wechat.NAME);
                break;
            case R.id.iv_weibo://微博登录
                activity.loginWithPlatform(SinaWeibo.NAME);
                break;
            case R.id.rl_view:
                ClickUtils.hideKeyboard(activity.rl_view);
                break;
        }
    }

    private void superOnClick(View view) {
        super.onClick(view);
    }


    /**
     * 使用平台登录
     *
     * @param platform
     */
    public final void loginWithPlatform(String platform) {
        // An unmatched platform name leaves oauth at its previous value.
        if (platform.equals(QQ.NAME)) {
            //QQ登录
            oauth = "1";
        } else if (platform.equals(Wechat.NAME)) {
            //微信登录
            oauth = "2";
        } else if (platform.equals(SinaWeibo.NAME)) {
            //微博登录
            oauth = "3";
        }
        showLoadingView();
        // Authorization starts 300 ms after the loading view is shown, on the activity's handler.
        handler.postDelayed(() -> ThirdPartyAuth.getInstance().authorize(LoginActivity.this, platform), 300);
    }

    /**
     * 获取平台用户信息
     *
     * @param record 平台返回的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlatformRecord record) {
        // Clears the loading view shown by loginWithPlatform first, even when the record holds no
        // platform data.
        showSuccessView();
        LogUtils.info("PlatformUserInfoEvent");
        PlatformDb userInfo = record.getPlatformDb();
        if (userInfo != null) {
            String token = userInfo.getToken();
            String openid = userInfo.getUserId();
            // The expiry becomes a decimal string; for example, 7776000 becomes "7776000".
            String expries_in = Long.toString(userInfo.getExpiresIn());
            String userName = userInfo.getUserName();
            LogUtils.info("openid = " + openid + " , expires_in = " + expries_in + " , userName = " + userName);

            // oauth is the value set by the last loginWithPlatform call, for example "2" after a
            // WeChat tap.
            LoginApi.getInstance().loginByOauth(this, oauth, token, openid, expries_in, userName);
        }
    }

    @Override
    public void toServer() {
        // opt was saved when the code request succeeded. The invite code may be empty, because
        // checkInvitationCode accepts that.
        LoginApi.getInstance().loginByPhone(this, StringUtils.getText(et_phone), StringUtils.getText(et_verify)
                , StringUtils.getText(et_invite), opt);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t=0 shows the toast and stores t. A press at t=1500 ms then
            // finishes, while a press at t=2500 ms only shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                exitTime = System.currentTimeMillis();
                showToast("再按一次退出应用程序");
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not close the
            // screen on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
