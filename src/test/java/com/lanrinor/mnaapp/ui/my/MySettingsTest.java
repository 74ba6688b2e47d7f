package com.lanrinor.mnaapp.ui.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.PopupWindow;

import com.lanrinor.mnaapp.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.lvfq.pickerview.lib.WheelView;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static com.lanrinor.mnaapp.TestEnv.SERVER;
import static com.lanrinor.mnaapp.ui.my.MyKit.click;
import static com.lanrinor.mnaapp.ui.my.MyKit.dialog;
import static com.lanrinor.mnaapp.ui.my.MyKit.dialogText;
import static com.lanrinor.mnaapp.ui.my.MyKit.next;
import static com.lanrinor.mnaapp.ui.my.MyKit.text;
import static org.junit.Assert.assertArrayEquals;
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

    /** A small real picture, named as the picker names its crops. */
    private static File picture(File dir, String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 6; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Picks the file in the picture picker the screen opened: its result reaches the screen's callback. */
    private static void pick(UserEditInfoActivty e, int source, File file) throws Exception {
        // the picker ignores an opening within 800 ms (wall clock) of the last one; a user is slower
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        click(dialog().findViewById(source));
        assertTrue(next(e).startsWith("com.luck.picture.lib."));
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCut(true);
        media.setCutPath(file.getPath());
        media.setSize(file.length());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void editedProfileIsUploadedAndShownEverywhere() throws Exception {
        String id = MyKit.login("13912000201");
        ActivityController<MainActivity> mainC = MyKit.start(MainActivity.class, null);
        MainActivity main = mainC.get();
        MyFragment my = (MyFragment) main.fragments.get(3);
        click(main.findViewById(R.id.tv_my));
        TestEnv.waitUntil(() -> "用户0201".equals(text(my.tv_name)));
        // the "my" tab's top-right button opens the settings
        click(main.findViewById(R.id.rl_top_right));
        assertEquals(SettingActivty.class.getName(), next(main));
        SettingActivty s = MyKit.open(SettingActivty.class);
        mainC.pause().stop();
        shadowOf(s.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserEditInfoActivty e = MyKit.open(UserEditInfoActivty.class);
        assertEquals("用户0201", e.et_username.getText().toString());

        e.et_username.setText("林晓");
        e.et_intro.setText("喜欢舞台剧");
        e.et_address.setText("杭州");
        e.et_school.setText("艺术中学");
        click(e.tv_sex);
        PopupWindow sexPicker = shadowOf(e.getApplication()).getLatestPopupWindow();
        ((WheelView) sexPicker.getContentView().findViewById(R.id.wv_option)).setCurrentItem(0);
        click(sexPicker.getContentView().findViewById(R.id.btnSubmit));
        assertEquals("男", text(e.tv_sex));
        click(e.tv_birthday);
        MyKit.wheels(e.findViewById(android.R.id.content)).get(0).setCurrentItem(2008 - 1900);
        click(e.findViewById(android.R.id.content).findViewWithTag("submit"));
        String birthday = text(e.tv_birthday);
        assertTrue(birthday, birthday.startsWith("2008."));

        File dir = e.getCacheDir();
        File head = picture(dir, "CROP_20261215101500123.jpg", 0xCC3333);
        File bg = picture(dir, "CROP_20261215101530456.jpg", 0x3366CC);
        byte[] headBytes = Files.readAllBytes(head.toPath());
        byte[] bgBytes = Files.readAllBytes(bg.toPath());
        click(e.riv_header);
        pick(e, R.id.tv_top_one, head);
        click(e.iv_bg);
        pick(e, R.id.tv_top_two, bg);
        assertEquals(head, e.headFile);
        assertEquals(bg, e.bgFile);

        click(e.tv_ringht);
        TestEnv.waitUntil(() -> "林晓".equals(SERVER.userInfo(id).get("nickname")));
        MyKit.pass(500);
        assertTrue(e.isFinishing());
        Map<String, String> user = SERVER.userInfo(id);
        assertEquals("喜欢舞台剧", user.get("sign"));
        assertEquals("杭州", user.get("address"));
        assertEquals("艺术中学", user.get("school"));
        assertEquals("男", user.get("sex"));
        assertEquals(birthday, user.get("birthday"));
        assertArrayEquals(headBytes, served(SERVER.baseUrl() + user.get("picture")));
        assertArrayEquals(bgBytes, served(SERVER.baseUrl() + user.get("background")));
        assertFalse(head.exists());

        UserInfo stored = UserInfo.getInstance();
        assertEquals("林晓", stored.getName());
        assertEquals("喜欢舞台剧", stored.getIntro());
        assertEquals(SERVER.baseUrl() + user.get("picture"), stored.getHeaderImg());
        assertEquals(SERVER.baseUrl() + user.get("background"), stored.getBgImg());
        assertEquals("林晓", text(s.tv_name));
        assertEquals("喜欢舞台剧", text(s.tv_des));
        // back on the personal centre
        mainC.start().resume();
        assertEquals("林晓", text(my.tv_name));
        assertEquals("喜欢舞台剧", text(my.tv_des));
    }
}
