/*
 * Drives sign-in: it requests an SMS code, logs in by phone and code or by a third-party account,
 * binds a phone to a third-party account, logs out and saves chosen subjects. Phone and
 * third-party login both send their successful replies through dispatchLogin to handleLoginResult,
 * which stores the user in UserInfo and picks the next screen. Registration parses its own reply.
 * The remaining calls share postRequest and parseResponse with an OnDataChangeListener. Every
 * request map is built from buildBaseParams and encrypted with buildEncryptedParams before
 * HttpManager posts it.
 */
package app.api;

import android.content.Intent;
import android.text.TextUtils;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.bean.InfoResult;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.MainActivity;
import com.lanrinor.mnaapp.ui.login.BindPhoneActivity;
import com.lanrinor.mnaapp.ui.login.LoginBaseActivity;
import com.lanrinor.mnaapp.ui.login.SelcetInterestActivty;

import app.config.ApiUrls;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.ui.callback.OnDataChangeListener;
import app.util.JsonUtils;
import app.util.LogUtils;

import java.util.Map;

public class LoginApi {

    public static LoginApi instance = new LoginApi();

    public static LoginApi getInstance() {
        return instance;
    }

    /**
     * Shows no loading view, and this class's postRequest never calls showSuccessView. The result
     * reaches the caller only through the listener.
     */
    public void requestVerifyCode(BaseActivity activity, String moblie, OnDataChangeListener listener) {
        String baseUrl = ApiUrls.getInstance().sendSmsCodeUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("phone", moblie);
        postRequest(activity, listener, baseUrl, map);
    }

    /**
     * The loading view shown before the request is cleared in both callbacks.
     */
    public void loginByPhone(final LoginBaseActivity activity, String moblie, String vcode, String reCode, String opt) {
        activity.showLoadingView();
        String mUrl = ApiUrls.getInstance().checkVerifyCodeUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("phone", moblie);// 手机号码
        map.put("code", vcode);// 传回的验证码
        map.put("invite_code", reCode);// 推荐码
        map.put("opt", opt);// 来源
        Map<String, Object> enMap = RequestBuilder.buildEncryptedParams(map);
        HttpManager.getInstance().post(mUrl, enMap, new JsonResponseCallback(activity, mUrl, enMap) {

            @Override
            public void onError(int status, String response, Exception e, int id) {
                activity.showSuccessView();
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                // Phone login has no third-party data, so empty strings fill those parameters.
                // They become the extras if handleLoginResult opens BindPhoneActivity.
                dispatchLogin(LoginApi.this, (LoginBaseActivity) activity, response, "", "", "", "", "");
            }
        });
    }

    /**
     * expriresIn is not sent to the server. It is only passed on to handleLoginResult, which
     * forwards it to BindPhoneActivity under the key expries_in.
     */
    public void loginByOauth(final LoginBaseActivity activity, final String oauth, final String access_token, final String openid,final String expriresIn, final String username) {
        activity.showLoadingView();
        String mUrl = ApiUrls.getInstance().thirdLoginUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("oauth", oauth);// 来源编码
        map.put("token", access_token);// 第三方获取到的token
        map.put("openid", openid);//第三方获取到的openid
        map.put("nickname", username);//第三方获取到的昵称
        Map<String, Object> enMap = RequestBuilder.buildEncryptedParams(map);
        HttpManager.getInstance().post(mUrl, enMap, new JsonResponseCallback(activity, mUrl, enMap) {

            @Override
            public void onError(int status, String response, Exception e, int id) {
                activity.showSuccessView();
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                dispatchLogin(LoginApi.this, (LoginBaseActivity) activity, response, oauth, access_token, openid, expriresIn, username);
            }
        });
    }

    /**
     * Static forwarder to loginApi.handleLoginResult. Both login callbacks pass LoginApi.this.
     */
    public static void dispatchLogin(LoginApi loginApi, LoginBaseActivity activity, String response, String oauth, String access_token, String openid, String expriresIn, String username) {
        loginApi.handleLoginResult(activity, response, oauth, access_token, openid, expriresIn, username);
    }

    /**
     * Needs a reply that parses as InfoResult. A null parse, or a success with null data, returns
     * silently; the caller has already cleared the loading view. On success the server msg is
     * toasted and the user stored, and then the next screen depends on data: no phone opens
     * BindPhoneActivity, no subject opens SelcetInterestActivty, and otherwise MainActivity opens.
     * On failure, code 1002 or 1004 is shown through showVCodeState with a string resource, and
     * any other code as a toast of infoResult.msg.
     */
    public final void handleLoginResult(LoginBaseActivity activity, String response, String oauth, String access_token, String openid, String expriresIn, String username) {
        InfoResult infoResult = JsonUtils.fromJson(response, InfoResult.class);
        if (infoResult == null) {
            return;
        }
        InfoResult.InfoData data;
        if (infoResult.isSuccess()) {
            data = infoResult.data;
            if (data == null) {
                return;
            }
            activity.showToast(data.msg);
            // The user is stored before any branch, so the user is saved even when the next screen
            // is the phone binding one.
            UserInfo.getInstance().setUserInfo(data, true);
            String phone = data.userPhone;
            LogUtils.info("login success phone = " + phone);
            // TextUtils.isEmpty treats a null phone and an empty one the same. Both go to binding,
            // with the third-party credentials as extras.
            if(TextUtils.isEmpty(phone)){
                Intent intent = new Intent();
                intent.putExtra("token", access_token);
                intent.putExtra("openid", openid);
                intent.putExtra("expries_in", expriresIn);
                intent.putExtra("username", username);
                intent.putExtra("oauth", oauth);
                intent.setClass(activity,BindPhoneActivity.class);
                activity.startActivity(intent);
                // This branch uses plain startActivity with a zoom transition, while the other
                // branch calls startActivty(clazz, true).
                activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }else{
                LogUtils.info("login interest = " + data.subject_ids);
                Class<?> clazz = null;
                if(!data.hasSubject()){
                    clazz = SelcetInterestActivty.class;
                }else{
                    clazz = MainActivity.class;
                }
                activity.startActivty(clazz, true);
            }
        } else if (TextUtils.equals(infoResult.code, "1002")) {
            activity.showVCodeState("", R.string.input_correct_phone);
        } else if (TextUtils.equals(infoResult.code, "1004")) {
            activity.showVCodeState("", R.string.input_vcode_err);
        } else {
            activity.showToast(infoResult.msg);
        }
    }

    /**
     * Binds a phone number to a third-party account, and expriresIn is accepted but never put in
     * the request map. On success the user is stored and the next screen is chosen by hasSubject,
     * as in handleLoginResult, except that a missing phone is not checked here.
     */
    public void completeRegistration(final BaseActivity activity, String phone, String vcode, String access_token, String openid,
                                     String expriresIn, String username, String oauth, String opt) {
        activity.showLoadingView();
        String mUrl = ApiUrls.getInstance().oauthBindUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("oauth", oauth);// 第三方来源
        map.put("phone", phone);
        map.put("code", vcode);
        map.put("token", access_token);// 第三方token
        map.put("openid", openid);// 第三方openid
        map.put("opt", opt);// 来源
        map.put("nickname", username);// 第三方昵称
        Map<String, Object> enMap = RequestBuilder.buildEncryptedParams(map);
        HttpManager.getInstance().post(mUrl, enMap, new JsonResponseCallback(activity, mUrl, enMap) {

            @Override
            public void onError(int status, String response, Exception e, int id) {
                activity.showSuccessView();
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                InfoResult infoRegister = JsonUtils.fromJson(response, InfoResult.class);
                if (infoRegister == null) {
                    LogUtils.error("infoRegister == null return");
                    return;
                }
                InfoResult.InfoData data;
                if (infoRegister.isSuccess()) {
                    data = infoRegister.data;
                    // A success with null data returns before the toast below, so the user sees no
                    // message.
                    if (data == null) {
                        return;
                    }
                    UserInfo.getInstance().setUserInfo(data, true);
                    Class<?> clazz = null;
                    if(!data.hasSubject()){
                        clazz = SelcetInterestActivty.class;
                    }else{
                        clazz = MainActivity.class;
                    }
                    activity.startActivty(clazz, true);
                }
                // Runs for both success and failure replies, so on success the server msg is
                // toasted right after the next screen is started.
                activity.showToast(infoRegister.msg);
            }
        });
    }

    /**
     * Only calls the server. Nothing local, such as UserInfo, is cleared here, and the outcome
     * goes to the listener.
     */
    public void logout(BaseActivity activity, OnDataChangeListener listener) {
        String baseUrl = ApiUrls.getInstance().loginOutUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        postRequest(activity, listener, baseUrl, map);
    }

    // 选择科目
    public void saveSubjects(BaseActivity activity, String subIds, OnDataChangeListener listener) {
        String mUrl = ApiUrls.getInstance().userSubjectUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("subject_ids", subIds);
        postRequest(activity, listener, mUrl, map);
    }

    /**
     * 加密参数后发起请求
     */
    public final void postRequest(final BaseActivity activity, final OnDataChangeListener listener, String baseUrl, Map params) {
        Map<String, Object> map = RequestBuilder.buildEncryptedParams(params);
        HttpManager.getInstance().post(baseUrl, map, new JsonResponseCallback(activity, baseUrl, map) {
            @Override
            public void onError(int status, String response, Exception e, int id) {
                listener.onRequestFailed(status, id);
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                dispatchResponse(LoginApi.this, activity, status, response, id, listener);
            }
        });
    }

    /**
     * 获取到数据后的处理
     */
    public static void dispatchResponse(LoginApi loginApi, BaseActivity activity, int status, String response, int id, OnDataChangeListener listener) {
        // Static forwarder to loginApi.parseResponse, so loginApi must not be null.
        loginApi.parseResponse(activity, status, response, id, listener);
    }

    /**
     * 数据统一处理
     */
    public final void parseResponse(BaseActivity activity, int status, String response, int id, OnDataChangeListener listener) {
        BaseBean baseBean = JsonUtils.fromJson(response, BaseBean.class);
        // Any reply that parses goes to onReply, whatever its content, and judging it is left to
        // the listener.
        if (baseBean != null) {
            listener.onReply(status, baseBean.getResult(), response, baseBean, id);
        } else {
            listener.onRequestFailed(status, id);
            activity.showToast("返回数据异常，请稍后尝试！");
        }
    }

}
