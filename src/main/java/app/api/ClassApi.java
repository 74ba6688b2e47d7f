/*
 * Sends class-related requests to the server: the column list, user feedback and a star grade for
 * a subject. Each request starts from RequestBuilder.buildBaseParams, adds its own fields, has the
 * map encrypted by buildEncryptedParams and is posted through HttpManager. Feedback and the column
 * list go through postRequest, dispatchResponse and parseResponse, which end in the caller's
 * OnDataChangeListener. The grade request handles its own reply and reports through the EventBus
 * and the grade dialog. Every callback calls showSuccessView, which clears the loading view that
 * feedback and grading show first.
 */
package app.api;

import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.bean.ClassGradeResult;

import app.config.ApiUrls;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.ui.callback.OnDataChangeListener;
import app.util.DialogHelper;
import app.util.JsonUtils;
import app.util.LogUtils;
import e.n.a.bean.RefreshStudyListEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class ClassApi {

    /**
     * Created when the class is initialized, and getInstance hands out this object. ClassApi keeps
     * no other state.
     */
    public static ClassApi instance = new ClassApi();

    public static ClassApi getInstance() {
        return instance;
    }

    /**
     * Shows no loading view itself, but the callbacks in postRequest still call showSuccessView on
     * the activity.
     */
    public void fetchColumnList(BaseActivity activity, OnDataChangeListener listener) {
        String baseUrl = ApiUrls.getInstance().columnListUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        postRequest(activity, listener, baseUrl, map);
    }

    public void submitFeedbackDetails(BaseActivity activity, String contents, String userName, String mobile, String sex, String age, String address, OnDataChangeListener listener) {
        activity.showLoadingView();
        String mUrl = ApiUrls.getInstance().feedbackUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("contents", contents);//投诉内容
        map.put("username", userName);//用户名
        map.put("mobile", mobile);// 联系方式
        map.put("sex", sex);//性别
        // The address argument goes out under the key region.
        map.put("region", address);
        map.put("age", age);// 年龄
        postRequest(activity, listener, mUrl, map);
    }

    /**
     * Takes no listener. Success refreshes the study lists and closes the grade dialog, a
     * server-side failure shows its msg as a toast, and a network error only clears the loading
     * view.
     */
    public void submitClassGrade(final BaseActivity activity, String classId, String categoryId, String grade) {
        activity.showLoadingView();
        String mUrl = ApiUrls.getInstance().addEvaluateUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("subjectid", classId);
        map.put("categoryid", categoryId);
        map.put("starnum", grade);
        // Encryption runs after all three fields are added, so they are part of the encrypted map.
        // The same map is also handed to JsonResponseCallback.
        Map<String, Object> mapEncrypted = RequestBuilder.buildEncryptedParams(map);

        HttpManager.getInstance().post(mUrl, mapEncrypted, new JsonResponseCallback(activity, mUrl, mapEncrypted) {

            @Override
            public void onError(int status, String response, Exception e, int id) {
                activity.showSuccessView();
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                ClassGradeResult gradeResult = JsonUtils.fromJson(response, ClassGradeResult.class);
                // An unparseable reply is logged and otherwise dropped, with no message to the
                // user.
                if (gradeResult == null) {
                    LogUtils.error("gradeResult is null return");
                    return;
                }
                if (gradeResult.isSuccess()) {
                    // The study lists refresh, and then the dialog is closed. When the server
                    // reports failure, nothing is posted and the dialog stays open.
                    EventBus.getDefault().post(new RefreshStudyListEvent());
                    DialogHelper.dismissGradeDialog();
                } else {
                    activity.showToast(gradeResult.msg);
                }
            }
        });
    }

    /**
     * Params are encrypted here. The listener must not be null, because both callbacks call it.
     * onRequestFailed signals a failed request, and onReply carries the parsed result.
     */
    public final void postRequest(final BaseActivity activity, final OnDataChangeListener listener, String baseUrl, Map params) {
        Map<String, Object> map = RequestBuilder.buildEncryptedParams(params);
        HttpManager.getInstance().post(baseUrl, map, new JsonResponseCallback(activity, baseUrl, map) {
            @Override
            public void onError(int status, String response, Exception e, int id) {
                // The loading view is cleared before the listener runs, so a listener that shows
                // another loading view keeps it.
                activity.showSuccessView();
                listener.onRequestFailed(status, id);
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                dispatchResponse(ClassApi.this, activity, status, response, id, listener);
            }
        });
    }

    /**
     * Static forwarder to api.parseResponse, so api must not be null. postRequest passes
     * ClassApi.this.
     */
    public static void dispatchResponse(ClassApi api, BaseActivity activity, int status, String response, int id, OnDataChangeListener listener) {
        api.parseResponse(activity, status, response, id, listener);
    }

    /**
     * A reply that does not parse as BaseBean counts as a failure: the listener gets
     * onRequestFailed and the user sees a toast.
     */
    public final void parseResponse(BaseActivity activity, int status, String response, int id, OnDataChangeListener listener) {
        BaseBean baseBean = JsonUtils.fromJson(response, BaseBean.class);
        if (baseBean != null) {
            // The listener gets both the parsed BaseBean and the raw response text, so it can
            // parse the text again into a more specific type.
            listener.onReply(status, baseBean.getResult(), response, baseBean, id);
        } else {
            listener.onRequestFailed(status, id);
            activity.showToast("返回数据异常，请稍后尝试！");
        }
    }

}
