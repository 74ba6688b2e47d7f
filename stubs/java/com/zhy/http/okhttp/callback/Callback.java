// Small replacement of okhttputils' callback.Callback<T> (library not served): the four steps the
// app's JsonResponseCallback overrides. validateReponse and parseNetworkResponse run on OkHttp's
// worker thread; onError and onResponse run on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lacks the library's onBefore, inProgress and onAfter hooks.
 */
public abstract class Callback<T> {

    /**
     * Whether the response counts as a success; failures go to onError.
     */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
