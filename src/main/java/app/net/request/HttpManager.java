package app.net.request;

import e.v.a.a.a_2;
import e.v.a.a.b.b_2;
import e.v.a.a.b.c_2;
import h.v;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpManager {
    /**
     * A single shared instance, created eagerly when the class loads.
     */
    public static HttpManager INSTANCE = new HttpManager();
    public static HttpManager getInstance() {
        return INSTANCE;
    }
    public void init() {
        v.b_2 builder = new v.b_2();
        builder.a(15L, TimeUnit.SECONDS);
        builder.b(15L, TimeUnit.SECONDS);
        builder.c(30L, TimeUnit.SECONDS);
        a_2.a(builder.a());
    }

    public void post(String requestUrl, Map params, JsonResponseCallback callback) {
        // Any exception here is only printed. post returns normally and does not call onError
        // itself.
        try {
            b_2 requestBuilder = a_2.d();
            requestBuilder.a(requestUrl);
            c_2 builder = (c_2) requestBuilder;
            builder.b(params);
            builder.a().b(callback);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    public void upload(String requestUrl, Map params, String fileKey, Map<String, File> files, JsonResponseCallback callback) {
        // Exceptions here are likewise printed and swallowed, with no onError from this method.
        try {
            b_2 requestBuilder = a_2.d();
            requestBuilder.a(requestUrl);
            c_2 builder = (c_2) requestBuilder;
            builder.a(fileKey, files);
            builder.b(params);
            builder.a().b(callback);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
