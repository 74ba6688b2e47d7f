/*
 * Settings screen that shows the user's name, intro and avatar from mInfo, the bind state of three
 * third-party accounts, and actions for logout, app settings and profile editing. Clicks go from
 * onViewClick through onViewClickAdvice, which drops repeat clicks, to onViewClickBody. Binding or
 * unbinding starts in bindPlatform, records the platform in curName and oauth, and asks
 * ThirdPartyAuth to authorize. The result arrives as a PlatformRecord event that sends the bind or
 * unbind request, and the reply updates mInfo and the labels. These steps share curName and oauth,
 * so one flow must finish before the next starts.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.ui.login.LoginActivity;

import com.gyf.immersionbar.ImmersionBar;
import app.api.LoginApi;
import app.api.UserApi;
import app.auth.ThirdPartyAuth;
import e.n.a.bean.PlatformRecord;
import app.bean.UserInfoUpdateEvent;
import app.config.IntentNavigator;
import app.ui.callback.OnDataChangeListener;
import app.ui.callback.OnDialogClickListener;
import app.ui.comment.aop.SingleClickAspect;
import app.ui.comment.aop.SingleClick;
import app.ui.comment.aop.ViewClickChecker;
import app.util.DialogHelper;
import app.util.GlideUtils;
import app.util.JsonUtils;
import app.util.LogUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivty extends BaseActivity implements OnDialogClickListener {

    public static JoinPoint.StaticPart onViewClickPart = null;

    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_des)
    public TextView tv_des;

    @BindView(R.id.riv_header)
    public RoundedImageView riv_header;

    @BindView(R.id.bt_logout)
    public Button bt_logout;

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;

    /**
     * Set by setCurrentPlatform before authorization and read by the bind and unbind replies:
     * oauth is the code sent to the server, and curName is the platform whose bind flag is
     * changed.
     */
    public String oauth;
    public String curName;
    public ThirdPartyAuth shareUtil;
    /**
     * True only after the last click was the app-settings row, because every click resets it
     * first.
     */
    public boolean isToSetting;


    public final int SHOW_DATA = 0;
    @BindView(R.id.tv_data)
    public TextView tv_data;

    /**
     * Parallel to platforms: index 0 is Wechat, 1 is QQ and 2 is SinaWeibo, so the id order here
     * must match that array.
     */
    @BindViews({R.id.tv_bind_state_wx,R.id.tv_bind_state_qq,R.id.tv_bind_state_weibo})
    public List<TextView> textViews;
    public String[] platforms = {Wechat.NAME,QQ.NAME, SinaWeibo.NAME};

    static {
        // Runs at class load, so onViewClickPart is set before any click builds a join point from
        // it.
        initJoinPoints();
    }

    // Static join point describing onViewClick(View) for the click advice
    public static void initJoinPoints() {
        Factory factory = new Factory("SettingActivty.java", SettingActivty.class);
        onViewClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClick", "com.lanrinor.mnaapp.ui.my.SettingActivty", "android.view.View", "view", "", "void"),
                131);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void getData() {
        refreshUserInfo();
        refreshPlatformStates();
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
        shareUtil = ThirdPartyAuth.getInstance();
    }

    public final void refreshPlatformStates() {
        LogUtils.warn("getPlatForms");
        // Each label is looked up by the same index in platforms and shows the bound or unbound
        // string according to mInfo's flag.
        for(int i = 0;i<textViews.size();i++){
            TextView tv = textViews.get(i);
            String platformName = platforms[i];
            int state = mInfo.isBind(platformName) ? R.string.binder : R.string.unbind;
            tv.setText(getStringRes(state));
        }
    }

    public final void refreshUserInfo() {
        tv_name.setText(mInfo.getName());
        tv_des.setText(mInfo.getIntro());
        GlideUtils.loadUrlImageWithPlaceholder(mInfo.getHeaderImg(), riv_header, R.drawable.ic_header_default);
    }

    @SingleClick
    @OnClick({R.id.rl_back,R.id.rl_clear_data, R.id.rl_user, R.id.bt_logout,R.id.rl_bind_wx,R.id.rl_bind_qq,R.id.rl_bind_weibo})
    public void onViewClick(View v) {
        // Wraps this call as a join point with the activity as both this and target and v as the
        // only argument, then routes it through the advice instead of running the body directly.
        JoinPoint joinPoint = Factory.makeJP(onViewClickPart, this, this, v);
        onViewClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the click body only when the clicked view passes the single-click check
    public static final void onViewClickAdvice(SettingActivty activty, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int i = 0;
        View clickedView;
        // Finds the first argument that is a View; if there is none, the body is not run.
        while (true) {
            if (i >= length) {
                clickedView = null;
                break;
            }
            Object arg = args[i];
            if (arg instanceof View) {
                clickedView = (View) arg;
                break;
            }
            i++;
        }
        if (clickedView == null) {
            return;
        }
        Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
        // If the method lacks the annotation, the body is skipped as well.
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // The annotation value is passed to isRepeatClick; a click counted as a repeat is dropped.
        if (!ViewClickChecker.isRepeatClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            onViewClickBody(activty, v, proceedingJoinPoint);
        }
    }

    public static final void onViewClickBody(SettingActivty activty, View v, JoinPoint joinPoint) {
        // Lets BaseActivity handle the click first, through the instance helper, because super is
        // not reachable from this static method.
        activty.superOnClick(v);
        activty.isToSetting = false;
        switch (v.getId()) {
            case R.id.rl_back:
                activty.activityFinish();
                break;
            case R.id.rl_clear_data:
                activty.isToSetting = true;
                IntentNavigator.getInstance().openAppSettings(activty);
                break;
            case R.id.rl_user:
                // Pairs the back bar, name and description views each with a string resource, and
                // passes them to startUserEditInfo with null as the second argument.
                Pair<View, String> pair = new Pair<>(activty.rl_back, activty.getStringRes(R.string.share_back));
                Pair<View, String> pair1 = new Pair<>(activty.tv_name, activty.getStringRes(R.string.share_title));
                Pair<View, String> pair2 = new Pair<>(activty.tv_des, activty.getStringRes(R.string.share_text));
                IntentNavigator.getInstance().startUserEditInfo(activty, null,pair,pair1,pair2);
                break;
            case R.id.bt_logout:
                // The activity is its own dialog listener, so the dialog's button callbacks land
                // in onClickLeft and onClickRight here.
                DialogHelper.getInstance().showLogoutDialog(activty,activty);
                break;
            case R.id.rl_bind_wx:
                // The indices match the order of platforms and textViews.
                activty.bindPlatform(activty.platforms[0]);
                break;
            case R.id.rl_bind_qq:
                activty.bindPlatform(activty.platforms[1]);
                break;
            case R.id.rl_bind_weibo:
                activty.bindPlatform(activty.platforms[2]);
                break;
            default:
                break;
        }
    }

    public final void bindPlatform(String platform) {
        String userName = "";
        boolean isBind = mInfo.isBind(platform);
        // An already bound platform first asks for confirmation; only the dialog's right button
        // goes on to authorize, and the left does nothing.
        if(isBind){
            if(platform.equals(Wechat.NAME)){
                userName = "微信";
            }else if(platform.equals(SinaWeibo.NAME)){
                userName = "新浪微博";
            }
            DialogHelper.getInstance().showUnbindDialog(this, userName, new OnDialogClickListener() {
                @Override
                public void onClickRight() {
                    authorizePlatform(platform);
                }

                @Override
                public void onClickLeft() {

                }
            });
        }else {
            authorizePlatform(platform);
        }
    }

    public final void setCurrentPlatform(String platfrom){
        curName = platfrom;
        // Maps the platform to the code sent to the server: QQ gives 1, Wechat 2 and SinaWeibo 3.
        // Any other name leaves oauth unchanged while curName still changes.
        if(platfrom.equals(QQ.NAME)){
            oauth = "1";
        }else if(platfrom.equals(Wechat.NAME)){
            oauth = "2";
        }else if(platfrom.equals(SinaWeibo.NAME)){
            oauth = "3";
        }
    }

    public final void authorizePlatform(String platfrom) {
        showLoadingView();
        setCurrentPlatform(platfrom);
        // The third argument is true when the platform is not yet bound; for example, an unbound
        // Wechat gives authorizeWith(this, Wechat.NAME, true, true). The loading view stays until
        // a PlatformRecord event or a server reply calls showSuccessView.
        shareUtil.authorizeWith(this,platfrom,!mInfo.isBind(platfrom),true);
    }


    @Override
    public void setListener() {
        // Registration here pairs with unregistration in onDestroy; the PlatformRecord and
        // UserInfoUpdateEvent handlers only fire while registered.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClickLeft() {

    }

    @Override
    public void onClickRight() {

        // Reached from the logout dialog. Any reply clears the stored user, shows a toast and
        // starts LoginActivity with the task cleared, while a failed request changes nothing.
        LoginApi.getInstance().logout(this, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                mInfo.exit();
                showToast(getStringRes(R.string.logout_success));
                startActivtyClearTask(LoginActivity.class,true);
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlatformRecord record) {
        showSuccessView();
        // State 0 sends the bind request with the platform's token, user id and name, but only if
        // PlatformDb is present; 3 sends the unbind request; any other value only hides loading.
        int state = record.getState();
        LogUtils.info("PlatformUserInfoEvent state = " + state);
        switch (state){
            case 0:
                PlatformDb db = record.getPlatformDb();
                if(db!=null){
                    bindPlatformAccount(db.getToken(),db.getUserId(),db.getUserName());
                }
                break;
            case 3:
                unbindPlatform();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdateEvent event) {
        LogUtils.info("编辑个人页面 重新刷新数据");
        // Redraws name, intro and avatar from mInfo whenever a UserInfoUpdateEvent is posted.
        refreshUserInfo();
    }

    public final void bindPlatformAccount(String token,String userId,String userName) {

        // Sends the code in oauth with the platform's user id, name and token; curName must still
        // name the same platform when the reply arrives.
        UserApi.getInstance().bindThirdParty(this, oauth, userId, userName, token, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                showSuccessView();
                BaseBean baseBean = JsonUtils.fromJson(response, BaseBean.class);
                // On success the flag becomes 1 and the labels refresh. Otherwise authorization is
                // called again with both flags false, and the flag is set to 0 without refreshing
                // the labels.
                if(baseBean!=null&&baseBean.isSuccess()){
                    mInfo.setBind(curName,"1");
                    refreshPlatformStates();
                }else {
                    shareUtil.authorizeWith(SettingActivty.this,curName,false,false);
                    mInfo.setBind(curName,"0");
                }
                // When the body parses, the server message is shown whether or not the bind
                // succeeded.
                if (baseBean != null) {
                    showToast(baseBean.msg);
                }
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                showSuccessView();
                shareUtil.authorizeWith(SettingActivty.this,curName,false,false);
                mInfo.setBind(curName,"0");
            }
        });
    }
    public final void unbindPlatform() {
        // Only oauth is sent. On a parsed success the flag for curName becomes 0 and the labels
        // refresh, and the server message is shown either way; a failed request just hides
        // loading.
        UserApi.getInstance().unbindThirdParty(this, oauth, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                showSuccessView();
                BaseBean unBindBean = JsonUtils.fromJson(response, BaseBean.class);
                if (unBindBean==null){
                    LogUtils.error("basebean is null return");
                    return;
                }
                if(unBindBean.isSuccess()){
                    mInfo.setBind(curName,"0");
                    refreshPlatformStates();
                }
                showToast(unBindBean.msg);
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                showSuccessView();
            }
        });
    }

    /**
     * Instance bridge to BaseActivity.onClick for the static click body.
     */
    private void superOnClick(View view) {
        super.onClick(view);
    }
}
