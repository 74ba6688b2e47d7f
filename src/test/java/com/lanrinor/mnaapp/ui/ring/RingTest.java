/*
 * Drives the ring (feed) screens end to end under Robolectric against TestEnv.SERVER. Each test
 * seeds users, posts and comments on the server, opens MainActivity's ring tab or MyRingActivity,
 * taps views, and then checks both the list rows and what the server stored. The static helpers
 * are the path every test follows: newUser and login create and sign in users, openRing waits for
 * the first page, row scrolls a post into view, and comment, tapLink and publishInDialog reach
 * into comment lines and the comment dialog. Replies arrive off the main thread, so checks go
 * through TestEnv.waitUntil, while idle advances the main looper's clock.
 */
package com.lanrinor.mnaapp.ui.ring;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.MainActivity;
import com.lanrinor.mnaapp.ui.RingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.comment.CommentViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R1-R4, R6: the ring's feed, likes, comments and replies, hide and report, one post. */
@RunWith(RobolectricTestRunner.class)
public class RingTest {

    /**
     * Shared by every test in the run and never reset, so each newUser call gets the next number.
     */
    private static int phones;

    /** A fresh user of this class (phones 13960xxxxxx). */
    static String newUser() {
        // Pre-increment makes the first number 1, padded to seven digits: "1396" + "0000001" gives
        // 13960000001. The token issued here is dropped and only the id is returned; signIn asks
        // for a fresh token later.
        String phone = String.format("1396%07d", ++phones);
        TestEnv.SERVER.issueToken(phone);
        return TestEnv.SERVER.userIdOfPhone(phone);
    }

    /** Signs the user in, stored as the app stores it after login; returns the user id. */
    static String signIn(String id) {
        // Both values go on the UserInfo singleton. The token is issued anew from the user's
        // stored phone, so signing in as an earlier user replaces the current session, as the
        // author does in commentThenTheAuthorReplies.
        UserInfo.getInstance().setUserId(id);
        UserInfo.getInstance().setToken(TestEnv.SERVER.issueToken(TestEnv.SERVER.userInfo(id).get("phone")));
        return id;
    }

    static String login() {
        return signIn(newUser());
    }

    static void idle(long ms) {
        // Runs the main-looper tasks due within the next ms of the shadow clock. idle(0) runs only
        // what is already due, such as a layout pass after setSelection or a click's posted work.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** ButterKnife's debouncer keeps a static flag that a test may leave off. */
    static void enableClicks() throws Exception {
        // Reflection is needed to reach the private static field, and set takes null because the
        // field is static. Without this, a click that an earlier test left disabled would be
        // swallowed and the test would wait in waitUntil.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @Before
    public void setUp() throws Exception {
        enableClicks();
        // Clears CommentViews' shared dialog state before each test; the reply-permission test
        // reads CommentViews.dialogShowing at its end.
        CommentViews.clearDialogShowing();
        // the app's version as the launcher stores it: no update dialog comes up over the feed's dialogs
        app.config.ConfigKeys.current_VersionCode = "1";
    }

    /** Main screen, ring tab, first page arrived. */
    static RingFragment openRing() {
        // setup() runs create, start and resume. The tabs and fragments lists are read at the same
        // index, so 2 is both the ring tab and its fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabs.get(2).performClick();
        RingFragment ring = (RingFragment) main.fragments.get(2);
        // A set adapter is taken as the sign that the first page has arrived. idle(0) then lets
        // the list lay out its rows before tests read them.
        TestEnv.waitUntil(() -> ring.ringAdapter != null);
        idle(0);
        return ring;
    }

    /** The list's row showing the post, scrolled into view. */
    static View row(ListView list, List<RingRows> rows, String postId) {
        // The position is found with a probe RingRows that carries only the id, so the lookup
        // relies on how RingRows compares rows. A ListView holds child views only for visible
        // rows, so an off-screen post is first selected and then laid out with idle(0).
        int position = rows.indexOf(post(postId));
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle(0);
        }
        // Children are counted from the first visible row: with rows 3 to 7 on screen, post 5 is
        // child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static RingRows post(String id) {
        RingRows r = new RingRows();
        r.id = id;
        return r;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View comment(View row, int index) {
        // Comment lines are the children of the row's comment_list, in the order the row shows
        // them.
        return ((LinearLayout) row.findViewById(R.id.comment_list)).getChildAt(index);
    }

    /** A tap on the name (or content) link of a comment line, as LinkMovementMethod hands it on. */
    static void tapLink(View commentLine, int id) {
        // Assumes the text is a Spanned holding at least one ClickableSpan. The first span is
        // fired directly, and idle(0) lets whatever it posts run.
        TextView tv = commentLine.findViewById(id);
        Spanned s = (Spanned) tv.getText();
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(tv);
        idle(0);
    }

    /** Types into the open comment dialog and publishes; waits until the dialog closes. */
    static void publishInDialog(String text) {
        // Uses whichever dialog was shown last, so it must come right after the tap that opened
        // the comment input.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.input_comment)).setText(text);
        dialog.findViewById(R.id.btn_publish_comment).performClick();
        TestEnv.waitUntil(() -> !dialog.isShowing());
    }

    @Test
    public void feedShowsPicturesAndCommentsRefreshesAndLoadsMore() {
        String me = login();
        String other = newUser();
        // Eleven plain posts plus the pictured one make twelve, which is more than the first page
        // of ten asserted below, so at least one further page exists.
        for (int i = 0; i < 11; i++) {
            TestEnv.SERVER.addPost(other, "feed post " + i);
        }
        // Read before the pictured post is added, so this is the last plain post.
        String plain = TestEnv.SERVER.latestPostId(other);
        String pictured = TestEnv.SERVER.addPost(other, "three pictures", "files/seed/post1a.png",
                "files/seed/post1b.png", "files/seed/post1a.png");
        // The comment comes from the signed-in user on another user's post, and the first row must
        // show it as its first comment line.
        TestEnv.SERVER.addComment(pictured, me, "nice work", null);

        RingFragment ring = openRing();
        View first = row(ring.lv_ring, ring.ringRowsList, pictured);
        // Newest first: the pictured post, added last, sits at index 0 before any refresh.
        assertEquals(0, ring.ringRowsList.indexOf(post(pictured)));
        assertEquals("three pictures", text(first, R.id.tv_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_threestyle).getVisibility());
        assertTrue(text(comment(first, 0), R.id.tv_content).contains("nice work"));
        // A post without pictures hides its whole image area.
        assertEquals(View.GONE, row(ring.lv_ring, ring.ringRowsList, plain).findViewById(R.id.rl_ring_image).getVisibility());

        // pull to refresh: page 1 again, with what was posted meanwhile on top
        String meanwhile = TestEnv.SERVER.addPost(other, "posted meanwhile");
        // autoRefresh returns whether a refresh started. The wait ends when the new post is on
        // top, which shows that page 1 was fetched again, and the adapter then holds one page of
        // ten, not the old rows plus new ones.
        assertTrue(ring.refreshLayout.autoRefresh());
        TestEnv.waitUntil(() -> ring.ringRowsList.indexOf(post(meanwhile)) == 0);
        assertEquals(10, ring.lv_ring.getAdapter().getCount());

        // load more page by page until the server has no next page
        idle(1000);
        int pages = 1;
        while (ring.refreshLayout.autoLoadMore()) {
            // Each round waits for the list to grow, with a second of clock on either side so the
            // footer can start and settle.
            int before = ring.ringRowsList.size();
            idle(1000);
            TestEnv.waitUntil(() -> ring.ringRowsList.size() > before);
            idle(1000);
            pages++;
        }
        assertTrue(pages >= 2);
        // The oldest post reaching the list shows every page arrived. The last entry is then
        // scrolled to, and its row must show the same content.
        assertTrue(ring.ringRowsList.stream().anyMatch(r -> "feed post 0".equals(r.content)));
        RingRows last = ring.ringRowsList.get(ring.ringRowsList.size() - 1);
        assertEquals(last.content, text(row(ring.lv_ring, ring.ringRowsList, last.id), R.id.tv_content));
    }

    /** R2 and the praise count rule: a tap answers at once, then the server's count is shown. */
    @Test
    public void likesOnPostAndCommentShowTheServersCounts() {
        String me = login();
        String other = newUser();
        String postId = TestEnv.SERVER.addPost(other, "like me");
        String commentId = TestEnv.SERVER.addComment(postId, other, "and me", null);
        RingFragment ring = openRing();
        // The row is looked up afresh on every get, because the list reuses row views after each
        // update and a kept reference could show a different post.
        java.util.function.Supplier<View> row = () -> row(ring.lv_ring, ring.ringRowsList, postId);
        assertEquals("0", text(row.get(), R.id.tv_zan));

        // someone else likes both while the feed is open
        String third = newUser();
        // These likes go straight to the server while the feed shows 0. The counts expected below
        // include them: a count shown only locally would be 0 + 1 = 1, while the server's count is
        // 2.
        TestEnv.SERVER.like(third, "1", postId);
        TestEnv.SERVER.like(third, "2", commentId);

        row.get().findViewById(R.id.tv_zan).performClick();
        TestEnv.waitUntil(() -> "2".equals(text(row.get(), R.id.tv_zan)));
        // The like button's selected state follows the signed-in user's own like.
        assertTrue(row.get().findViewById(R.id.tv_zan).isSelected());
        assertEquals(2, TestEnv.SERVER.likeCount(postId));

        // The same rule applies to the first comment's like button: it reaches 2 only with the
        // third user's like counted.
        comment(row.get(), 0).findViewById(R.id.tv_like).performClick();
        TestEnv.waitUntil(() -> "2".equals(text(comment(row.get(), 0), R.id.tv_like)));
        assertEquals(2, TestEnv.SERVER.commentLikeCount(commentId));

        // unlike both
        row.get().findViewById(R.id.tv_zan).performClick();
        TestEnv.waitUntil(() -> "1".equals(text(row.get(), R.id.tv_zan)));
        assertFalse(row.get().findViewById(R.id.tv_zan).isSelected());
        comment(row.get(), 0).findViewById(R.id.tv_like).performClick();
        TestEnv.waitUntil(() -> "1".equals(text(comment(row.get(), 0), R.id.tv_like)));
        assertEquals(1, TestEnv.SERVER.likeCount(postId));
        assertEquals(1, TestEnv.SERVER.commentLikeCount(commentId));
    }

    /** R3: a comment on a post, then the post's author replies to it. */
    @Test
    public void commentThenTheAuthorReplies() {
        // The author posts first; login then makes the commenter the current user.
        String author = newUser();
        String postId = TestEnv.SERVER.addPost(author, "comment on me");
        String me = login();
        RingFragment ring = openRing();
        // The dialog from this tap is kept so the test can show that BACK closed it and that the
        // next tap makes a new one.
        row(ring.lv_ring, ring.ringRowsList, postId).findViewById(R.id.iv_send_msg).performClick();
        // BACK closes the input; it opens again
        Dialog closed = ShadowDialog.getLatestDialog();
        closed.onBackPressed();
        assertFalse(closed.isShowing());
        // Lets the close finish before the second tap.
        idle(1000);
        row(ring.lv_ring, ring.ringRowsList, postId).findViewById(R.id.iv_send_msg).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != closed);
        publishInDialog("well done");
        // The server's comment strings end in ":" + commenter id + ":" + text, and this comment is
        // the post's first.
        assertTrue(TestEnv.SERVER.comments(postId).get(0).endsWith(":" + me + ":well done"));
        assertTrue(text(comment(row(ring.lv_ring, ring.ringRowsList, postId), 0), R.id.tv_content).contains("well done"));

        // the author, on their own feed, taps the commenter's name
        signIn(author);
        RingFragment authors = openRing();
        // On their own post, tapping a commenter's name opens the input as a reply, with a hint
        // that starts with the reply string.
        tapLink(comment(row(authors.lv_ring, authors.ringRowsList, postId), 0), R.id.tv_name);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.input_comment)).getHint().toString()
                .startsWith(RuntimeEnvironment.getApplication().getString(R.string.reply)));
        publishInDialog("thanks");
        List<String> comments = TestEnv.SERVER.comments(postId);
        assertEquals(2, comments.size());
        assertTrue(comments.get(1).endsWith(":" + author + ":thanks"));
        // The reply is the second comment line, and its name field joins both users around the
        // separator asserted below.
        String names = text(comment(row(authors.lv_ring, authors.ringRowsList, postId), 1), R.id.tv_name);
        assertTrue(names, names.contains(" 回复 "));
    }

    /** Who may reply to whom: only the post's author, and never to their own comment. */
    @Test
    public void onlyThePostsAuthorRepliesAndNotToThemselves() {
        // Two cases are set up: the author's own comment on their own post, and a third user's
        // comment on another user's post. Neither may open a reply for the signed-in user.
        String other = newUser();
        String me = login();
        String mine = TestEnv.SERVER.addPost(me, "my post");
        TestEnv.SERVER.addComment(mine, me, "my own comment", null);
        String theirs = TestEnv.SERVER.addPost(other, "their post");
        TestEnv.SERVER.addComment(theirs, newUser(), "a third user's comment", null);
        RingFragment ring = openRing();
        // Kept so the test can show that none of the four taps below brings up a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();

        tapLink(comment(row(ring.lv_ring, ring.ringRowsList, mine), 0), R.id.tv_name);
        tapLink(comment(row(ring.lv_ring, ring.ringRowsList, mine), 0), R.id.tv_content);
        tapLink(comment(row(ring.lv_ring, ring.ringRowsList, theirs), 0), R.id.tv_name);
        tapLink(comment(row(ring.lv_ring, ring.ringRowsList, theirs), 0), R.id.tv_content);
        // The same instance means no dialog was shown, and the shared flag confirms that no
        // comment input is open.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertFalse(CommentViews.dialogShowing);
    }

    /** R4: "not interested" hides a post now and in the next feed; a report goes in with its reason. */
    @Test
    public void hideAPostAndReportAnother() {
        Application app = RuntimeEnvironment.getApplication();
        String other = newUser();
        String hidden = TestEnv.SERVER.addPost(other, "not for me");
        String reported = TestEnv.SERVER.addPost(other, "report me");
        String me = login();
        RingFragment ring = openRing();

        // The complaint icon opens a two-option dialog: the first option hides the post, the
        // second reports it.
        row(ring.lv_ring, ring.ringRowsList, hidden).findViewById(R.id.iv_complain).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top_one).performClick();
        // The row leaves the local list at once, before the server has recorded the hide.
        assertEquals(-1, ring.ringRowsList.indexOf(post(hidden)));
        TestEnv.waitUntil(() -> TestEnv.SERVER.isHidden(me, hidden));
        TestEnv.waitUntil(() -> "已为您屏蔽该条内容".equals(ShadowToast.getTextOfLatestToast()));
        // A refresh that brings a new post to the top shows page 1 came back, and the hidden post
        // is still absent from it.
        String meanwhile = TestEnv.SERVER.addPost(other, "posted meanwhile");
        ring.refreshLayout.autoRefresh();
        TestEnv.waitUntil(() -> ring.ringRowsList.indexOf(post(meanwhile)) == 0);
        assertEquals(-1, ring.ringRowsList.indexOf(post(hidden)));

        row(ring.lv_ring, ring.ringRowsList, reported).findViewById(R.id.iv_complain).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_top_two).performClick();
        // The report screen is only recorded as started, so it is built from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportSubmitActivity.class.getName(), started.getComponent().getClassName());
        ReportSubmitActivity report = Robolectric.buildActivity(ReportSubmitActivity.class, started).setup().get();
        // The reasons are single choice: picking the second one clears the first, and only the
        // chosen reason reaches the server.
        report.findViewById(R.id.tv_abuse).performClick();
        report.findViewById(R.id.tv_ad).performClick();
        assertFalse(report.findViewById(R.id.tv_abuse).isSelected());
        report.findViewById(R.id.tv_ringht).performClick();
        TestEnv.waitUntil(() -> !TestEnv.SERVER.reports(reported).isEmpty());
        assertEquals(Collections.singletonList("垃圾广告"), TestEnv.SERVER.reports(reported));
        // the server has stored it; the screen closes once the reply has arrived
        TestEnv.waitUntil(() -> {
            idle(300);
            return report.isFinishing();
        });
    }

    /** R6: one post (as a comment message opens it) with its comments; likes and comments work there. */
    @Test
    public void onePostWithItsCommentsTakesLikesAndComments() {
        String other = newUser();
        String postId = TestEnv.SERVER.addPost(other, "the one post", "files/seed/post3a.png");
        TestEnv.SERVER.addComment(postId, other, "first!", null);
        String me = login();
        // Started with the post id in ring_id; the fragment sits in the activity's fl_view
        // container.
        MyRingActivity activity = Robolectric.buildActivity(MyRingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRingActivity.class).putExtra("ring_id", postId)).setup().get();
        MyRingFragment fragment = (MyRingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_view);
        TestEnv.waitUntil(() -> fragment.ringAdapter != null);
        idle(0);
        // The list holds this one post only.
        assertEquals(1, fragment.lv_ring.getAdapter().getCount());
        View row = row(fragment.lv_ring, fragment.ringRowsList, postId);
        assertEquals("the one post", text(row, R.id.tv_content));
        // A single picture uses the single-image view, unlike the three-picture layout in the feed
        // test.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_single_image).getVisibility());
        assertTrue(text(comment(row, 0), R.id.tv_content).contains("first!"));

        row.findViewById(R.id.tv_zan).performClick();
        // No one else likes this post, so the row's count after the tap is 1.
        TestEnv.waitUntil(() -> TestEnv.SERVER.likeCount(postId) == 1);
        row.findViewById(R.id.iv_send_msg).performClick();
        publishInDialog("seen it");
        // The new comment follows the seeded one, at index 1 both on the server and in the row.
        assertTrue(TestEnv.SERVER.comments(postId).get(1).endsWith(":" + me + ":seen it"));
        View shown = row(fragment.lv_ring, fragment.ringRowsList, postId);
        assertEquals("1", text(shown, R.id.tv_zan));
        assertTrue(text(comment(shown, 1), R.id.tv_content).contains("seen it"));

        // The back area finishes the activity.
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
