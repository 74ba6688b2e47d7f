/*
 * Fetches notification data: a paged list of one notification type, and an unread-status check.
 * The list goes through postRequest, dispatchResponse and parseResponse to an
 * OnDataChangeListener. The status check either hands its parsed result to an
 * OnMessageNotifyListener or, when none is given, posts a NotifyFlagValue on the default EventBus.
 */
package app.api;

import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.bean.MessageNotifyResult;

import e.n.a.bean.NotifyFlagValue;
import app.config.ApiUrls;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.ui.callback.OnDataChangeListener;
import app.ui.callback.OnMessageNotifyListener;
import app.util.JsonUtils;
import app.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class NotifyApi {

    public static NotifyApi instance = new NotifyApi();

    public static NotifyApi getInstance() {
        return instance;
    }

    /**
     * notifyType selects which notifications are requested. pageIndex is forwarded as given, so
     * its starting value is set by the caller.
     */
    public void fetchNotifications(BaseActivity activity, String notifyType, int pageIndex, OnDataChangeListener listener) {
        String baseUrl = ApiUrls.getInstance().informationDetailUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        // The page index is sent as a string.
        map.put("pageIndex", "" + pageIndex);// 页码
        map.put("notifyType", notifyType);// 通知编码
        postRequest(activity, listener, baseUrl, map);
    }

    /**
     * listener may be null. That changes how the reply is used, not whether the request is made,
     * and no fields are sent beyond the base parameters.
     */
    public void fetchNotifyStatus(final BaseActivity activity, final OnMessageNotifyListener listener) {
        String mUrl = ApiUrls.getInstance().informationIndexUrl();
        Map<String, Object> maps = RequestBuilder.buildBaseParams();
        Map<String, Object> map = RequestBuilder.buildEncryptedParams(maps);
        HttpManager.getInstance().post(mUrl, map, new JsonResponseCallback(activity, mUrl, map) {
            @Override
            public void onError(int status, String response, Exception e, int id) {
                activity.showSuccessView();
                if (null != listener) {
                    listener.onRequestFailed(status, id);
                }
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                MessageNotifyResult messageNotifyResult = JsonUtils.fromJson(response, MessageNotifyResult.class);
                if (listener != null) {
                    // The listener gets the parse result as it is, which can be null or a failure
                    // reply, so it must check for both.
                    listener.onNotifyResult(messageNotifyResult);
                } else {
                    // Without a listener, only a parsed success that carries data posts an event.
                    // Anything else is logged or dropped.
                    if (messageNotifyResult == null) {
                        LogUtils.error("messageNotifyResult is null return");
                        return;
                    }
                    if (messageNotifyResult.isSuccess()) {
                        MessageNotifyResult.MessageNotifyData messageNotifyData = messageNotifyResult.data;
                        if (null == messageNotifyData) {
                            LogUtils.error("recordData is null return");
                            return;
                        }
                        // 是否有未读消息
                        boolean hasNotification = messageNotifyData.isHasUnRead();
                        // The event carries the whole data object together with the unread flag
                        // read from it.
                        NotifyFlagValue flag = new NotifyFlagValue(messageNotifyData, hasNotification);
                        EventBus.getDefault().post(flag);
                    }
                }
            }
        });
    }

    /**
     * listener must not be null here, unlike in fetchNotifyStatus, because both callbacks call it.
     */
    public final void postRequest(final BaseActivity activity, final OnDataChangeListener listener, String baseUrl, Map<String,Object> params) {
        Map<String, Object> map = RequestBuilder.buildEncryptedParams(params);
        HttpManager.getInstance().post(baseUrl, map, new JsonResponseCallback(activity, baseUrl, map) {
            @Override
            public void onError(int status, String response, Exception e, int id) {
                activity.showSuccessView();
                listener.onRequestFailed(status, id);
            }

            @Override
            public void onSuccess(int status, String response, int id) {
                activity.showSuccessView();
                dispatchResponse(NotifyApi.this, activity, status, response, id, listener);
            }
        });
    }

    /**
     * Static forwarder to api.parseResponse, so api must not be null.
     */
    public static void dispatchResponse(NotifyApi api, BaseActivity activity, int status, String response, int id, OnDataChangeListener listener) {
        api.parseResponse(activity, status, response, id, listener);
    }

    /**
     * A reply that does not parse as BaseBean makes the listener get onRequestFailed, and the user
     * sees a toast.
     */
    public final void parseResponse(BaseActivity activity, int status, String response, int id, OnDataChangeListener listener) {
        BaseBean baseBean = JsonUtils.fromJson(response, BaseBean.class);
        if (baseBean != null) {
            // Any reply that parses goes to onReply, whatever its content, and judging it is left
            // to the listener.
            listener.onReply(status, baseBean.getResult(), response, baseBean, id);
        } else {
            listener.onRequestFailed(status, id);
            activity.showToast("返回数据异常，请稍后尝试！");
        }
    }

}
