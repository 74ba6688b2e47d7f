package com.lanrinor.mnaapp.ui.my;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.MainActivity;
import com.lanrinor.mnaapp.ui.MyFragment;
import com.lanrinor.mnaapp.ui.login.LoginActivity;
import com.lanrinor.mnaapp.ui.login.SelcetInterestActivty;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static com.lanrinor.mnaapp.TestEnv.SERVER;
import static com.lanrinor.mnaapp.ui.my.MyKit.click;
import static com.lanrinor.mnaapp.ui.my.MyKit.dialog;
import static com.lanrinor.mnaapp.ui.my.MyKit.dialogText;
import static com.lanrinor.mnaapp.ui.my.MyKit.next;
import static com.lanrinor.mnaapp.ui.my.MyKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Y6 settings (bind, unbind, app settings, logout and a new login), Y7 profile editing; bind states per platform. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

    @Before
    public void setUp() {
        MyKit.clicksOn();
    }

    @After
    public void tearDown() {
        MyKit.endAll();
    }

    /** Clicks a settings row a second after the last click (the screen drops repeats within a second). */
    private static void tap(android.view.View v) {
        MyKit.pass(1000);
        click(v);
    }

    private static String state(SettingActivty s, int id) {
        return text(s.findViewById(id));
    }

    @Test
    public void settingsBindUnbindOpenAppSettingsAndLogOutThenLogInAgain() {
        String phone = "13912000101";
        String id = MyKit.login(phone);
        String token = UserInfo.getInstance().getToken();
        SERVER.releaseOauth("3");
        ActivityController<MainActivity> mainC = MyKit.start(MainActivity.class, null);
        MainActivity main = mainC.get();
        MyFragment my = (MyFragment) main.fragments.get(3);
        // the personal centre stores the server's profile; settings show it
        TestEnv.waitUntil(() -> "用户0101".equals(text(my.tv_name)));
        UserInfo.getInstance().setIntro("爱跳舞");
        ActivityController<SettingActivty> c = MyKit.start(SettingActivty.class, null);
        SettingActivty s = c.get();
        assertEquals("用户0101", text(s.tv_name));
        assertEquals("爱跳舞", text(s.tv_des));
        String unbound = s.getString(R.string.unbind);
        String bound = s.getString(R.string.binder);

        tap(s.findViewById(R.id.rl_bind_weibo));
        TestEnv.waitUntil(() -> bound.equals(state(s, R.id.tv_bind_state_weibo)));
        assertEquals("1", SERVER.userInfo(id).get("weibo"));
        assertTrue(UserInfo.getInstance().isBind(SinaWeibo.NAME));

        tap(s.findViewById(R.id.rl_bind_weibo));
        assertTrue(dialogText().contains("新浪微博"));
        click(dialog().findViewById(R.id.tv_right));
        TestEnv.waitUntil(() -> unbound.equals(state(s, R.id.tv_bind_state_weibo)));
        assertEquals("0", SERVER.userInfo(id).get("weibo"));

        tap(s.findViewById(R.id.rl_clear_data));
        Intent settings = shadowOf(s).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", s.getPackageName(), null), settings.getData());

        tap(s.bt_logout);
        click(dialog().findViewById(R.id.tv_right));
        TestEnv.waitUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent login = shadowOf(s).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(s.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.getInstance().isLogin());
        assertNull(SERVER.userIdOfToken(token));

        // the cleared task ends the old screens: they hear no more events
        c.pause().stop().destroy();
        mainC.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main));
        assertFalse(EventBus.getDefault().isRegistered(my));

        ActivityController<LoginActivity> lc = MyKit.start(LoginActivity.class, login);
        LoginActivity l = lc.get();
        l.et_phone.setText(phone);
        tap(l.bt_verify);
        TestEnv.waitUntil(() -> SERVER.lastSmsCode(phone) != null && l.opt != null);
        l.et_verify.setText(SERVER.lastSmsCode(phone));
        tap(l.bt_login);
        TestEnv.waitUntil(() -> shadowOf(l).peekNextStartedActivity() != null);
        assertEquals(SelcetInterestActivty.class.getName(), next(l));
        assertTrue(UserInfo.getInstance().isLogin());
        assertEquals(id, SERVER.userIdOfToken(UserInfo.getInstance().getToken()));

        ActivityController<MainActivity> again = MyKit.start(MainActivity.class, null);
        MyFragment my2 = (MyFragment) again.get().fragments.get(3);
        TestEnv.waitUntil(() -> "用户0101".equals(text(my2.tv_name)));
    }

    @Test
    public void eachPlatformRowBindsAndUnbindsItsOwnAccount() {
        String id = MyKit.login("13912000102");
        int[] rows = {R.id.rl_bind_wx, R.id.rl_bind_qq, R.id.rl_bind_weibo};
        int[] states = {R.id.tv_bind_state_wx, R.id.tv_bind_state_qq, R.id.tv_bind_state_weibo};
        String[] platforms = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME};
        String[] serverFlags = {"weixin", "qq", "weibo"};
        for (String oauth : new String[]{"1", "2", "3"}) {
            SERVER.releaseOauth(oauth);
        }
        ActivityController<SettingActivty> c = MyKit.start(SettingActivty.class, null);
        SettingActivty s = c.get();
        String bound = s.getString(R.string.binder);
        String unbound = s.getString(R.string.unbind);

        // WeChat needs its app on the phone
        tap(s.findViewById(R.id.rl_bind_wx));
        assertEquals(s.getString(R.string.login_uninstall_wx), ShadowToast.getTextOfLatestToast());
        assertEquals(unbound, state(s, R.id.tv_bind_state_wx));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(s.getPackageManager()).installPackage(wechat);

        for (int i = 0; i < 3; i++) {
            tap(s.findViewById(rows[i]));
            int n = i;
            TestEnv.waitUntil(() -> bound.equals(state(s, states[n])));
            Map<String, String> user = SERVER.userInfo(id);
            for (int j = 0; j < 3; j++) {
                String want = j <= i ? "1" : "0";
                assertEquals(serverFlags[j], want, user.get(serverFlags[j]));
                assertEquals(platforms[j], j <= i, UserInfo.getInstance().isBind(platforms[j]));
                assertEquals(j <= i ? bound : unbound, state(s, states[j]));
            }
        }
        for (int i = 0; i < 3; i++) {
            tap(s.findViewById(rows[i]));
            click(dialog().findViewById(R.id.tv_right));
            int n = i;
            TestEnv.waitUntil(() -> unbound.equals(state(s, states[n])));
            assertEquals(serverFlags[i], "0", SERVER.userInfo(id).get(serverFlags[i]));
            assertEquals(i == 2 ? unbound : bound, state(s, states[2]));
        }
    }
}
