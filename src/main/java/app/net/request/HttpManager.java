/*
 * Wraps the OkHttpUtils client for form posts: init builds one shared OkHttpClient with the
 * timeouts below and must run before post or upload. Both post and upload build a form request
 * through OkHttpUtils.post and hand the JsonResponseCallback to execute. The single instance is
 * reached through INSTANCE or getInstance. An exception while building a request goes to the same
 * callback's onError, so callers handle one error path.
 */
package app.net.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpManager {
    public static HttpManager INSTANCE = new HttpManager();
    public static HttpManager getInstance() {
        return INSTANCE;
    }
    /**
     * Connect and read limits are 15 seconds and the write limit is 30, so sending a request body
     * may take twice as long as waiting for the reply.
     */
    public void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        OkHttpUtils.initClient(builder.build());
    }

    public void post(String requestUrl, Map params, JsonResponseCallback callback) {
        // Any exception here (a malformed url, bad params) is printed and ends in the callback's
        // onError.
        try {
            OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
            requestBuilder.url(requestUrl);
            // The cast relies on OkHttpUtils.post returning a PostFormBuilder; a
            // ClassCastException would be caught below and passed to onError.
            PostFormBuilder builder = (PostFormBuilder) requestBuilder;
            builder.params(params);
            builder.build().execute(callback);
        } catch(Exception ex) {
            ex.printStackTrace();
            // The Call is null and the id is 0 because no request was started.
            callback.onError(null, ex, 0);
        }
    }
    public void upload(String requestUrl, Map params, String fileKey, Map<String, File> files, JsonResponseCallback callback) {
        // Exceptions here likewise end in the callback's onError.
        try {
            OkHttpRequestBuilder requestBuilder = OkHttpUtils.post();
            requestBuilder.url(requestUrl);
            PostFormBuilder builder = (PostFormBuilder) requestBuilder;
            // Files go under fileKey before the plain params, and both end up in the same form
            // request.
            builder.files(fileKey, files);
            builder.params(params);
            builder.build().execute(callback);
        } catch(Exception ex) {
            ex.printStackTrace();
            callback.onError(null, ex, 0);
        }
    }
}
