/*
 * Robolectric tests of the settings screen and the profile editor, run against the test server in
 * TestEnv. Each test logs a user in through MyKit, drives the screens with clicks, and then checks
 * three places: the views, the stored UserInfo and the server's record of the user. setUp resets
 * MyKit's static click guards, and tearDown ends every screen after pending calls land, so no test
 * leaks screens or guard state into the next. Taps on settings rows go through tap, which first
 * lets a second of looper time pass; other clicks use MyKit.click directly.
 */
package com.lanrinor.mnaapp.ui.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.MainActivity;
import com.lanrinor.mnaapp.ui.MyFragment;
import com.lanrinor.mnaapp.ui.login.LoginActivity;
import com.lanrinor.mnaapp.ui.login.SelcetInterestActivty;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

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
import static com.lanrinor.mnaapp.ui.my.MyKit.next;
import static com.lanrinor.mnaapp.ui.my.MyKit.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Y6 settings (bind and unbind per platform, app settings, logout and a new login), Y7 profile editing. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

    @Before
    public void setUp() throws Exception {
        MyKit.reset();
    }

    @After
    public void tearDown() {
        MyKit.endAll();
    }

    /** A tap a second after the last one (the settings drop a repeated tap on a row within a second). */
    private static void tap(View v) {
        // Each tap advances the main looper's clock by a full second before clicking.
        MyKit.pass(1000);
        click(v);
    }

    @Test
    public void eachPlatformRowBindsAndUnbindsItsOwnAccount() {
        String id = MyKit.login("13912000102");
        int[] rows = {R.id.rl_bind_wx, R.id.rl_bind_qq, R.id.rl_bind_weibo};
        int[] states = {R.id.tv_bind_state_wx, R.id.tv_bind_state_qq, R.id.tv_bind_state_weibo};
        String[] platforms = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME};
        String[] serverFlags = {"weixin", "qq", "weibo"};
        // Releases the server's oauth ids "1" to "3" before the screen opens, so every binding
        // below starts from none.
        for (String oauth : new String[]{"1", "2", "3"}) {
            SERVER.releaseOauth(oauth);
        }
        SettingActivty s = MyKit.open(SettingActivty.class);
        String bound = s.getString(R.string.binder);
        String unbound = s.getString(R.string.unbind);

        // WeChat needs its app on the phone
        tap(s.findViewById(R.id.rl_bind_wx));
        // Without the WeChat app the tap only shows a toast, and the row stays unbound.
        assertEquals(s.getString(R.string.login_uninstall_wx), ShadowToast.getTextOfLatestToast());
        assertEquals(unbound, text(s.findViewById(R.id.tv_bind_state_wx)));
        // Registering a package named com.tencent.mm with the shadow package manager lets the next
        // WeChat tap go ahead.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(s.getPackageManager()).installPackage(wechat);

        // Rows are bound in the order WeChat, QQ, Weibo. After row i, rows 0..i must show bound
        // and the rest unbound; for example, i = 1 expects weixin "1", qq "1" and weibo "0" on the
        // server.
        for (int i = 0; i < 3; i++) {
            tap(s.findViewById(rows[i]));
            int n = i;
            // The binding reply arrives from a background call, so the test waits for the state
            // label to change.
            TestEnv.waitUntil(() -> bound.equals(text(s.findViewById(states[n]))));
            Map<String, String> user = SERVER.userInfo(id);
            for (int j = 0; j < 3; j++) {
                // The server flag name is the assertion message, so a failure names the platform.
                assertEquals(serverFlags[j], j <= i ? "1" : "0", user.get(serverFlags[j]));
                assertEquals(platforms[j], j <= i, UserInfo.getInstance().isBind(platforms[j]));
                assertEquals(j <= i ? bound : unbound, text(s.findViewById(states[j])));
            }
        }
        // unbinding asks first
        for (int i = 0; i < 3; i++) {
            tap(s.findViewById(rows[i]));
            // For rows 0 and 2 the dialog must name the platform; for row 1 only the common
            // unbinding word is checked.
            assertTrue(MyKit.dialogText().contains(i == 0 ? "微信" : i == 2 ? "新浪微博" : "解除"));
            // tv_right is the confirming button; the server call follows it.
            click(dialog().findViewById(R.id.tv_right));
            int n = i;
            TestEnv.waitUntil(() -> unbound.equals(text(s.findViewById(states[n]))));
            assertEquals(serverFlags[i], "0", SERVER.userInfo(id).get(serverFlags[i]));
            // The Weibo label stays bound until its own turn (i = 2), which shows that each
            // unbinding touches only its own row.
            assertEquals(i == 2 ? unbound : bound, text(s.findViewById(states[2])));
        }
    }

    @Test
    public void settingsShowProfileOpenAppSettingsAndLogOutThenLogInAgain() {
        String phone = "13912000101";
        String id = MyKit.login(phone);
        // Kept so the test can check that logout makes the server forget this exact token.
        String token = UserInfo.getInstance().getToken();
        ActivityController<MainActivity> mainC = MyKit.start(MainActivity.class, null);
        // Index 3 of MainActivity's fragments is the personal centre.
        MyFragment my = (MyFragment) mainC.get().fragments.get(3);
        // the personal centre stores the server's profile; the settings show it
        TestEnv.waitUntil(() -> "用户0101".equals(text(my.tv_name)));
        // Set only in UserInfo, so the assertion below shows the settings read the intro from the
        // stored profile.
        UserInfo.getInstance().setIntro("爱跳舞");
        ActivityController<SettingActivty> c = MyKit.start(SettingActivty.class, null);
        SettingActivty s = c.get();
        // texts appends "|" after each visible TextView, so name and intro read "name|intro|".
        assertEquals("用户0101|爱跳舞|", MyKit.texts(s.tv_name) + MyKit.texts(s.tv_des));

        tap(s.findViewById(R.id.rl_clear_data));
        // The clear-data row must open the system's application details page for this very
        // package.
        Intent settings = shadowOf(s).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", s.getPackageName(), null), settings.getData());

        tap(s.bt_logout);
        click(dialog().findViewById(R.id.tv_right));
        // Logout goes through the server, so the login screen is started only once the reply
        // lands.
        Intent login = MyKit.awaitStarted(s);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Robolectric only records the intent and its flags, so the test ends the old screens
        // itself below.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(s.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.getInstance().isLogin());
        // After logout the server no longer maps the old token to any user.
        assertNull(SERVER.userIdOfToken(token));

        // the cleared task ends the old screens: they hear no more events
        c.pause().stop().destroy();
        mainC.pause().stop().destroy();
        // Destroying must unregister both the activity and the fragment from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(mainC.get()));
        assertFalse(EventBus.getDefault().isRegistered(my));

        // Built from the intent that logout started, flags included.
        LoginActivity l = MyKit.start(LoginActivity.class, login).get();
        l.et_phone.setText(phone);
        tap(l.bt_verify);
        // Waits until opt is set after the code request, then types the code the server sent to
        // this phone.
        TestEnv.waitUntil(() -> l.opt != null);
        l.et_verify.setText(SERVER.lastSmsCode(phone));
        tap(l.bt_login);
        assertEquals(SelcetInterestActivty.class.getName(), MyKit.awaitStarted(l).getComponent().getClassName());
        // The new token belongs to the same user id as before logout.
        assertEquals(id, SERVER.userIdOfToken(UserInfo.getInstance().getToken()));
        MyFragment again = (MyFragment) MyKit.open(MainActivity.class).fragments.get(3);
        // the login already stored the name: the profile's reply is the one to wait for
        TestEnv.waitUntil(() -> again.myClassAdapter != null);
        assertEquals("用户0101", text(again.tv_name));
    }

    /** A small real picture (its size tells it apart), named as the picker names its crops. */
    private static File picture(File dir, String name, int width) throws Exception {
        File file = new File(dir, name);
        // The JPEGs are 6 pixels high, and their widths differ (8 for the head, 12 for the
        // background), so the uploaded bytes tell them apart.
        ImageIO.write(new BufferedImage(width, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Chooses album or camera in the photo dialog; the picker's result reaches the screen's callback. */
    private static void pick(UserEditInfoActivty e, int source, File file) throws Exception {
        // the picker ignores an opening within 800 ms (wall clock) of the last one; a user is slower
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zero puts the last opening far in the past.
        last.setLong(null, 0);
        click(dialog().findViewById(source));
        // Album or camera must start one of the picture library's screens; the test then answers
        // in its place through the listener.
        assertTrue(next(e).startsWith("com.luck.picture.lib."));
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCut(true);
        // Path and crop path both point at the file, so whichever one the screen uploads, the
        // bytes are these.
        media.setCutPath(file.getPath());
        // Calls the library's static result listener, as the library does when the user confirms a
        // choice.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    private static byte[] served(String path) throws Exception {
        // Paths in the user record are relative, so they are joined to the server's base URL.
        try (InputStream in = new URL(SERVER.baseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void editedProfileIsUploadedAndShownEverywhere() throws Exception {
        String id = MyKit.login("13912000201");
        ActivityController<MainActivity> mainC = MyKit.start(MainActivity.class, null);
        MainActivity main = mainC.get();
        MyFragment my = (MyFragment) main.fragments.get(3);
        // Switching to the "my" tab loads the profile from the server.
        click(main.findViewById(R.id.tv_my));
        TestEnv.waitUntil(() -> "用户0201".equals(text(my.tv_name)));
        // the "my" tab's top-right button opens the settings, their profile row the editor
        click(main.findViewById(R.id.rl_top_right));
        assertEquals(SettingActivty.class.getName(), next(main));
        // next only checks which screen was asked for; the settings are then built fresh through
        // MyKit.open, without that intent.
        SettingActivty s = MyKit.open(SettingActivty.class);
        // Main is paused and stopped as when another screen covers it, so resuming it later shows
        // what it refreshes on return.
        mainC.pause().stop();
        tap(s.findViewById(R.id.rl_user));
        assertEquals(UserEditInfoActivty.class.getName(), next(s));
        // Permission is granted before the editor is created.
        shadowOf(s.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserEditInfoActivty e = MyKit.open(UserEditInfoActivty.class);
        assertEquals("用户0201", e.et_username.getText().toString());

        e.et_username.setText("林晓");
        e.et_intro.setText("喜欢舞台剧");
        e.et_address.setText("杭州");
        e.et_school.setText("艺术中学");
        click(e.tv_sex);
        MyKit.pickOption(e, 0);
        // Option 0 of the sex picker shows as 男.
        assertEquals("男", text(e.tv_sex));
        click(e.tv_birthday);
        MyKit.pickYear(e, 2008);
        // Only the year is chosen, and month and day keep what the picker held, so the prefix is
        // checked and the full text is reused for the server check.
        String birthday = text(e.tv_birthday);
        assertTrue(birthday, birthday.startsWith("2008."));

        File head = picture(e.getCacheDir(), "CROP_20261215101500123.jpg", 8);
        File bg = picture(e.getCacheDir(), "CROP_20261215101530456.jpg", 12);
        byte[] headBytes = Files.readAllBytes(head.toPath());
        byte[] bgBytes = Files.readAllBytes(bg.toPath());
        click(e.riv_header);
        // The head picture uses the dialog's first choice and the background its second.
        pick(e, R.id.tv_top_one, head);
        click(e.iv_bg);
        pick(e, R.id.tv_top_two, bg);

        click(e.tv_ringht);
        // The stored name changes once the save reply is handled; the 500 ms pass then lets the
        // editor finish.
        TestEnv.waitUntil(() -> "林晓".equals(UserInfo.getInstance().getName()));
        MyKit.pass(500);
        assertTrue(e.isFinishing());
        Map<String, String> user = SERVER.userInfo(id);
        assertEquals("林晓", user.get("nickname"));
        // All five fields are joined with "|", so one assertion compares them and a failure shows
        // every field.
        assertEquals("喜欢舞台剧|杭州|艺术中学|男|" + birthday, user.get("sign") + "|" + user.get("address") + "|"
                + user.get("school") + "|" + user.get("sex") + "|" + user.get("birthday"));
        // The server must serve back byte for byte what was picked.
        assertArrayEquals(headBytes, served(user.get("picture")));
        assertArrayEquals(bgBytes, served(user.get("background")));
        // The cropped head file no longer exists after saving.
        assertFalse(head.exists());

        UserInfo stored = UserInfo.getInstance();
        assertEquals("林晓|喜欢舞台剧", stored.getName() + "|" + stored.getIntro());
        // Stored image addresses are the server's base URL plus the relative path from the user
        // record.
        assertEquals(SERVER.baseUrl() + user.get("picture"), stored.getHeaderImg());
        assertEquals(SERVER.baseUrl() + user.get("background"), stored.getBgImg());
        // The settings screen, still open, already shows the new name and intro.
        assertEquals("林晓|喜欢舞台剧|", MyKit.texts(s.tv_name) + MyKit.texts(s.tv_des));
        // back on the personal centre
        mainC.start().resume();
        assertEquals("林晓|喜欢舞台剧|", MyKit.texts(my.tv_name) + MyKit.texts(my.tv_des));
    }
}
