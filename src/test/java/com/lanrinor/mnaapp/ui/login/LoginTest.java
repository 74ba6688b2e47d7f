/*
 * Runs the login screens against TestEnv.SERVER: SMS codes, phone login, QQ login, binding a phone
 * to a third-party account, choosing interests, agreement links, and the forced logout on reply
 * code 300. Every activity is built through start, which keeps its controller so tearDown can
 * destroy it. click first advances the main looper a second so the screens' repeated-tap guard
 * lets the tap through. nextScreen then polls until the server's reply has opened a new screen.
 * Phone numbers come from a static counter, so accounts never collide across tests.
 */
package com.lanrinor.mnaapp.ui.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.MainActivity;
import com.lanrinor.mnaapp.ui.webview.WebViewActivity;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.comment.aop.ViewClickChecker;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1-L6 login jobs and S4 forced logout, through the login screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The counter is static so numbers keep rising across all tests in the class, and each test
     * gets an account the server has not seen.
     */
    private static int lastPhone;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every built activity is recorded here so tearDown can destroy it after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // ButterKnife's static "clicks enabled" flag may be left false by an earlier test
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Cleared along with ButterKnife's flag, so a test's first tap on a view with the same id
        // as the last tapped view is not taken as a repeat.
        ViewClickChecker.lastClickViewId = View.NO_ID;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
    }

    /** Phone numbers of this class only (137 6xxx xxxx), new for every use. */
    static String freshPhone() {
        // The seven-digit suffix is zero-padded; the first call gives "13760000001", eleven digits
        // in all.
        return String.format("1376%07d", ++lastPhone);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views are bound when
        // this returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private String str(int id) {
        return app.getString(id);
    }

    private static void idle(long ms) {
        // idleFor moves the looper clock forward and runs every task that comes due, which is what
        // drives the countdown and the tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A user's tap: a second apart, as the screens drop repeated taps on one view within a second. */
    private static void click(View v) {
        idle(1000);
        v.performClick();
    }

    /** The next screen the activity opens, once the reply that leads there has arrived. */
    private static String nextScreen(Activity a) {
        // peek does not consume the intent, so the wait can poll it; get then removes it so the
        // next call sees only later starts.
        TestEnv.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Asks for an SMS code on the screen and returns the one the stand-in SMS gateway sent. */
    private static String requestCode(LoginBaseActivity a, String phone) {
        a.et_phone.setText(phone);
        click(a.bt_verify);
        // opt stays null until the server answers the code request, so this waits for that reply
        // before reading the code.
        TestEnv.waitUntil(() -> a.opt != null);
        return TestEnv.SERVER.lastSmsCode(phone);
    }

    /** Logs the phone in on the login screen (invite code optional) and returns the screen it leads to. */
    private String login(String phone, String invite) {
        LoginActivity a = start(LoginActivity.class, null);
        // The code is requested on the same screen, so the phone field already holds the number
        // when login is tapped.
        a.et_verify.setText(requestCode(a, phone));
        a.et_invite.setText(invite);
        click(a.bt_login);
        return nextScreen(a);
    }

    private static void signIn(String phone) {
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, TestEnv.SERVER.userIdOfPhone(phone));
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, TestEnv.SERVER.issueToken(phone));
    }

    private static String hint(LoginBaseActivity a) {
        // Returns null while the hint is hidden, so a cleared error can be checked with
        // assertNull.
        return a.tv_fail_hint.getVisibility() == View.VISIBLE ? a.tv_fail_hint.getText().toString() : null;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void smsCodeNeedsAValidPhoneThenCountsDown() {
        LoginActivity a = start(LoginActivity.class, null);
        // Ten digits, so the screen rejects the number before anything is sent.
        a.et_phone.setText("1231234567");
        click(a.bt_verify);
        assertEquals(str(R.string.input_phone_error), hint(a));

        String phone = freshPhone();
        String code = requestCode(a, phone);
        assertNull(hint(a));
        assertEquals(6, code.length());
        assertEquals("2", a.opt); // a new account
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(a.bt_verify.isEnabled());
        // The countdown starts at 60. After 30 seconds it reads 30; after another 31 seconds (61
        // in all) it has ended, and the button is enabled again with the resend text.
        assertEquals(String.format(str(R.string.vode_time_resend), 60), a.bt_verify.getText().toString());
        idle(30_000);
        assertEquals(String.format(str(R.string.vode_time_resend), 30), a.bt_verify.getText().toString());
        idle(31_000);
        assertTrue(a.bt_verify.isEnabled());
        assertEquals(str(R.string.vcode_resend), a.bt_verify.getText().toString());
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensInterestsOnFirstLogin() {
        LoginActivity a = start(LoginActivity.class, null);
        String phone = freshPhone();
        String code = requestCode(a, phone);
        // Picks a six-digit code that always differs from the real one, so the first attempt fails
        // whatever code was sent.
        a.et_verify.setText(code.equals("000000") ? "111111" : "000000");
        click(a.bt_login);
        // The wrong code is refused by the server, so the hint comes from its reply and nobody is
        // logged in.
        TestEnv.waitUntil(() -> hint(a) != null);
        assertEquals(str(R.string.input_vcode_err), hint(a));
        assertFalse(UserInfo.getInstance().isLogin());

        a.et_verify.setText(code);
        click(a.bt_login);
        assertEquals(SelcetInterestActivty.class.getName(), nextScreen(a));
        assertTrue(a.isFinishing());
        String userId = TestEnv.SERVER.userIdOfPhone(phone);
        assertEquals(userId, UserInfo.getInstance().getUserId());
        // The stored token maps back to the same user id on the server, so the saved session
        // belongs to this phone.
        assertEquals(userId, TestEnv.SERVER.userIdOfToken(UserInfo.getInstance().getToken()));
        assertEquals(phone, UserInfo.getInstance().getUserValue(UserInfo.KEY_MOBILE));
    }

    @Test
    public void qqLoginOfAnAccountWithoutPhoneLeadsToBindPhone() {
        TestEnv.SERVER.releaseOauth("1");
        LoginActivity a = start(LoginActivity.class, null);
        click(a.findViewById(R.id.iv_qq));
        // Lets main-looper work queued by the tap run before polling for the next screen.
        idle(300);
        TestEnv.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("1", bind.getStringExtra("oauth"));
        // openid and token must equal what the ShareSDK QQ platform holds, so the bind screen can
        // join that login.
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getUserId(), bind.getStringExtra("openid"));
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getToken(), bind.getStringExtra("token"));

        // The stored user is the account the QQ login created: it has no phone, and its qq field
        // is "1".
        Map<String, String> user = TestEnv.SERVER.userInfo(UserInfo.getInstance().getUserId());
        assertEquals("", user.get("phone"));
        assertEquals("1", user.get("qq"));
    }

    @Test
    public void bindPhoneJoinsTheAccountToThePhoneAndOpensInterests() {
        String phone = freshPhone();
        // An oauth of "3" shows up as weibo "1" on the server after binding; the openid includes
        // the phone, so it is new for each run.
        Intent intent = new Intent(app, BindPhoneActivity.class).putExtra("oauth", "3")
                .putExtra("openid", "weibo_" + phone).putExtra("token", "weibo-token")
                .putExtra("expries_in", "7200").putExtra("username", "微博用户");
        BindPhoneActivity b = start(BindPhoneActivity.class, intent);
        // The bind screen hides the invite row and labels its button bind_confrim instead of
        // login.
        assertEquals(View.GONE, b.ll_invite.getVisibility());
        assertEquals(str(R.string.bind_confrim), b.bt_login.getText().toString());

        b.et_verify.setText(requestCode(b, phone));
        click(b.bt_login);
        assertEquals(SelcetInterestActivty.class.getName(), nextScreen(b));
        String userId = TestEnv.SERVER.userIdOfPhone(phone);
        assertEquals(userId, UserInfo.getInstance().getUserId());
        Map<String, String> user = TestEnv.SERVER.userInfo(userId);
        assertEquals("1", user.get("weibo"));
        assertEquals("微博用户", user.get("nickname"));
    }

    @Test
    public void chosenOrSkippedInterestsAreSavedAndLaterLoginsOpenMain() {
        String phone = freshPhone();
        TestEnv.SERVER.issueToken(phone);
        signIn(phone);
        SelcetInterestActivty s = start(SelcetInterestActivty.class, null);
        // Tapping finish with no interest chosen shows the empty hint and opens nothing.
        click(s.ll_go);
        click(s.tv_finish);
        assertEquals(str(R.string.interest_empty_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).peekNextStartedActivity());

        click(s.tv_dance);
        click(s.tv_music);
        click(s.tv_finish);
        assertEquals(MainActivity.class.getName(), nextScreen(s));
        // Tapping dance then music saves "2,1".
        assertEquals("2,1", TestEnv.SERVER.userInfo(TestEnv.SERVER.userIdOfPhone(phone)).get("subject_ids"));

        SelcetInterestActivty skip = start(SelcetInterestActivty.class, null);
        click(skip.ll_go);
        click(skip.tv_dance);
        // Skip saves "0" even though dance was tapped, replacing the earlier choice for the same
        // account.
        click(skip.tv_skip);
        assertEquals(MainActivity.class.getName(), nextScreen(skip));
        assertEquals("0", TestEnv.SERVER.userInfo(TestEnv.SERVER.userIdOfPhone(phone)).get("subject_ids"));

        // The account now has interests saved, so a fresh login goes straight to Main instead of
        // the interests screen.
        assertEquals(MainActivity.class.getName(), login(phone, ""));
    }

    @Test
    public void agreementLinksOpenTheServedPages() {
        LoginActivity a = start(LoginActivity.class, null);
        int[] links = {R.id.ll_user_protocol, R.id.ll_private_protocol};
        String[] pages = {"index/index/serviceagreement.html", "index/index/privacyagreement.html"};
        // links and pages are parallel arrays: each link must open the matching page under the
        // server's base URL.
        for (int i = 0; i < links.length; i++) {
            click(a.findViewById(links[i]));
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            String url = TestEnv.SERVER.baseUrl() + pages[i];
            assertEquals(url, web.getStringExtra("url"));

            WebViewActivity w = start(WebViewActivity.class, web);
            // The web screen loads the URL it was given in the "url" extra.
            assertEquals(url, shadowOf(w.webView).getLastLoadedUrl());
        }
    }

    @Test
    public void replyCode300ShowsForcedLogoutAndLeadsToLogin() {
        String phone = freshPhone();
        TestEnv.SERVER.issueToken(phone);
        signIn(phone);
        // The stored token is dropped on the server, so the next request made with it gets reply
        // code 300.
        TestEnv.SERVER.forgetToken(UserInfo.getInstance().getToken());
        SelcetInterestActivty s = start(SelcetInterestActivty.class, null);
        click(s.tv_skip);
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.force_logout_hint),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // subject_ids is still empty because the rejected request saved nothing.
        assertEquals("", TestEnv.SERVER.userInfo(TestEnv.SERVER.userIdOfPhone(phone)).get("subject_ids"));

        dialog.findViewById(R.id.tv_right).performClick();
        assertFalse(UserInfo.getInstance().isLogin());
        Intent last = shadowOf(s).getNextStartedActivity(); // the latest one
        assertNotNull(last);
        assertEquals(LoginActivity.class.getName(), last.getComponent().getClassName());
        // CLEAR_TASK means the login screen replaces the whole back stack rather than sitting on
        // top of it.
        assertTrue((last.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void phoneCodeAndInviteAreCheckedOnScreenThenByTheServer() {
        LoginActivity a = start(LoginActivity.class, null);
        // Eleven digits, but still rejected by the screen's phone rule before any code is checked.
        a.et_phone.setText("12812345678");
        a.et_verify.setText("123456");
        click(a.bt_login);
        assertEquals(str(R.string.input_phone_error), hint(a));
        String phone = freshPhone();
        a.et_phone.setText(phone);
        a.et_verify.setText("12345");
        click(a.bt_login);
        assertEquals(str(R.string.input_vcode_error), hint(a));
        a.et_verify.setText("123456");
        // The field keeps at most six characters and drops anything but letters and digits, so
        // "ab-c12" becomes "abc12".
        a.et_invite.setText("abc1234");   // six at most
        assertEquals("abc123", a.et_invite.getText().toString());
        a.et_invite.setText("ab-c12");
        assertEquals("abc12", a.et_invite.getText().toString());
        click(a.bt_login);
        // A five-character invite is refused on screen, so no request is made and no account
        // exists yet.
        assertEquals(str(R.string.input_invitation_phone), hint(a));
        assertNull(TestEnv.SERVER.userIdOfPhone(phone));

        a.et_verify.setText(requestCode(a, phone));
        a.et_invite.setText("000000"); // nobody's code
        click(a.bt_login);
        // The unknown invite is refused by the server, shown as a toast, and again no account is
        // created.
        TestEnv.waitUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TestEnv.SERVER.userIdOfPhone(phone));

        String inviter = freshPhone();
        // Issuing a token creates the inviter's account; its own_code is the valid invite used
        // next.
        String ownCode = TestEnv.SERVER.userInfo(TestEnv.SERVER.userIdOfToken(TestEnv.SERVER.issueToken(inviter))).get("own_code");
        a.et_invite.setText(ownCode);
        click(a.bt_login);
        assertEquals(SelcetInterestActivty.class.getName(), nextScreen(a));
        assertEquals(ownCode, TestEnv.SERVER.userInfo(TestEnv.SERVER.userIdOfPhone(phone)).get("invited_by"));
    }
}
