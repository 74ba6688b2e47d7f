/*
 * Turns an OkHttp response into a two-method result, onSuccess with the body text or onError with
 * a status code. The library calls validateReponse first, which records the HTTP code in
 * responseCode, and then parseNetworkResponse, which reads the body once into a ResponseData.
 * onResponse parses that text as an ObjBean, decrypts the body when it is flagged, passes the
 * parsed code with the activity to ActionRouter, and then calls onSuccess. Failures go through
 * onError, which may show a server-error toast first.
 */
package app.net.request;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.bean.ObjBean;

import app.config.AppConfig;
import e.n.a.crypto.ActionRouter;
import e.n.a.crypto.AesCrypto;
import app.util.DialogHelper;
import app.util.GsonUtils;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import com.zhy.http.okhttp.callback.Callback;
import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public abstract class JsonResponseCallback extends Callback<ResponseData> {
    /**
     * The request address with params appended as a query string; in this class it only appears in
     * log lines.
     */
    public String url;
    public BaseActivity activity;
    public JsonResponseCallback(BaseActivity activity, String url, Map params) {
        this.activity = activity;
        this.url = StringUtils.appendQuery(url, StringUtils.toQueryString(params));
    }
    /**
     * Stays 0 until validateReponse runs, so errors raised before any response arrives report 0.
     */
    public int responseCode = 0;
    @Override
    public boolean validateReponse(Response response, int id) {
        responseCode = response.code();
        return super.validateReponse(response, id);
    }
    @Override
    public ResponseData parseNetworkResponse(Response response, int id) throws IOException {
        int statusCode = response.code();
        // A response body can be read only once, so the text is kept in ResponseData for
        // onResponse.
        String str = response.body().string();
        return new ResponseData(id, statusCode, str);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if(AppConfig.logEnabled) {
            LogUtils.error("onFailure postUrl is " + url);
        }
        // Only 500, 502 and 503 show the toast; other codes, including 0, go straight to the
        // abstract onError with an empty message.
        if(responseCode == 500 || responseCode == 502 || responseCode == 503){
            DialogHelper.getInstance().showToastRes(activity, R.string.fans_server_error);
        }
        onError(responseCode, "", e, id);
    }


    @Override
    public void onResponse(ResponseData response, int id) {

        String responseString = response.getBody();
        if(AppConfig.logEnabled) {
            LogUtils.warn("请求成功-> requestUrl is " + url);
        }
        if(AppConfig.debugEnabled){
            LogUtils.info("请求成功-> response is " + responseString);
        }
        ObjBean objBean = JsonUtils.fromJson(responseString, ObjBean.class);
        // When JsonUtils.fromJson returns null, the reply is reported as an error with the
        // recorded status code and no exception.
        if(objBean == null) {
            LogUtils.error("onResponse objBean == null return");
            onError(responseCode, "", null, id);
            return;
        }
        String bodyText = objBean.body;
        // Flagged bodies are decrypted with the shared AesCrypto instance before parsing; other
        // bodies are used as they are.
        if(objBean.isEncrypt()){
            bodyText = AesCrypto.getInstance().decrypt(bodyText);
            if(AppConfig.logEnabled) {
                LogUtils.warn("解析body = " + bodyText);
            }
        }
        BaseBean bodyData = GsonUtils.fromJson(bodyText, BaseBean.class);
        if(bodyData != null){
            String code = bodyData.code;
            LogUtils.info("code = " + code);
            // Runs before onSuccess for each body that parses as a BaseBean, so the routed command
            // sees the activity first.
            ActionRouter.getInstance().handleCommand(activity, code);
        }
        // onSuccess receives the decrypted text even when BaseBean parsing returned null.
        onSuccess(response.getStatusCode(), bodyText, id);
    }

    public abstract void onSuccess(int statusCode, String responseText, int id);
    public abstract void onError(int statusCode, String message, Exception e, int id);
}
