/*
 * Robolectric tests of the post editor RingIssueDynamicActivity. Pictures are real PNG files,
 * handed to the editor through the picture library's static result listener as if the user
 * confirmed them. Posts are then checked on the test server, down to the bytes it serves back. The
 * helpers form one flow: open builds the editor and runs the looper, pick fills the photo grid,
 * leave exits through back and the save dialog, and dragFirst plays touch events and frames for
 * drag-to-delete. login, idle and post come from RingTest.
 */
package com.lanrinor.mnaapp.ui.ring;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.MainActivity;
import com.lanrinor.mnaapp.ui.RingFragment;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.ui.comment.CommentViews;

import static com.lanrinor.mnaapp.ui.ring.RingTest.idle;
import static com.lanrinor.mnaapp.ui.ring.RingTest.login;
import static com.lanrinor.mnaapp.ui.ring.RingTest.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R5: publishing a post with pictures from the picker; dragging a picture away; the draft; the uploaded zip. */
@RunWith(RobolectricTestRunner.class)
public class RingIssueTest {

    /**
     * The application Robolectric builds for the test; it supplies strings and permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        RingTest.enableClicks();
        // Clears CommentViews' record of a showing dialog, so one left by an earlier test does not
        // carry over.
        CommentViews.clearDialogShowing();
        // Mounted external storage and granted read/write permissions come before any editor is
        // opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Small real PNG files of their own colours, as the gallery holds them. */
    static List<File> pictures(int n) throws IOException {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
            // Pixel (0,0) gets 0x102030 times (i + 1), for example 0x204060 for the second file,
            // so every file's bytes differ.
            image.setRGB(0, 0, 0x102030 * (i + 1));
            // createTempFile gives each file a unique name ending in .png, in the application's
            // cache directory.
            File f = File.createTempFile("gallery", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            ImageIO.write(image, "png", f);
            files.add(f);
        }
        return files;
    }

    /** Taps the grid's add cell and answers as the picker does once the user confirms the files (or content addresses). */
    static void pick(RingIssueDynamicActivity activity, List<?> files) throws Exception {
        // the picker ignores an opening within 800 ms (wall clock) of the last; a user's next one comes later
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        RecyclerView grid = activity.rv_photo;
        // The last cell of the grid is the add cell; clicking it must start the picker screen.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(), picker.getComponent().getClassName());
        // The result starts with the pictures already in the grid and adds the new ones after
        // them, so the editor receives the whole selection in order.
        List<LocalMedia> chosen = new ArrayList<>(activity.mAdapter.getData());
        for (Object f : files) {
            // A File gives its absolute path; anything else, such as a content address string, is
            // passed as its toString.
            String path = f instanceof File ? ((File) f).getAbsolutePath() : f.toString();
            LocalMedia m = new LocalMedia();
            m.setPath(path);
            m.setRealPath(path);
            m.setMimeType("image/png");
            // below the compress threshold: the picker hands the file itself back as compressed
            m.setCompressed(true);
            m.setCompressPath(path);
            chosen.add(m);
        }
        PictureSelectionConfig.listener.onResult(chosen);
        idle(0);
    }

    static RingIssueDynamicActivity open() {
        RingIssueDynamicActivity activity = Robolectric.buildActivity(RingIssueDynamicActivity.class).setup().get();
        // 300 ms of looper time lets delayed work posted during start-up run before the test
        // looks.
        idle(300);
        return activity;
    }

    static byte[] download(String path) throws IOException {
        try (InputStream in = new URL(TestEnv.SERVER.baseUrl() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void publishTextAndPicturesFromTheRingTab() throws Exception {
        String me = login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is the ring tab, and fragment 2 is its page.
        main.tabs.get(2).performClick();
        RingFragment ring = (RingFragment) main.fragments.get(2);
        // The adapter exists once the first list reply has landed.
        TestEnv.waitUntil(() -> ring.ringAdapter != null);
        idle(500);
        main.findViewById(R.id.rl_top_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RingIssueDynamicActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, as the system would start it.
        RingIssueDynamicActivity issue = Robolectric.buildActivity(RingIssueDynamicActivity.class, next).setup().get();
        idle(300);

        issue.findViewById(R.id.tv_ringht).performClick();
        // An empty post is refused with a toast, and nothing is sent.
        assertEquals(app.getString(R.string.say_other_empty_hint), ShadowToast.getTextOfLatestToast());
        idle(0);

        issue.et_comment.setText("my first post");
        // The counter shows 100 minus the typed length; "my first post" has 13 characters, so it
        // shows 87.
        assertEquals(String.format(app.getString(R.string.surplus_num), 100 - "my first post".length()), issue.tv_surplus.getText().toString());
        // an emoji put in away from the cursor is refused as one at the cursor is
        issue.et_comment.setSelection(issue.et_comment.length());
        // Each emoji is a surrogate pair, four chars in all, inserted at 0 while the cursor sits
        // at the end; none of them may stay.
        issue.et_comment.getText().insert(0, "\uD83D\uDE00\uD83D\uDE00");
        assertEquals("my first post", text(issue));
        List<File> files = pictures(3);
        pick(issue, files);
        // Three pictures plus the add cell.
        assertEquals(4, issue.rv_photo.getAdapter().getItemCount());

        issue.findViewById(R.id.tv_ringht).performClick();
        // Waits for the success toast, which comes after the upload's reply.
        TestEnv.waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        String postId = TestEnv.SERVER.latestPostId(me);
        assertEquals("my first post", TestEnv.SERVER.postContent(postId));
        List<String> images = TestEnv.SERVER.postImages(postId);
        assertEquals(3, images.size());
        // in the editor's order
        for (int i = 0; i < 3; i++) {
            // Stored images follow the grid's order, and each one is served back byte for byte.
            assertArrayEquals(Files.readAllBytes(files.get(i).toPath()), download(images.get(i)));
        }
        idle(200);
        // The editor finishes shortly after a successful post.
        assertTrue(issue.isFinishing());
        // the ring tab reloads and shows the new post first
        TestEnv.waitUntil(() -> ring.ringRowsList.indexOf(post(postId)) == 0);
        idle(0);
        View row = RingTest.row(ring.lv_ring, ring.ringRowsList, postId);
        // The new post's row shows its ll_threestyle block.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_threestyle).getVisibility());
    }

    /** Back, and the given button of the save dialog (none when nothing is asked). */
    static void leave(RingIssueDynamicActivity activity, int button) {
        // Remembered so that a dialog shown by this back press can be told from one left by
        // earlier steps.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.iv_back).performClick();
        idle(0);
        // button is a string id naming the choice: R.string.save clicks tv_right, any other
        // non-zero value clicks tv_left, and 0 means no new dialog may appear.
        if (button != 0) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != before && dialog.isShowing());
            dialog.findViewById(button == R.string.save ? R.id.tv_right : R.id.tv_left).performClick();
        } else {
            assertTrue(ShadowDialog.getLatestDialog() == before);
        }
        idle(0);
        // Either way the editor ends.
        assertTrue(activity.isFinishing());
    }

    static String text(RingIssueDynamicActivity activity) {
        return activity.et_comment.getText().toString();
    }

    /** Draft: leaving with content offers to save it; the next opening shows exactly what was saved. */
    @Test
    public void draftIsSavedRestoredReplacedAndDropped() throws Exception {
        login();
        List<File> files = pictures(2);
        RingIssueDynamicActivity first = open();
        first.et_comment.setText("draft text");
        pick(first, files);
        // Leaves with text and two pictures, keeping them.
        leave(first, R.string.save);

        RingIssueDynamicActivity second = open();
        assertEquals("draft text", text(second));
        // The two restored pictures plus the add cell.
        assertEquals(3, second.rv_photo.getAdapter().getItemCount());
        // Restored pictures keep their order and their compressed paths.
        assertEquals(files.get(1).getAbsolutePath(), second.mAdapter.getData().get(1).getCompressPath());

        // the text deleted, the pictures kept and saved: the old text does not come back
        second.et_comment.setText("");
        leave(second, R.string.save);
        RingIssueDynamicActivity third = open();
        assertEquals("", text(third));
        // Only the two pictures come back, with no add cell counted, since the adapter's data is
        // read directly.
        assertEquals(2, third.mAdapter.getData().size());

        // not saved: nothing comes back
        leave(third, R.string.no_save);
        RingIssueDynamicActivity fourth = open();
        // After leaving without saving, the next editor starts with no pictures.
        assertEquals(0, fourth.mAdapter.getData().size());

        // a restored text deleted again: leaving an empty editor asks nothing and drops the draft
        fourth.et_comment.setText("only text");
        leave(fourth, R.string.save);
        RingIssueDynamicActivity fifth = open();
        assertEquals("only text", text(fifth));
        fifth.et_comment.setText("");
        // An empty editor shows no dialog at all.
        leave(fifth, 0);
        // The draft saved earlier with "only text" is gone, so the newly opened editor is empty.
        assertEquals("", text(open()));
    }

    /** The zip holds exactly the pictures on screen, also after an upload that did not go through. */
    @Test
    public void zipHoldsExactlyThePicturesShown() throws Exception {
        String me = login();
        RingIssueDynamicActivity failed = open();
        failed.et_comment.setText("never posted");
        pick(failed, pictures(3));
        // the session ends meanwhile: the server answers "300"
        TestEnv.SERVER.forgetToken(UserInfo.getInstance().getToken());
        failed.findViewById(R.id.tv_ringht).performClick();
        // isUploading turns false once the failed reply is handled, and only then is the server
        // checked.
        TestEnv.waitUntil(() -> !failed.isUploading);
        // The failed attempt left no post on the server.
        assertNull(TestEnv.SERVER.latestPostId(me));

        // signed in again, the user publishes other pictures: one whose content address no longer
        // resolves to a file (left out), and one whose file name has no extension
        RingTest.signIn(me);
        RingIssueDynamicActivity issue = open();
        issue.et_comment.setText("two pictures");
        File picture = pictures(1).get(0);
        File unnamed = new File(picture.getParent(), "camera");
        // A fresh picture copied to a file named "camera", a name with no extension.
        Files.copy(pictures(1).get(0).toPath(), unnamed.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Three entries: a real file, a content address that resolves to nothing, and the file
        // without an extension.
        pick(issue, Arrays.asList(picture, "content://media/external/images/media/404", unnamed));
        issue.findViewById(R.id.tv_ringht).performClick();
        TestEnv.waitUntil(() -> !issue.isUploading);
        List<String> images = TestEnv.SERVER.postImages(TestEnv.SERVER.latestPostId(me));
        // The list itself is the message, so a failure shows what was stored.
        assertEquals(images.toString(), 2, images.size());
        // Only the first stored name's ending is checked: it ends in -1.png.
        assertTrue(images.get(0).endsWith("-1.png"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(images.get(0)));
        // The file without an extension is still uploaded, second, with its bytes intact.
        assertArrayEquals(Files.readAllBytes(unnamed.toPath()), download(images.get(1)));
    }

    /** One frame of the screen, as the display draws it (the drag is drawn by ItemTouchHelper's decoration). */
    static void frame(View view) {
        // The bitmap matches the view's size and is thrown away after drawing.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Long-presses the grid's first picture, drags it down by dy and lets go; returns the delete bar's text just before. */
    static String dragFirst(RingIssueDynamicActivity activity, float dy) {
        RecyclerView grid = activity.rv_photo;
        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        // The long press and every move use the item's centre in grid coordinates.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long-press timeout plus 100 ms of looper time fires the long press that starts the
        // drag, and with it the delete bar appears.
        idle(android.view.ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(View.VISIBLE, activity.tv_delete.getVisibility());
        for (int i = 1; i <= 2; i++) {
            // Two moves, half of dy and then all of it; for example, dy = 20 gives y + 10 and then
            // y + 20. Each move is followed by a frame, so the helper places the dragged view and
            // updates the bar.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 2, 0));
            frame(grid);
            idle(150);
        }
        // Read before the release, because the bar is hidden afterwards.
        String bar = activity.tv_delete.getText().toString();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        // until the picture's release animation has run its course
        for (int i = 0; i < 8; i++) {
            frame(grid);
            idle(150);
        }
        return bar;
    }

    /** Drag: a picture let go over the delete bar is removed; one let go elsewhere stays. */
    @Test
    public void dragAPictureOntoTheDeleteBarRemovesIt() throws Exception {
        // frames come with the clock (a drag past the grid's edge asks for one every frame)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        login();
        RingIssueDynamicActivity issue = open();
        List<File> files = pictures(2);
        pick(issue, files);
        // Lets the grid lay out the new pictures before their positions are read.
        idle(100);
        RecyclerView grid = issue.rv_photo;

        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // A 20 px drag stays clear of the bar, which keeps its plain drag hint.
        assertEquals(app.getString(R.string.app_drag_delete), dragFirst(issue, 20));
        assertEquals(2, issue.mAdapter.getData().size());
        assertEquals(View.GONE, issue.tv_delete.getVisibility());
        // let go elsewhere, the picture is back at its normal size
        assertEquals(1f, first.getScaleX(), 0.01f);
        assertEquals(1f, first.getScaleY(), 0.01f);

        // the bar begins where the dragged picture's offset reaches it
        float bar = issue.tv_delete.getBottom() - (grid.getHeight() + issue.tv_delete.getHeight());
        assertEquals(app.getString(R.string.app_let_go_drag_delete), dragFirst(issue, bar + 10));
        assertEquals(1, issue.mAdapter.getData().size());
        // The second picture remains and is now first.
        assertEquals(files.get(1).getAbsolutePath(), issue.mAdapter.getData().get(0).getCompressPath());
        assertEquals(View.GONE, issue.tv_delete.getVisibility());
        // One picture plus the add cell.
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
