/*
 * Calls user, community and assessment endpoints on the server. Every method starts from
 * RequestBuilder.buildBaseParams, adds its fields, encrypts the map with buildEncryptedParams and
 * posts it through HttpManager. Listener-based methods hand the request to sendRequest and
 * dispatchResponse, which deliver the reply to the caller's OnDataChangeListener. queryGrade,
 * submitInviteCode, checkApply and submitProfile instead show the loading view themselves and act
 * on the reply in place with toasts, dialogs or navigation. In every callback showSuccessView runs
 * first, so the loading view is cleared on both success and error.
 */
package app.api;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.bean.DataStrInfoResult;
import com.lanrinor.mnaapp.bean.QueryGradeResult;

import app.bean.ApplyAssessEvent;
import app.ui.callback.OnDataChangeListener;
import app.config.ApiUrls;
import app.config.IntentNavigator;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.util.DialogHelper;
import app.util.JsonUtils;
import app.util.LogUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class UserApi {
    /**
     * Created eagerly; the instance holds no request state, so one object serves all callers.
     */
    public static UserApi instance = new UserApi();

    public static UserApi getInstance() {
        return instance;
    }

    //个人中心
    public void loadProfile(final BaseActivity activity, final OnDataChangeListener listener) {
        String url = ApiUrls.getInstance().personalCenterUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        // No parameters beyond the base set; the reply goes to the listener through sendRequest.
        sendRequest(activity,listener,url,map);
    }



    //我的社区列表
    public void getMyCommunityList(final BaseActivity activity, int pageIndex, final OnDataChangeListener listener) {
        String url = ApiUrls.getInstance().myCommunityListUrl();
        Map<String, Object> map =  RequestBuilder.buildBaseParams();
        // The page number is sent as a string, so page 3 becomes "3".
        map.put("pageIndex",pageIndex +"");
        sendRequest(activity,listener,url,map);
    }

    //活动页列表

    public void loadActivityList(final BaseActivity activity, int pageIndex, final OnDataChangeListener listener) {
        String url = ApiUrls.getInstance().activityDetailListUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        // Same paging form as getMyCommunityList, posted to the activity list endpoint.
        map.put("pageIndex",pageIndex +"");
        sendRequest(activity,listener,url,map);
    }

    // 查询成绩
    public void queryGrade(final BaseActivity activity, String positionId) {
        activity.showLoadingView();
        final String url = ApiUrls.getInstance().commentUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("positionId", positionId);
        Map<String, Object> params = RequestBuilder.buildEncryptedParams(map);
        HttpManager.getInstance().post(url, params, new JsonResponseCallback(activity, url, params) {

            @Override
            public void onError(int status, String response, Exception e, int id) {
                // A network failure only clears the loading view; the user sees no message.
                activity.showSuccessView();
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                // The response is parsed as the JSON reply; a null result, null data or an empty
                // comment only writes a log line and shows nothing to the user.
                QueryGradeResult gradeResult = JsonUtils.fromJson(response, QueryGradeResult.class);
                if (gradeResult != null) {
                    if (gradeResult.isSuccess()) {
                        QueryGradeResult.QueryGradeData data = gradeResult.data;
                        if (data == null) {
                            LogUtils.error("data == null return");
                            return;
                        }
                        String comment = data.comment;
                        if (!TextUtils.isEmpty(comment)) {
                            DialogHelper.getInstance().showGradeResultDialog(activity, "", comment, false);
                        } else {
                            LogUtils.error("comment == null return");
                        }
                    } else {
                        // When the server reports failure, its msg is shown as a toast; apart from
                        // the dialog, this is the only branch that reaches the user.
                        activity.showToast(gradeResult.msg);
                    }
                } else {
                    LogUtils.error("gradeResult == null return");
                }
            }
        });
    }

    // 邀请码
    public void submitInviteCode(final BaseActivity activity, final String code, final TextView view) {
        activity.showLoadingView();
        final String url = ApiUrls.getInstance().invitationCodeUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("invite_code", code);
        Map<String, Object> params = RequestBuilder.buildEncryptedParams(map);
        HttpManager.getInstance().post(url, params, new JsonResponseCallback(activity, url, params) {

            @Override
            public void onError(int status, String response, Exception e, int id) {
                activity.showSuccessView();
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                // The invite reply is read as a plain BaseBean; only its success flag and msg are
                // used.
                BaseBean readCode = JsonUtils.fromJson(response, BaseBean.class);
                if (readCode != null) {
                    if (readCode.isSuccess()) {
                        // The view shows the submitted code only after a successful reply.
                        view.setText(code);
                    }
                    // The server's msg is toasted on success and on failure alike; a body that
                    // does not parse shows nothing.
                    activity.showToast(readCode.msg);
                }
            }
        });
    }



    /**
     * Asks the server whether the user may apply and picks one outcome: the apply screen when
     * allowed, otherwise one of three dialogs. A network error, a body that does not parse or a
     * failure flag all fall back to showApplyAssessDialog.
     */
    public void checkApply(final BaseActivity activity, final View shareElement) {
        activity.showLoadingView();
        final String url = ApiUrls.getInstance().isCounseUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        Map<String, Object> params = RequestBuilder.buildEncryptedParams(map);
        HttpManager.getInstance().post(url,params,new JsonResponseCallback(activity,url,params){

            @Override
            public void onError(int status, String response, Exception e, int id) {
                // The error path ends in the same apply dialog as the fallback branches below.
                activity.showSuccessView();
                //同下
                DialogHelper.getInstance().showApplyAssessDialog(activity);
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                DataStrInfoResult fromJson = JsonUtils.fromJson(response, DataStrInfoResult.class);
                if (fromJson != null && fromJson.isSuccess()) {
                    if (fromJson.isAllow()) {
                        IntentNavigator intentNavigator = IntentNavigator.getInstance();
                        // The pair links shareElement to the share_title string as its
                        // shared-element name for the transition into the apply screen.
                        Pair[] sharedElements = new Pair[1];
                        sharedElements[0] = new Pair(shareElement, activity.getStringRes(R.string.share_title));
                        intentNavigator.startApplyAssess(activity, null,sharedElements);
                    }else {
                        // isFinishApply is tested before isEvaluate, so a reply with both flags
                        // set shows the apply-finish dialog.
                        if (fromJson.isFinishApply()) {
                            DialogHelper.getInstance().showApplyAssessFinishDialog(activity,true,false);
                        }else if (fromJson.isEvaluate()) {
                            DialogHelper.getInstance().showFinishDialog(activity,activity.getStringRes(R.string.offline_applay_finish));
                        }else {
                            DialogHelper.getInstance().showApplyAssessDialog(activity);
                        }
                    }
                } else {
                    DialogHelper.getInstance().showApplyAssessDialog(activity);
                }
            }
        });
    }

    /**
     * Submits the form fields; come is sent under the key comedate. Only the success branch
     * changes state, so network errors and unparsable bodies just clear the loading view.
     */
    public void submitProfile(final BaseActivity activity,String name,String mobile,String sex,String come,String address) {
        activity.showLoadingView();
        final String url = ApiUrls.getInstance().applyAssessUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("username", name);
        map.put("mobile", mobile);
        map.put("sex", sex);
        map.put("address", address);
        map.put("comedate", come);
        Map<String, Object> params = RequestBuilder.buildEncryptedParams(map);
        HttpManager.getInstance().post(url, params, new JsonResponseCallback(activity, url, params) {

            @Override
            public void onError(int status, String response, Exception e, int id) {
                activity.showSuccessView();
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                DataStrInfoResult dataStrInfoResult = JsonUtils.fromJson(response, DataStrInfoResult.class);
                if (dataStrInfoResult != null) {
                    if (dataStrInfoResult.isSuccess()) {
                        // The event is posted on every successful reply, before isAllow is
                        // checked, so subscribers hear of it whether the dialog or the toast
                        // follows.
                        EventBus.getDefault().post(new ApplyAssessEvent());
                        if (dataStrInfoResult.isAllow()) {
                            //弹窗
                            DialogHelper.getInstance().showApplyAssessFinishDialog(activity,false,true);
                        }else {
                            // A successful reply that is not allowed shows the server's msg, the
                            // same as a failed one.
                            activity.showToast(dataStrInfoResult.msg);
                        }
                    } else {
                        activity.showToast(dataStrInfoResult.msg);
                    }
                }
            }
        });
    }

    /**
     * Sends the third-party account identity for binding; the parameter nickn goes under the key
     * nickname. The reply reaches the listener through sendRequest.
     */
    public void bindThirdParty(final BaseActivity activity, String oauth, String openId, String nickn, String token, final OnDataChangeListener listener) {
        String url = ApiUrls.getInstance().thirdBindUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("oauth",oauth);
        map.put("openid",openId);
        map.put("nickname",nickn);
        map.put("token",token);
        sendRequest(activity,listener,url,map);
    }

    public void unbindThirdParty(final BaseActivity activity,String oauth, final OnDataChangeListener listener) {
        String url = ApiUrls.getInstance().thirdUnBindUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        // Only the platform name is needed to unbind.
        map.put("oauth", oauth);
        sendRequest(activity,listener,url,map);
    }



    /**
     * Common path for listener-based calls. A network error reaches onRequestFailed with the HTTP
     * status and the request id. listener must not be null, as both
     * callbacks use it. showSuccessView runs even for callers that never showed loading.
     */
    public final void sendRequest(final BaseActivity activity,final OnDataChangeListener listener, String url, Map<String, Object> map) {
        // The encrypted map, not the raw one, is what gets posted and what the callback is built
        // with.
        Map<String, Object> params = RequestBuilder.buildEncryptedParams(map);
        HttpManager.getInstance().post(url, params, new JsonResponseCallback(activity, url, params) {

            @Override
            public void onError(int status, String response, Exception e, int id) {
                activity.showSuccessView();
                listener.onRequestFailed(status, id);
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                dispatchResponse(activity,status,response,id,listener);
            }
        });
    }

    /**
     * Any reply that parses reaches onReply with its result flag, including one that reports
     * failure. Only an unparsable body goes to onRequestFailed, followed by a toast.
     */
    public final void dispatchResponse(final BaseActivity activity,int status, String response, int id, final OnDataChangeListener listener) {
        // Parsing uses BaseBean, so only the common fields are read here; a caller that needs more
        // can parse the raw response passed to onReply.
        BaseBean baseBean = JsonUtils.fromJson(response,BaseBean.class);
        if (baseBean != null) {
            listener.onReply(status,baseBean.getResult(),response,baseBean,id);
        }else {
            listener.onRequestFailed(status,id);
            activity.showToast("返回数据异常，请稍后尝试！");
        }
    }
}
