/*
 * Exercises the request envelope end to end through HttpManager and JsonResponseCallback with a
 * real LoginActivity as the callback's context. The first test decrypts the form the builder made,
 * checks its fields and public parameters, then posts it to TestEnv.SERVER and checks the reply
 * and the stored user data. The second test starts a local HttpServer that answers with a
 * non-envelope page, an HTTP 500 and a body that does not decrypt, and also sends to a malformed
 * url. It checks what the callback receives in each case and which toast appears.
 */
package app.net.request;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.login.LoginActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;

import app.config.ApiUrls;
import app.config.ConfigKeys;
import e.n.a.crypto.AesCrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wire envelope (encrypt, post, decrypt, route) and JsonResponseCallback's failure paths. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    /**
     * The callback needs a live activity to show toasts and dialogs.
     */
    private ActivityController<LoginActivity> screen;

    @Before
    public void setUp() {
        // setup() carries the activity through create, start and resume.
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Destroyed after every test so that no screen carries over between tests.
        screen.destroy();
    }

    /** What a request ended in: {"ok", text} or {"error", status, message, exception}. */
    private Object[] post(String url, Map params) {
        return send(url, params, false);
    }

    /**
     * The callback runs asynchronously, so its result goes into an array slot that the inner class
     * can write, and waitUntil polls for it.
     */
    private Object[] send(String url, Map params, boolean upload) {
        Object[][] result = new Object[1][];
        JsonResponseCallback callback = new JsonResponseCallback(screen.get(), url, params) {
            @Override
            public void onSuccess(int status, String response, int id) {
                result[0] = new Object[]{"ok", response};
            }

            @Override
            public void onError(int status, String message, Exception e, int id) {
                result[0] = new Object[]{"error", status, message, e};
            }
        };
        if (upload) {
            // The upload sends only params: the file map is empty, and "files[]" is just the field
            // name.
            HttpManager.getInstance().upload(url, params, "files[]", java.util.Collections.emptyMap(), callback);
        } else {
            HttpManager.getInstance().post(url, params, callback);
        }
        TestEnv.waitUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void requestCarriesEncryptedParametersAndTheReplyArrivesDecrypted() {
        // These static values are replaced for this test and restored in finally, so later tests
        // see the originals even if an assertion fails.
        String[] kept = {ConfigKeys.current_Appversion, ConfigKeys.imeiId, ConfigKeys.from, ConfigKeys.pushId};
        ConfigKeys.current_Appversion = "2.0.1";
        ConfigKeys.imeiId = "imei-7";
        ConfigKeys.from = "official";
        ConfigKeys.pushId = "push-7";
        try {
            String phone = "13750000001";
            String token = TestEnv.SERVER.issueToken(phone);
            String userId = TestEnv.SERVER.userIdOfToken(token);
            // The saved id and token are expected back as userID and token in publicParameter.
            UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, userId);
            UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, token);

            Map<String, Object> params = RequestBuilder.buildBaseParams();
            params.put("subject_ids", "3,4");
            Map form = RequestBuilder.buildEncryptedParams(params);
            // Only body and type go on the wire; the plain parameters appear nowhere else in the
            // form.
            assertEquals(new HashSet<>(java.util.Arrays.asList("body", "type")), form.keySet());
            assertEquals("1", form.get("type"));
            // Decrypting with the same AesCrypto instance returns JSON with the request fields at
            // the top level and the common fields nested under publicParameter.
            JSONObject sent = JSON.parseObject(AesCrypto.getInstance().decrypt((String) form.get("body")));
            assertEquals("3,4", sent.getString("subject_ids"));
            JSONObject pub = sent.getJSONObject("publicParameter");
            // systemtype is fixed at "2", unlike the other values set from ConfigKeys above.
            assertEquals("2", pub.getString("systemtype"));
            assertEquals("2.0.1", pub.getString("appversion"));
            assertEquals("imei-7", pub.getString("did"));
            assertEquals("official", pub.getString("from"));
            assertEquals("push-7", pub.getString("jpushID"));
            assertEquals(Build.MODEL, pub.getString("model"));
            assertEquals(userId, pub.getString("userID"));
            assertEquals(token, pub.getString("token"));

            // The server decrypts the form, stores the subjects and replies in an envelope; a
            // readable code of "200" shows that the callback received decrypted text.
            Object[] result = post(ApiUrls.getInstance().userSubjectUrl(), form);
            assertEquals("ok", result[0]);
            JSONObject reply = JSON.parseObject((String) result[1]);
            assertEquals("200", reply.getString("code"));
            assertEquals("3,4", reply.getJSONObject("data").getString("subject_ids"));
            // Checks the server's stored state, not just the reply.
            assertEquals("3,4", TestEnv.SERVER.userInfo(userId).get("subject_ids"));
            assertNull(ShadowDialog.getLatestDialog()); // only "300" is routed to the logout dialog
        } finally {
            ConfigKeys.current_Appversion = kept[0];
            ConfigKeys.imeiId = kept[1];
            ConfigKeys.from = kept[2];
            ConfigKeys.pushId = kept[3];
        }
    }

    private static void answer(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length is the byte count of the UTF-8 text, not its character count.
        ex.sendResponseHeaders(status, bytes.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void failedRepliesAndRequestsReachTheCallback() throws IOException {
        // Bound to loopback on port 0, so the system picks a free port.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/page", ex -> answer(ex, 200, "<html>not an envelope</html>"));
        http.createContext("/fail", ex -> answer(ex, 500, "internal error"));
        // an envelope whose body is hex but does not decrypt (bad padding)
        http.createContext("/tampered", ex -> answer(ex, 200, "{\"type\":\"1\",\"body\":\"00112233445566778899aabbccddeeff\"}"));
        http.start();
        try {
            // The real port is read back after binding.
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            // The same encrypted form goes to every endpoint; only the reply differs.
            Map form = RequestBuilder.buildEncryptedParams(RequestBuilder.buildBaseParams());

            Object[] page = post(base + "page", form);
            assertEquals("error", page[0]);
            // A 200 reply that is not an envelope gives onError with status 200, an empty message,
            // no exception and no toast.
            assertEquals(200, page[1]);
            assertEquals("", page[2]);
            assertNull(page[3]);
            assertNull(ShadowToast.getTextOfLatestToast());

            Object[] fail = post(base + "fail", form);
            assertEquals("error", fail[0]);
            assertEquals(500, fail[1]);
            assertEquals("", fail[2]);
            // A 500 reply carries an IOException and shows the server-error toast.
            assertTrue(fail[3] instanceof IOException);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fans_server_error),
                    ShadowToast.getTextOfLatestToast());

            // a body that does not decrypt reaches the caller as no text, as an unparsable one
            Object[] tampered = post(base + "tampered", form);
            // The callback still reports success, with null text.
            assertEquals("ok", tampered[0]);
            assertNull(tampered[1]);

            // a request that cannot be built (a malformed url) still ends in onError, for posts and uploads
            for (boolean upload : new boolean[]{false, true}) {
                Object[] malformed = send("not a url", form, upload);
                assertEquals("error", malformed[0]);
                // Both post and upload end in onError with an IllegalArgumentException.
                assertTrue(malformed[3] instanceof IllegalArgumentException);
            }
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            http.stop(0);
        }
    }
}
