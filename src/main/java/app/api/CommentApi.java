/*
 * Sends comment actions (report, shield, like and publish) to the server through one shared path.
 * Each public action builds the base parameters, adds its own fields and passes the map to
 * sendRequest. sendRequest encrypts the map, posts it and routes the reply through
 * dispatchResponse to the caller's OnDataChangeListener. Only publishComment shows the loading
 * view, but every callback clears it again with showSuccessView, whether or not it was shown.
 */
package app.api;

import android.text.TextUtils;

import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.bean.Comment;

import app.ui.callback.OnDataChangeListener;
import app.config.ApiUrls;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.util.JsonUtils;

import java.util.Map;

public class CommentApi {
    /**
     * Created eagerly, so getInstance always returns the same object; the class keeps no
     * per-request state.
     */
    public static CommentApi instance = new CommentApi();

    public static CommentApi getInstance() {
        return instance;
    }

    //举报评论
    public void reportComment(final BaseActivity activity, String commentId, String msg, final OnDataChangeListener listener) {
        String url = ApiUrls.getInstance().reportCommunityUrl();
        Map<String,Object> map = RequestBuilder.buildBaseParams();
        map.put("id",commentId);
        map.put("report_reason",msg);
        sendRequest(activity,listener,url,map);
    }

    //屏蔽
    public void deleteComment(final BaseActivity activity, String commentId, final OnDataChangeListener listener) {
        String url = ApiUrls.getInstance().shieldCommunityUrl();
        Map<String,Object> map = RequestBuilder.buildBaseParams();
        map.put("id",commentId);
        sendRequest(activity,listener,url,map);
    }

    //点赞
    public void praiseComment(final BaseActivity activity, String commentId, boolean isReply, boolean isPraise, final OnDataChangeListener listener) {
        String url = ApiUrls.getInstance().spotFabulousUrl();
        Map<String,Object> map = RequestBuilder.buildBaseParams();
        map.put("id",commentId);
        // Flags go as strings: isPraise true gives "1" and false gives "0"; isReply true sends
        // objtype "2", otherwise "1".
        map.put("is_praise",isPraise ? "1" : "0");
        map.put("objtype",isReply ? "2" : "1");
        sendRequest(activity,listener,url,map);
    }

    //添加评论

    //评论主人id（如果是回复评论,这里为空）
    public void publishComment(final BaseActivity activity, String content, String receiveId, Comment currentComment, final OnDataChangeListener listener) {
        activity.showLoadingView();
        String url = ApiUrls.getInstance().getCommentUrl();
        Map<String,Object> map = RequestBuilder.buildBaseParams();
        // An empty or null receiveId marks a reply: objtype becomes "2" and the id is taken from
        // currentComment, which must then be non-null. With receiveId "42" the map instead holds
        // objtype "1" and id "42".
        map.put("objtype",TextUtils.isEmpty(receiveId) ? "2" : "1");
        map.put("id",TextUtils.isEmpty(receiveId) ? currentComment.id : receiveId);
        map.put("contents",content);
        sendRequest(activity,listener,url,map);
    }

    public final void sendRequest(final BaseActivity activity,final OnDataChangeListener listener, String url, Map map) {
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

    public final void dispatchResponse(final BaseActivity activity, int status, String response, int id, final OnDataChangeListener listener) {
        // A body that parses goes to onReply with its result flag even when the server reports
        // failure; only an unparsable body becomes onRequestFailed plus a toast.
        BaseBean baseBean = JsonUtils.fromJson(response,BaseBean.class);
        if (baseBean != null) {
            listener.onReply(status,baseBean.getResult(),response,baseBean,id);
        }else {
            listener.onRequestFailed(status,id);
            activity.showToast("返回数据异常，请稍后尝试！");
        }
    }
}
