/*
 * Lists comment notifications. Each row shows either an attached image or a text note, plus the
 * commenter's avatar, nickname, time and comment text. Tapping a row opens the user's own ring
 * screen for the commented object.
 */
package app.adapter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.MessageCommentRows;

import app.config.IntentNavigator;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ViewHolderHelper;
import app.util.LogUtils;

import java.util.List;

/**
 * 评论 消息记录 列表
 */
public class CommentMsgAdapter extends BaseRecyclerAdapter<MessageCommentRows> {

    public CommentMsgAdapter(BaseActivity activity, List<MessageCommentRows> data) {
        super(activity, data, R.layout.item_comment_msg_list_view);
    }

    @Override
    public void convert(ViewHolderHelper helper, MessageCommentRows item, int position) {

        String images = item.images;
        // An entry with a non-empty images string shows that image. Otherwise the note text is
        // used instead.
        if (!TextUtils.isEmpty(images)) {
            helper.loadImage(R.id.iv_image, images, R.drawable.ic_comment_msg_list_item_default);
        } else {
            helper.setText(R.id.tv_note, item.note);
        }
        helper.setImageUrl(R.id.iv_header, item.imgurl, R.drawable.ic_header_default);
        // Both visibilities are set on every bind, in opposite senses, so a recycled row never
        // shows a stale image or note from its previous entry. The note text itself is not cleared
        // when an image is shown, only hidden.
        helper.setVisible(R.id.iv_image, !TextUtils.isEmpty(images));
        helper.setVisible(R.id.tv_note, TextUtils.isEmpty(images));

        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_time, item.getTime());
        helper.setText(R.id.tv_content, item.contents);
        //设置点击事件 item
        helper.setOnClickListener(R.id.rl_item, v -> {
            // The comment's objid is what gets passed under the "ring_id" extra, not the comment's
            // own id.
            String id = item.objid;
            LogUtils.info("OnClick id = " + id);
            // 调转到 我的 吐槽圈 界面
            Intent intent = new Intent();
            intent.putExtra("ring_id", id);
            // The whole row view is the shared element for the transition.
            final Pair shareView = new Pair<>(helper.getItemView(), activity.getStringRes(R.string.share_view));
            IntentNavigator.getInstance().startMyRing(activity, intent, shareView);
        });
    }
}
