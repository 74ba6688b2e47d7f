package app.ui.callback;

import android.view.View;

import com.lanrinor.mnaapp.bean.Comment;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.bean.User;

import java.util.List;

/**
 * Comment actions. Like counts are longs, and the parent post travels as RingRows.
 */
public interface OnCommentActionListener {
    void onClickZan(long zanCount, boolean liked, RingRows parent);

    void onInputCLick(View itemLayout, User receiver, List<Comment> comments, RingRows parent, String ringId);

    void onClickLike(long zanCount, boolean liked, RingRows parent, Comment comment);

    void onComplain(View itemView,View complainView,RingRows ringRows,int position);

}
