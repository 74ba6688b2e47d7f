/*
 * Tests the message centre against TestEnv.SERVER: the unread badges, the received and sent
 * comment lists, and the routing of class notifications by notify_type. user creates a fresh
 * account each time and, when asked, stores it as the logged-in user. The lists are read by
 * forcing a measure and layout of the RecyclerView and collecting one text view per row. Screens
 * are polled with TestEnv.waitUntil until their adapters exist, meaning the server's reply has
 * arrived.
 */
package com.lanrinor.mnaapp.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.TestEnv;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.ui.ring.MyRingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N1 message centre; rules: badge counts from the reply, notify_type routing. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Static, so each call gets a new account even across tests; the server keeps accounts between
     * tests.
     */
    private static int nextPhone;

    @Before
    public void clicks() throws Exception {
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        // Re-enables ButterKnife's static click flag before each test, since an earlier test may
        // have left it false.
        f.set(null, true);
    }

    /** A fresh user (139 7xxx xxxx); logged in (stored as the app stores it after login) when asked. */
    private static String user(boolean login) {
        // The suffix is zero-padded to seven digits, so the first call gives "13970000001".
        String phone = "1397" + String.format("%07d", ++nextPhone);
        String token = TestEnv.SERVER.issueToken(phone);
        String id = TestEnv.SERVER.userIdOfPhone(phone);
        if (login) {
            UserInfo.getInstance().saveUserValue(UserInfo.KEY_USER_ID, id);
            UserInfo.getInstance().saveUserValue(UserInfo.KEY_TOKEN, token);
        }
        return id;
    }

    /** The text of view id in each row the list shows. */
    private static List<String> rows(RecyclerView rv, int id) {
        // Under Robolectric a RecyclerView has no children until it is measured and laid out. A
        // fixed 1080×5000 area is used, so only rows that fit in 5000 pixels are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void click(View v) {
        v.performClick();
        // Runs the work the tap queued on the main looper before the caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static MessageMainActicity open() {
        return Robolectric.buildActivity(MessageMainActicity.class).setup().get();
    }

    private static NotifyListActivity openList(Intent intent) {
        NotifyListActivity list = Robolectric.buildActivity(NotifyListActivity.class, intent).setup().get();
        // The adapter is created when the list reply arrives, so this returns a screen that
        // already shows its rows.
        TestEnv.waitUntil(() -> list.notifyListAdapter != null);
        return list;
    }

    @Test
    public void messageCentre() {
        String other = user(false);
        String me = user(true);
        // Type "3" is the kind later opened with notify_type "3".
        TestEnv.SERVER.addNotice(me, "3", "周六上课");
        String myPost = TestEnv.SERVER.addPost(me, "我的练习");
        // other's comment on my post is a received comment, while my comment on other's post is a
        // sent one; each list should show exactly one.
        TestEnv.SERVER.addComment(myPost, other, "跳得真好", null);
        TestEnv.SERVER.addComment(TestEnv.SERVER.addPost(other, "他的练习"), me, "加油", null);

        MessageMainActicity act = open();
        TextView classCount = act.notifyMessageFragment.tv_class_msg_count;
        TextView commentCount = act.commentMainMessageFragment.tv_get_msg_count;
        // The badge turns visible once the counts reply arrives, so waiting on it also waits for
        // both counts.
        TestEnv.waitUntil(() -> classCount.getVisibility() == View.VISIBLE);
        assertEquals("1", classCount.getText().toString());
        assertEquals("1", commentCount.getText().toString());

        // received comments -> the post
        List<CommentMessageListFragment> lists = new ArrayList<>();
        // The comment fragments are kept in order: index 0 holds received comments and index 1
        // holds sent ones.
        for (Object f : act.commentMainMessageFragment.fragments) {
            lists.add((CommentMessageListFragment) f);
        }
        TestEnv.waitUntil(() -> lists.get(0).commentMsgAdapter != null);
        RecyclerView received = lists.get(0).rv_comment_msg;
        assertEquals(List.of("跳得真好"), rows(received, R.id.tv_content));
        click(received.getChildAt(0).findViewById(R.id.rl_item));
        Intent ring = shadowOf(act).getNextStartedActivity();
        assertEquals(MyRingActivity.class.getName(), ring.getComponent().getClassName());
        // A received comment opens its post, passing the post id as "ring_id".
        assertEquals(myPost, ring.getStringExtra("ring_id"));
        click(act.findViewById(R.id.tv_get_item));
        // Opening the received tab clears its badge to GONE.
        assertEquals(View.GONE, commentCount.getVisibility());

        // sent comments
        click(act.findViewById(R.id.tv_send_item));
        TestEnv.waitUntil(() -> lists.get(1).commentMsgAdapter != null);
        assertEquals(List.of("加油"), rows(lists.get(1).rv_comment_msg, R.id.tv_content));

        // class notifications: the badge goes, the list shows them
        click(act.findViewById(R.id.rl_item_class));
        // The class badge becomes INVISIBLE, not GONE, once its row is opened.
        assertEquals(View.INVISIBLE, classCount.getVisibility());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("notify_type"));
        NotifyListActivity list = openList(next);
        // Each notice row shows the spare prefix in front of the notice text.
        assertEquals(List.of(act.getString(R.string.spare) + "周六上课"), rows(list.rv_notify, R.id.tv_content));
    }

    @Test
    public void badgesFollowTheCounts() {
        String me = user(true);
        // A hundred notices push the badge past 99, so it reads "99+".
        for (int i = 0; i < 100; i++) {
            TestEnv.SERVER.addNotice(me, "3", "通知" + i);
        }
        MessageMainActicity act = open();
        TextView classCount = act.notifyMessageFragment.tv_class_msg_count;
        TestEnv.waitUntil(() -> classCount.getVisibility() == View.VISIBLE);
        assertEquals("99+", classCount.getText().toString());
        // no comments received: no badge
        assertTrue(act.commentMainMessageFragment.tv_get_msg_count.getVisibility() != View.VISIBLE);

        // reading the first page leaves 90 unread, which a pull to refresh shows (once the received comments,
        // whose reply ends any refresh of the shared layout, have come)
        openList(new Intent().putExtra("notify_type", "3").setClass(act, NotifyListActivity.class));
        CommentMessageListFragment received = (CommentMessageListFragment) act.commentMainMessageFragment.fragments.get(0);
        TestEnv.waitUntil(() -> received.commentMsgAdapter != null);
        // autoRefresh(0) starts the pull to refresh at once, with no delay.
        act.refreshLayout.autoRefresh(0);
        TestEnv.waitUntil(() -> "90".equals(classCount.getText().toString()));
    }

    @Test
    public void aKindWithoutNoticesShowsTheEmptyView() {
        // A fresh user with no notices of any kind.
        user(true);
        NotifyListActivity none = openList(new Intent().putExtra("notify_type", "3"));
        TextView empty = none.findViewById(R.id.tv_empty);
        assertTrue(empty.isShown());
        assertEquals(none.getString(R.string.empty_msg_hint), empty.getText().toString());
    }
}
