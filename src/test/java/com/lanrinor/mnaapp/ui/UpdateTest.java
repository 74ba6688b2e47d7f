/*
 * Checks the app's update flow under Robolectric, from the version check through the dialog,
 * download, checksum and install. Each test sets the latest version on TestEnv.SERVER, stores a
 * logged-in user, and lets the welcome screen hand over to MainActivity, whose start sends the
 * check. Tests then poll for the update dialog and accept it. completeDownload acts as the
 * download host: it fetches the enqueued URL, writes the bytes to the request's destination, marks
 * the request done and broadcasts completion. The app then either starts an install intent or
 * shows a failure toast.
 */
package com.lanrinor.mnaapp.ui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.lanrinor.mnaapp.AppContext;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.config.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3 update check: MainActivity's start asks index/getEdition, the dialog, the download and its MD5 check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher (stored user) keeps version and channel, then opens Main, whose start checks for an update. */
    private MainActivity startMain(String phone) throws ReflectiveOperationException {
        // FileProvider keeps the roots it read for the process; each test has a storage folder of its own
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible, and it is read with a
        // null receiver.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // one external storage, as on a device (Robolectric keeps its public directories elsewhere)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Permissions are granted on the shadow application before any activity is built, so
        // checks made while the screens start find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceStore.putBoolean(app, "isFirstLaunch", true);
        // The token comes from the test server, so the stored user id and token match an account
        // it knows; both are saved before WelcomeActivity is built.
        String token = TestEnv.SERVER.issueToken(phone);
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, TestEnv.SERVER.userIdOfPhone(phone));
        UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, token);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the main looper's clock by three seconds so delayed work on the welcome screen
        // runs; without it the next started activity would still be null.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Main is built from the exact intent the welcome screen started, so it gets whatever
        // extras that screen put on it.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Back to the seeded latest version (the app's own), so that other tests' screens see no update. */
    @After
    public void seededVersion() {
        // Uses the same version and number as sameVersionShowsNothing, which the check answers
        // with no dialog.
        TestEnv.SERVER.setLatestVersion("1.0.0", "1", "首个版本", "2", null);
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so this scans all of them and picks
     * the one whose right button reads update_now, skipping any other dialog Main shows. It
     * returns null until that dialog appears, which lets TestEnv.waitUntil poll on it.
     */
    private Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView right = d.findViewById(R.id.tv_right);
            if (right != null && app.getString(R.string.update_now).equals(right.getText().toString())) {
                return d;
            }
        }
        return null;
    }

    /**
     * The package body is arbitrary UTF-8 text; a test only needs different text, such as
     * "broken", to get a download that does not match the served bytes.
     */
    private byte[] apk(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Robolectric's DownloadManager as the host: fetches the enqueued url into its destination, then reports completion. */
    private void completeDownload(MainActivity main, byte[] corruptWith) throws IOException {
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is taken as the first value in the "VersionUpdate" preferences, so this
        // expects the app to have stored the id there as a Long when it enqueued the download. If
        // nothing was enqueued, next() throws NoSuchElementException.
        long id = (Long) main.getSharedPreferences("VersionUpdate", 0).getAll().values().iterator().next();
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        byte[] bytes;
        // The URL is opened even when corruptWith is given, so the server still gets the fetch;
        // only the bytes written to disk differ.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            bytes = corruptWith != null ? corruptWith : in.readAllBytes();
        }
        File target = new File(shadowOf(request).getDestination().getPath());
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(bytes);
        }
        // The status is set before the broadcast, so any lookup of this id that the receiver makes
        // reports success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Delivers the completion broadcast and runs the main-thread work it queues, so the
        // caller's checks on started activities and toasts see the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndInstalled() throws Exception {
        byte[] apk = apk("apk 1.1.0");
        // The served description holds the literal marker [n], and the later check on tv_content
        // shows the dialog turns it into a line break.
        TestEnv.SERVER.setLatestVersion("1.1.0", "2", "修复问题[n]优化体验", "2", apk);
        MainActivity main = startMain("13900009001");
        TestEnv.waitUntil(() -> updateDialog() != null);
        // the version and channel the launcher stored reached the check
        assertEquals("1", TestEnv.SERVER.lastParam("index/getEdition", "number"));
        assertEquals("official", TestEnv.SERVER.lastParam("index/getEdition", "channel"));

        Dialog dialog = updateDialog();
        assertEquals("修复问题\n优化体验", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // With "2" as the fourth argument the dialog can be cancelled; the forced test passes "3"
        // and gets one that cannot.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_right).performClick();
        // An ordinary update closes its dialog when accepted; a forced one stays open.
        assertFalse(dialog.isShowing());

        completeDownload(main, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The install URI goes through the app's FileProvider authority rather than a raw file
        // path.
        assertEquals("com.lanrinor.mnaapp.fileprovider", uri.getAuthority());
        // the downloaded file, shared through the app's FileProvider
        assertEquals("/update_download/" + Uri.parse(TestEnv.SERVER.apkUrl()).getLastPathSegment(), uri.getPath());
    }

    /** A download url without a file extension, and a reply without an MD5: the file is installed unchecked. */
    @Test
    public void downloadWithoutExtensionOrMd5IsInstalled() throws Exception {
        TestEnv.SERVER.setLatestVersion("1.3.0", "4", "", "2", apk("apk 1.3.0"));
        // Called after setLatestVersion, so the served reply and URL change for this version only.
        TestEnv.SERVER.serveApkWithoutExtensionOrMd5();
        MainActivity main = startMain("13900009004");
        TestEnv.waitUntil(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.tv_right).performClick();

        completeDownload(main, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("/update_download/" + Uri.parse(TestEnv.SERVER.apkUrl()).getLastPathSegment(), install.getData().getPath());
    }

    @Test
    public void forcedUpdateStaysAndAMismatchedDownloadFails() throws Exception {
        TestEnv.SERVER.setLatestVersion("1.2.0", "3", "", "3", apk("apk 1.2.0"));
        MainActivity main = startMain("13900009002");
        TestEnv.waitUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_right).performClick();
        // The forced dialog stays on screen after the tap, so the user cannot go back to the app
        // while the download runs.
        assertTrue(dialog.isShowing());

        // The written bytes differ from the served package, so the checksum comparison fails. The
        // failure toast appears and no install intent is started.
        completeDownload(main, apk("broken"));
        assertEquals("下载失败，请退出重试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        TestEnv.SERVER.setLatestVersion("1.0.0", "1", "", "2", apk("apk 1.0.0"));
        // The static flag is reset first because an earlier test may have left it true, which
        // would make the wait below return at once.
        AppContext.updateCheckAnswered = false;
        startMain("13900009003");
        // set when the check's reply arrives
        TestEnv.waitUntil(() -> AppContext.updateCheckAnswered);
        assertNull(updateDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
