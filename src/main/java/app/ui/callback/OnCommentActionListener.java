package app.ui.callback;

import android.view.View;

import com.lanrinor.mnaapp.bean.Comment;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.bean.User;

import java.util.List;

/**
 * Comment actions. Ids are longs, and the parent post travels as RingRows.
 */
public interface OnCommentActionListener {
    void onClickZan(long commentId, boolean zan, RingRows parent);

    void onInputCLick(View line, User newUser, List<Comment> users, RingRows parent, String ringId);

    void onClickLike(long commentId, boolean delete, RingRows parent, Comment commentParentId);

    void onComplain(View line,View itemView,RingRows ringRows,int position);

}
