/*
 * Fills a comment container with one inflated row per comment and opens the bottom input dialog
 * for writing a comment or reply. Names and content go through Html.fromHtml with a tag handler,
 * and each name and content TextView gets int-keyed tags holding the commentator, receiver, item,
 * list and comment, so the handler's click spans can recover them. showInputComment reads the item
 * from the clicked view's tag. The static dialogShowing flag is set when showInputDialog shows a
 * dialog and cleared through onDismiss, so only one input dialog opens at a time.
 */
package app.ui.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.Comment;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.bean.User;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.view.XEditText;

import app.ui.callback.OnCommentActionListener;
import app.util.GlideUtils;
import app.util.LogUtils;

import java.util.List;

public class CommentViews {
    /**
     * The base body throws, since throw null raises a NullPointerException, so callers pass a
     * subclass that overrides onCommentSubmit; the dialog is handed over so the override can close
     * it.
     */
    public static class CommentSubmitListener {
        // 需由子类重写
        public void onCommentSubmit(String user_id, User receiver, String msg, RingRows item, Dialog dialog) {
            throw null;
        }
    }

    /**
     * showInputDialog calls onPublish from the send button, calls onPositionReady once, 300 ms
     * after showing, with the input container's screen position, and calls onDismiss on an outside
     * tap or BACK.
     */
    public interface InputDialogListener {
        void onPublish(Dialog dialog, EditText et_comment, TextView tv_publish);

        void onPositionReady(int[] currentLocation);

        void onDismiss();
    }

    /**
     * 是否有评论输入框弹出
     */
    public static boolean dialogShowing;

    /**
     * Returns the value just stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setDialogShowing(boolean showing) {
        dialogShowing = showing;
        return dialogShowing;
    }
    /**
     * 关闭弹框标记
     */
    public static void clearDialogShowing() {
        dialogShowing = false;
    }

    /**
     * 绑定评论列表
     *
     * @param context         context
     * @param item            评论列表item
     * @param ll_comment      评论列表布局容器
     * @param view_divider    评论分割线
     * @param tag_handler     自定义评论标签
     * @param comment_listner 评论点击事件监听
     */
    public static void bindComments(Context context, RingRows item, LinearLayout ll_comment,
                                       View view_divider, Html.TagHandler tag_handler,
                                       OnCommentActionListener comment_listner) {
        // item.contents_comment must be non-null, or size() throws. Each call rebuilds the rows
        // from scratch, because the existing children are removed before inflating.
        final List<Comment> list = item.contents_comment;
        // The divider is tagged with the item under the same key that showInputComment reads, so
        // it can be the view passed there.
        if (view_divider != null)
            view_divider.setTag(-200162, item);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (ll_comment != null && ll_comment.getChildCount() > 0)
            ll_comment.removeAllViews();
        int i, size;
        for (i = 0, size = list.size(); i < size; i++) {
            final Comment comment = list.get(i);
            // The row is inflated without a parent, so its root layout params come from addView
            // and not from its XML.
            View child = inflater.inflate(R.layout.view_comment_list_item, null);
            TextView nameTextView = child.findViewById(R.id.tv_name);
            TextView tvTime = child.findViewById(R.id.tv_time);
            TextView nContentTextView = child.findViewById(R.id.tv_content);
            TextView tvLike = child.findViewById(R.id.tv_like);
            ImageView ivHeader = child.findViewById(R.id.iv_header);
            ll_comment.addView(child);
            child.setVisibility(View.VISIBLE);

            String nameSequence = "";
            // Example: commentator Ann replying to Bo gives <html><commentator>Ann</commentator>
            // 回复 <receiver>Bo</receiver><html>, so only the two names become styled click ranges.
            // With no receiver, only the commentator tag appears.
            User receiver = comment.receiver;
            if (receiver == null)
                nameSequence = String.format("<html><%s>%s</%s><html>", "commentator", escapeHtml(comment.commentator.nickname), "commentator");
            else
                nameSequence = String.format("<html><%s>%s</%s> 回复 <%s>%s</%s><html>", "commentator", escapeHtml(comment.commentator.nickname), "commentator",
                        "receiver", escapeHtml(receiver.nickname), "receiver");
            // Names and content are escaped first, so user text containing < or & shows literally
            // and cannot open or close the custom tags.
            String contentSequence = String.format("<html><%s>%s</%s><html>", "content", escapeHtml(comment.getContent()), "content");

            GlideUtils.loadCroppedImage(ivHeader,comment.getImgUrl(),R.drawable.ic_header_default);
            tvTime.setText(comment.getTime());
            tvLike.setText(comment.getZanCountFormat());
            tvLike.setSelected(comment.isPraise());
            nameTextView.setText(Html.fromHtml(nameSequence, null, tag_handler));
            if (TextUtils.isEmpty(contentSequence))
                contentSequence = "";
            nContentTextView.setText(Html.fromHtml(contentSequence, null, tag_handler));
            // LinkMovementMethod routes taps on the ClickableSpans to their onClick; without it
            // the spans are drawn but never fire.
            nameTextView.setMovementMethod(LinkMovementMethod.getInstance());
            nContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // Keys -2016, -20162, -201620 and -2016202 are the ones the CommentTagHandler spans
            // read. Both TextViews carry the same set because a click can come from either one.
            nameTextView.setTag(-2016, comment.commentator);
            nameTextView.setTag(-20162, comment.receiver);
            nameTextView.setTag(-201620, item);
            nameTextView.setTag(-2016201, list);
            nameTextView.setTag(-2016202, comment);
            nameTextView.setTag(-200162, item);
            nContentTextView.setTag(-2016, comment.commentator);
            nContentTextView.setTag(-20162, comment.receiver);
            nContentTextView.setTag(-201620, item);
            nContentTextView.setTag(-2016201, list);
            nContentTextView.setTag(-2016202, comment);
            nContentTextView.setTag(-200162, item);
            // The selection flips before the listener is called, so it receives the new liked
            // state together with the count from before the click; the count label is not changed
            // here.
            tvLike.setOnClickListener(view -> {
                if (null != comment_listner) {
                    view.setSelected(!view.isSelected());
                    comment_listner.onClickLike(comment.getZanCount(), view.isSelected(), item, comment);
                }
            });
        }
        while (i < ll_comment.getChildCount()) {
            ll_comment.getChildAt(i).setVisibility(View.GONE);
            i++;
        }
        // An empty comment list hides the whole container.
        if (list.size() > 0)
            ll_comment.setVisibility(View.VISIBLE);
        else
            ll_comment.setVisibility(View.GONE);
    }
    /**
     * 打开输入评论框
     *
     * @param baseActivity   context
     * @param listView        listView，自动将当前item滚动到合适位置
     * @param view_article    当前item
     * @param receiver        回复用户
     * @param onCommentSubmit 评论提交监听器
     */
    public static void showInputComment(final BaseActivity baseActivity, final ListView listView, final View view_article,
                                            final User receiver, final CommentSubmitListener onCommentSubmit) {
        // Only one input dialog at a time. The flag is cleared through onDismiss, which the
        // outside-tap handler and BACK call.
        if (dialogShowing) {
            LogUtils.debug("inputComment dialog isShowing return");
            return;
        }
        // view_article must carry the item under key -200162, as bindComments sets on the divider
        // and on the name and content views.
        final RingRows item = (RingRows) view_article.getTag(-200162);
        // For a reply the hint is the reply text plus the receiver's nickname; otherwise it is the
        // general comment hint.
        final String msg = receiver != null ? baseActivity.getStringRes(R.string.reply) + receiver.nickname : baseActivity.getStringRes(R.string.reply_msg_hint);
        // The article's screen position is captured before the dialog opens, while it still shows
        // where the list placed it.
        final int[] location = new int[2];
        if (listView != null)
            view_article.getLocationOnScreen(location);
        showInputDialog(baseActivity, msg, new InputDialogListener() {
            @Override
            public void onPublish(Dialog dialog, EditText et_comment, TextView tv_publish) {
                String comment_msg = et_comment.getText().toString();
                // Blank or whitespace-only text shows a toast and leaves the dialog open.
                if (comment_msg.trim().equals(""))
                    Toast.makeText(baseActivity, baseActivity.getStringRes(R.string.comment_null_hint), Toast.LENGTH_SHORT).show();
                else {
                    // The send button is disabled before the hand-off, so a second tap cannot
                    // submit twice; nothing in this method turns it back on.
                    tv_publish.setClickable(false);
                    UserInfo userInfo = baseActivity.mInfo;
                    if (null != onCommentSubmit) {
                        onCommentSubmit.onCommentSubmit(userInfo.getUserId(), receiver, comment_msg, item, dialog);
                    }
                }
            }

            @Override
            public void onPositionReady(int[] currentLocation) {
                if (listView != null) {
                    // 滚动列表，使当前item的底部对齐输入框顶部
                    int adjust_y = view_article.getId() == R.id.btn_input_comment ? 0 : view_article.getHeight();
                    // Scrolls by the gap between the item's bottom, or the input button's top, and
                    // the input's top. Example: item top 400, height 200 and input top 1200 give
                    // 400 + 200 - 1200 = -600, which moves the content down 600 px over 700 ms.
                    listView.smoothScrollBy(location[1] + adjust_y - currentLocation[1], 700);
                }
            }

            @Override
            public void onDismiss() {
                LogUtils.info("onDismiss");
                // Clearing the flag here is what lets the next showInputComment call open a
                // dialog.
                setDialogShowing(false);
            }
        });
    }
    /**
     * 显示输入评论框
     *
     * @param activity      activity
     * @param msg           hint msg
     * @param listener      自定义输入框回调监听
     */
    public static Dialog showInputDialog(final Activity activity, CharSequence msg, final InputDialogListener listener) {
        // fl_view is the tap area outside the input; tapping it closes the dialog.
        final Dialog dialog = new Dialog(activity, R.style.comment_dialog);
        dialog.setContentView(R.layout.view_input_comment);
        dialog.findViewById(R.id.fl_view).setOnClickListener(view -> {
            // dismiss() does not fire the cancel listener, so onDismiss is reported here directly,
            // once for this path.
            dialog.dismiss();
            if (null != listener)
                listener.onDismiss();
        });
        final XEditText input = dialog.findViewById(R.id.input_comment);
        input.setHint(msg);
        input.requestFocus();
        final TextView publish = dialog.findViewById(R.id.btn_publish_comment);
        publish.setOnClickListener(view -> {
            if (null != listener)
                listener.onPublish(dialog, input, publish);
        });

        dialog.setCancelable(true);
        // BACK cancels the dialog; it reports onDismiss like the outside tap.
        dialog.setOnCancelListener(d -> {
            if (null != listener)
                listener.onDismiss();
        });
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);//设置透明状态栏
        dialog.show();
        // The flag is set after show() whether or not a listener is given; with a null listener
        // only clearDialogShowing or setDialogShowing resets it.
        setDialogShowing(true);

        // The 300 ms delay on the calling thread's looper gives the window time to lay out before
        // the container's screen position is read.
        new Handler().postDelayed(() -> {
            if (null != listener) {
                int[] location = new int[2];
                dialog.findViewById(R.id.input_comment_container).getLocationOnScreen(location);
                listener.onPositionReady(location);
            }
        }, 300);
        return dialog;
    }

    /**
     * 转义用户文本中的 HTML 字符，null 保持不变
     */
    private static String escapeHtml(String text) {
        // htmlEncode turns characters such as <, > and & into entities, so a<b becomes a&lt;b.
        // Null passes through, and String.format then prints it as null.
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
