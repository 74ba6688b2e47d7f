/*
 * Turns the custom commentator, receiver and content tags that Html.fromHtml passes to handleTag
 * into styled, clickable ranges of the built text. An opening tag stores the current text length
 * under a per-tag key, and the matching closing tag reads that start back and sets a
 * TextAppearanceSpan plus one of three shared click spans over the range. Each click span reads
 * the commentator, receiver, item and comment from the clicked view's int-keyed tags, which
 * CommentViews.bindComments sets on the name and content TextViews, and forwards them to the
 * CommentClickListener.
 */
package app.ui.comment;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.bean.Comment;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.bean.User;

import java.util.HashMap;

import org.xml.sax.XMLReader;

/**
 * 评论标签处理
 */

public class CommentTagHandler implements Html.TagHandler {
    /**
     * Each method gets the objects read from the clicked view's tags; an unset tag arrives as
     * null, for example the receiver of a comment that replies to nobody.
     */
    public interface CommentClickListener {
        void onCommentatorClick(View view, User commentator, RingRows item, Comment comment);

        void onReceiverClick(View view, User receiver, RingRows item, Comment comment);

        void onContentClick(View view, User commentator, User receiver, RingRows item, Comment comment);
    }

    /**
     * Draws the span in the paint's link color, without the underline a plain ClickableSpan shows;
     * being an inner class, instances belong to an enclosing handler.
     */
    public abstract class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(textPaint.linkColor);  //使用链接颜色
            textPaint.setUnderlineText(false);        //去除超链接的下划线
        }
    }

    /**
     * Start offsets of open tags, keyed 1 for commentator, 11 for receiver and 21 for content; a
     * second opening tag of the same kind overwrites the first start.
     */
    public HashMap<Integer, Integer> spanStartPoints = new HashMap<>();
    public Context context;
    /**
     * One shared instance per kind marks every range, so the spans hold no per-comment data and
     * take it all from the clicked view's tags.
     */
    public ClickableSpan commentatorSpan, receiverSpan, contentSpan;

    public CommentTagHandler(Context context, final CommentClickListener listener) {
        this.context = context;
        commentatorSpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    User commentator = (User) view.getTag(-2016);
                    RingRows item = (RingRows) view.getTag(-201620);
                    Comment comment = (Comment) view.getTag(-2016202);
                    listener.onCommentatorClick(view, commentator, item, comment);
                }
            }
        };
        receiverSpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    User receiver = (User) view.getTag(-20162);
                    RingRows item = (RingRows) view.getTag(-201620);
                    Comment comment = (Comment) view.getTag(-2016202);
                    listener.onReceiverClick(view, receiver, item, comment);
                }
            }
        };
        contentSpan = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    User commentator = (User) view.getTag(-2016);
                    User receiver = (User) view.getTag(-20162);
                    RingRows item = (RingRows) view.getTag(-201620);
                    Comment comment = (Comment) view.getTag(-2016202);
                    listener.onContentClick(view, commentator, receiver, item, comment);
                }
            }
        };
    }

    /**
     * Tag names match without regard to case, and any other tag returns with no change. Example:
     * for <commentator>Ann</commentator> the opening records 0, and the closing, at length 3,
     * styles and links offsets 0 to 3. A closing tag needs its opening tag first, because a
     * missing start makes intValue throw.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.toLowerCase().equals("commentator") && !tag.toLowerCase().equals("receiver") && !tag.toLowerCase().equals("content"))
            return;
        if (opening) {    // opening tag
            int len = output.length();
            if (tag.toLowerCase().equals("commentator"))
                spanStartPoints.put(1, len);
            else if (tag.toLowerCase().equals("receiver"))
                spanStartPoints.put(11, len);
            else if (tag.toLowerCase().equals("content"))
                spanStartPoints.put(21, len);

        } else {          // closing tag
            int len = output.length();
            if (tag.toLowerCase().equals("commentator")) {
                Integer start = spanStartPoints.get(1);
                // The style span and the click span cover the same offsets, so the styled text and
                // the tap target match.
                output.setSpan(new TextAppearanceSpan(context, R.style.Comment), start.intValue(), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(commentatorSpan, start.intValue(), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tag.toLowerCase().equals("receiver")) {
                Integer start = spanStartPoints.get(11);
                output.setSpan(new TextAppearanceSpan(context, R.style.Receiver), start.intValue(), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(receiverSpan, start.intValue(), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (tag.toLowerCase().equals("content")) {
                Integer start = spanStartPoints.get(21);
                output.setSpan(new TextAppearanceSpan(context, R.style.Comment_content), start.intValue(), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(contentSpan, start.intValue(), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
