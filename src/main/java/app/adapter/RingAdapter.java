/*
 * Binds ring posts into list rows: author avatar and name, like state and count, content, date, up
 * to three images, and the comment block. Row actions don't change data here. Complain, like and
 * reply taps are forwarded to an optional OnCommentActionListener, and the complain tap goes
 * through RingComplainClickListener and onComplain. Replies between comments are handled by the
 * CommentTagHandler passed to CommentViews.bindComments. The readOnly flag and the current user's
 * id decide whether the complain icon appears.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.bean.User;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.CommonViewHolder;
import app.ui.callback.OnCommentActionListener;
import app.ui.comment.CommentTagHandler;
import app.ui.comment.CommentViews;
import app.util.ListUtils;
import image.preview.ImagePreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 吐槽圈 Adapter
 */
public class RingAdapter extends BaseListAdapter<RingRows> {

    /**
     * 为 true 时不显示投诉按钮
     */
    public boolean readOnly;

    /**
     * 评论互相回复监听处理
     */
    public CommentTagHandler interactListener;

    /**
     * This is optional. While it is null, the like, reply and complain taps do nothing.
     */
    public OnCommentActionListener complainListener;

    public RingAdapter(BaseActivity activity, ArrayList<RingRows> data, boolean readOnly, CommentTagHandler interactListener) {
        super(activity, data, R.layout.item_ring_view);
        this.interactListener = interactListener;
        this.readOnly = readOnly;
    }

    public void setOnComplainListener(OnCommentActionListener complainListener) {
        this.complainListener = complainListener;
    }

    @Override
    public void convert(CommonViewHolder helper, RingRows entity) {
        // The position is captured at bind time and carried into the complain listener, so it
        // matches the row as it was last bound.
        final int currentPosition = helper.getPosition();

        final User user = entity.user;
        final List comments = entity.contents_comment;
        final TextView addCommentBtn = helper.getView(R.id.btn_input_comment);
        final LinearLayout layoutComments = helper.getView(R.id.comment_list);
        LinearLayout itemLayout = helper.getView(R.id.ll_item_view);

        final List<String> images = entity.images;
        boolean hasImages = (images != null) && images.size() > 0;

        final View itemView = helper.getItemView();
        final ImageView complainImg = helper.getView(R.id.iv_complain);
        // The complain icon shows only when the adapter is not read-only and the post's author id
        // differs from the signed-in user's id. INVISIBLE keeps its space in the layout.
        boolean complainVisible = !readOnly && (!user.getId().equals(activity.mInfo.getUserId()));
        int complainVisibility = complainVisible ? View.VISIBLE : View.INVISIBLE;
        complainImg.setVisibility(complainVisibility);
        helper.setVisible(R.id.rl_ring_image, hasImages);
        //绑定相关数据
        helper.setImageUrl(R.id.iv_header, user.getPictureid(), R.drawable.ic_header_default);
        helper.setText(R.id.tv_name, user.getNickname());
        helper.setSelected(R.id.tv_zan, entity.isPraise());
        helper.setText(R.id.tv_zan, entity.getZanCountFormat());
        helper.setText(R.id.tv_content, entity.getContent());
        helper.setText(R.id.tv_date, entity.getDate());
        helper.setText(R.id.tv_time, entity.getTime());

        // The divider above the comments shows only when the post has at least one comment.
        helper.setVisible(R.id.view_line, !ListUtils.isEmpty(comments));

        //设置投诉监听
        helper.setOnClickListener(R.id.iv_complain, new RingComplainClickListener(this, itemView, complainImg, entity, currentPosition));
        // 点赞
        helper.setOnClickListener(R.id.tv_zan, view -> {
            // The selected state is flipped first, so the listener gets the new liked state along
            // with the count stored on the entity. The count itself is not changed here.
            if (complainListener != null) {
                view.setSelected(!view.isSelected());
                complainListener.onClickZan(entity.getZanCount(), view.isSelected(), entity);
            }
        });
        // 回复评论
        helper.setOnClickListener(R.id.iv_send_msg, view -> {
            if (complainListener != null) {
                // The post entity is stored on the item layout as a keyed tag before the layout is
                // handed to the listener, along with the post's comments and id.
                itemLayout.setTag(-200162, entity);
                complainListener.onInputCLick(itemLayout, null, comments, entity, entity.id);
            }
        });

        //动态的方式设置item的最佳焦点，不影响item上的点击事件
        ((ViewGroup)helper.getItemView()).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);


        //加载图片
        if (hasImages) {
            final List<String> imgs = entity.images;
            final int size = imgs.size();
            final boolean isOnly = size == 1;
            final boolean isTwo = size == 2;
            // Three or more images all use the three-image layout.
            final boolean isThree = size > 2;
            helper.setVisible(R.id.iv_single_image, isOnly);
            helper.setVisible(R.id.ll_twostyle, isTwo);
            helper.setVisible(R.id.ll_threestyle, isThree);
            // The overflow label shows only past three images: 5 images show "+2". The text is set
            // even when the label is hidden.
            helper.setVisible(R.id.tv_other, size > 3);
            helper.setText(R.id.tv_other, "+" + (size - 3));

            // load image ......
            final ArrayList viewList = new ArrayList<>();
            if (isOnly) {
                //一个
                viewList.clear();
                viewList.add(helper.getView(R.id.iv_single_image));
                helper.loadImage(R.id.iv_single_image, imgs.get(0), R.drawable.ic_ring_single_default);
                helper.setOnClickListener(R.id.iv_single_image, v -> ImagePreview.show(activity, imgs, viewList, 0));
            } else if (isTwo) {
                //二个
                viewList.clear();
                viewList.add(helper.getView(R.id.iv_two_image_left));
                viewList.add(helper.getView(R.id.iv_two_image_right));
                helper.loadImage(R.id.iv_two_image_left, imgs.get(0), R.drawable.ic_ring_twostyle_defaule);
                helper.setOnClickListener(R.id.iv_two_image_left, v -> ImagePreview.show(activity, imgs, viewList, 0));
                helper.loadImage(R.id.iv_two_image_right, imgs.get(1), R.drawable.ic_ring_twostyle_defaule);
                helper.setOnClickListener(R.id.iv_two_image_right, v -> ImagePreview.show(activity, imgs, viewList, 1));
            } else {
                //三个
                viewList.clear();
                viewList.add(helper.getView(R.id.iv_three_image_left));
                viewList.add(helper.getView(R.id.iv_three_image_center));
                viewList.add(helper.getView(R.id.iv_three_image_right));
                helper.loadImage(R.id.iv_three_image_left, imgs.get(0), R.drawable.ic_ring_threestyle_default);
                helper.setOnClickListener(R.id.iv_three_image_left, v -> ImagePreview.show(activity, imgs, viewList, 0));
                helper.loadImage(R.id.iv_three_image_center, imgs.get(1), R.drawable.ic_ring_threestyle_default);
                helper.setOnClickListener(R.id.iv_three_image_center, v -> ImagePreview.show(activity, imgs, viewList, 1));
                helper.loadImage(R.id.iv_three_image_right, imgs.get(2), R.drawable.ic_ring_threestyle_default);
                helper.setOnClickListener(R.id.iv_three_image_right, v -> ImagePreview.show(activity, imgs, viewList, 2));
            }
        }

        //绑定评论
        CommentViews.bindComments(activity, entity, layoutComments, addCommentBtn, interactListener, complainListener);
    }

    /**
     * The tapped view argument is accepted but not passed on. The listener gets the row view, the
     * icon, the entity and the bound position.
     */
    public void onComplain(View itemView, ImageView complainImg, RingRows rows, int position, View view) {
        if (complainListener != null) {
            complainListener.onComplain(itemView, complainImg, rows, position);
        }
    }
}
