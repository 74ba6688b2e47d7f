/*
 * Shows one post's detail list and lets the user comment, like, hide or report. getData reads the
 * post id from the arguments and the current user id, then getDataInfo posts an encrypted request
 * for page one and feeds ringRowsList through refreshList into a RingAdapter. Clicks from the
 * adapter and CommentTagHandler arrive through the two listener interfaces. Comment and like calls
 * go to CommentApi, and their responses patch the matching row or comment before updateAdapter
 * redraws the list. ringRowsList is the one list shared by the network callbacks, the adapter and
 * the removal path.
 */
package com.lanrinor.mnaapp.ui.ring;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.core.util.Pair;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.base.BaseLazyFragment;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.bean.Comment;
import com.lanrinor.mnaapp.bean.RingCommentResult;
import com.lanrinor.mnaapp.bean.RingListResult;
import com.lanrinor.mnaapp.bean.RingPraiseResult;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.RingAdapter;
import app.api.CommentApi;
import app.config.ApiUrls;
import app.config.IntentNavigator;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.ui.callback.OnCommentActionListener;
import app.ui.callback.OnDataChangeListener;
import app.ui.callback.OnDialogClickListener;
import app.ui.comment.CommentTagHandler;
import app.ui.comment.CommentViews;
import app.util.DialogHelper;
import app.util.JsonUtils;
import app.util.ListUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyRingFragment extends BaseLazyFragment implements CommentTagHandler.CommentClickListener, OnCommentActionListener {
    public static final String TAG = MyRingFragment.class.getSimpleName();

    /**
     * Assigned in initView from getActivity(). getData reads mInfo from it, so initView has to run
     * before getData.
     */
    public BaseActivity mActivity;

    public static MyRingFragment newInstance() {
        return new MyRingFragment();
    }

    /**
     * Handed to the adapter on the first refresh. Refreshes clear and refill this same instance,
     * and updateAdapter and removeRow edit it in place.
     */
    public ArrayList<RingRows> ringRowsList = new ArrayList<>();
    public RingAdapter ringAdapter;
    public String ringId;//圈子id
    /**
     * Compared with the commentator and post-author ids to decide whether a reply input may open.
     */
    public String uniqueId;//用户唯一id

    @BindView(R.id.lv_ring)
    public ListView lv_ring;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    @Override
    public void getData() {
        super.getData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            ringId = bundle.getString("ring_id");
        }
        uniqueId = mActivity.mInfo.getUserId();

        LogUtils.info(TAG + " getData , ringId = " + ringId);

        // Loads with isRefresh true, so any rows already held are replaced rather than appended.
        getDataInfo(true);
    }


    @Override
    public void getDataInfo(final boolean isRefresh) {
        LogUtils.info("MyRingFragment getDataInfo isRefresh = " + isRefresh);
        String url = ApiUrls.getInstance().getCommunityDetailsUrl();
        Map<String, Object> map = RequestBuilder.buildBaseParams();
        map.put("id", ringId);//帖子id
        // Only page 1 is requested, and load-more is disabled in initView, so each load replaces
        // the list with the first page. The id sent is ringId, which stays null if no arguments
        // were set.
        map.put("pageIndex", "1");
        // buildEncryptedParams wraps the base parameters plus id and page. The returned params,
        // not map, is what gets posted.
        Map<String, Object> params = RequestBuilder.buildEncryptedParams(map);
        HttpManager.getInstance().post(url, params, new JsonResponseCallback(mActivity, url, params) {
            @Override
            public void onError(int statusCode, String message, Exception e, int id) {
                // On a network error the refresh spinner stops and the error view is shown over
                // whatever rows remain.
                loadFinish(refreshLayout, isRefresh, false);
                showErrorView(ringRowsList);
            }


            @Override
            public void onSuccess(int statusCode, String response, int id) {
                // The success view is shown and the spinner stopped before parsing. A null body or
                // null data therefore returns early with the previous rows still displayed and
                // refreshList not called.
                showSuccessView();
                loadFinish(refreshLayout, isRefresh, false);

                RingListResult ringListResult = JsonUtils.fromJson(response, RingListResult.class);
                if (ringListResult == null) {
                    LogUtils.error("ringListResult is null return");
                    return;
                }
                if (ringListResult.isSuccess()) {
                    RingListResult.RingData ringData = ringListResult.data;
                    if (ringData == null) {
                        LogUtils.error("ringData is null return");
                        return;
                    }

                    List<RingRows> rowsList = ringData.rows;
                    // A refresh clears first, so a null rows field in a successful reply leaves
                    // the list empty, and refreshList then shows the no-data view.
                    if (isRefresh) {
                        ringRowsList.clear();
                    }

                    if (null != rowsList) {
                        ringRowsList.addAll(rowsList);
                    }
                } else {
                    // A server-side failure keeps the current rows and only toasts msg; the list
                    // is still redrawn below.
                    showToast(ringListResult.msg);
                }

                refreshList(ringRowsList);
            }
        });

    }

    @Override
    public void initData() {
        LogUtils.info("MyRingFragment initData");
    }

    @Override
    public void initView() {
        mActivity = (BaseActivity) getActivity();

        // Only pull-to-refresh loads data; there is no paging path.
        refreshLayout.setEnableLoadMore(false);

        lv_ring.setDividerHeight(0);
    }

    @Override
    public void setListener() {
        //初始化下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> getDataInfo(true));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ring;
    }


    /**
     * Creates the adapter on the first call and registers this fragment as its complain listener;
     * later calls hand the list to setData. showNoDataView then decides from the list whether the
     * empty placeholder appears.
     */
    public final void refreshList(ArrayList<RingRows> ringRowsList) {
        if (null == ringAdapter) {
            ringAdapter = new RingAdapter(mActivity, ringRowsList, true, new CommentTagHandler(mActivity, this));
            lv_ring.setAdapter(ringAdapter);
            ringAdapter.setOnComplainListener(this);
        } else {
            ringAdapter.setData(ringRowsList);
        }
        showNoDataView(ringRowsList, "");
    }

    @Override
    public void onReceiverClick(View commentTag, User sender, RingRows ringData, Comment comment) {
        LogUtils.info("onReceiverClick");
    }

    @Override
    public void onContentClick(View commentTag, User commentator, User replier, RingRows ringData, Comment comment) {
        //回复帖子里的某人
        LogUtils.info("onContentClick");
        // A reply opens only when the clicked commentator is not the current user and the current
        // user wrote the post. For example, author A tapping B's comment opens the input, while A
        // tapping A's own comment, or any non-author tapping, only logs a warning.
        if (!TextUtils.equals(commentator.id, uniqueId) && TextUtils.equals(uniqueId, ringData.user.id)) {
            inputComment(commentTag, commentator, comment, "");
        } else {
            LogUtils.warn("\u53ea\u6709\u53d1\u5e16\u7684\u4eba\u624d\u80fd\u56de\u590d\u522b\u4eba\u7684\u8bc4\u8bba\uff08\u4e0d\u80fd\u8bc4\u8bba\u7684\u81ea\u5df1\uff09");
        }
    }

    /**
     * Opens a top-level comment input with no commentator and no linked comment, and passes id
     * through to publishComment. Unlike the two reply paths, there is no author check here.
     */
    @Override
    public void onInputCLick(View view, User sender, List<Comment> comments, RingRows ringData, String id) {
        //输入评论
        inputComment(view, null, id);
    }

    @Override
    public void onCommentatorClick(View commentTag, User commentator, RingRows ringData, Comment linkComment) {
        //回复帖子里的某人
        if (commentator != null && ringData != null) {
            LogUtils.info("onCommentatorClick commentator name = " + commentator.nickname);

            // Same rule as onContentClick, but a null commentator or ringData is caught first and
            // only logged.
            if (!TextUtils.equals(commentator.id, uniqueId) && TextUtils.equals(uniqueId, ringData.user.id)) {
                inputComment(commentTag, commentator, linkComment, "");
            } else {
                LogUtils.warn("\u53ea\u6709\u53d1\u5e16\u7684\u4eba\u624d\u80fd\u56de\u590d\u522b\u4eba\u7684\u8bc4\u8bba\uff08\u4e0d\u80fd\u8bc4\u8bba\u7684\u81ea\u5df1\uff09");
            }
        } else {
            LogUtils.info("onCommentatorClick commentator == null || ringData == null");
        }
    }

    /**
     * Overload for top-level comments: fills commentator with null and delegates.
     */
    public void inputComment(View relativeView, Comment comment, String id) {
        inputComment(relativeView, null, comment, id);
    }

    /**
     * CommentViews shows the input dialog anchored to relativeView inside lv_ring. On submit, its
     * listener supplies the content and the RingRows, and id and linkComment captured from this
     * call are passed on to submitComment.
     */
    public void inputComment(View relativeView, User commentator, Comment linkComment, final String id) {
        CommentViews.showInputComment(mActivity, lv_ring, relativeView, commentator,
                new CommentViews.CommentSubmitListener() {
                    @Override
                    public void onCommentSubmit(final String userId, User toReplyUser, String content, RingRows ringData, final Dialog dialog) {
                        submitComment(content, ringData, dialog, id, linkComment);
                    }
                });
    }

    /**
     * On a successful parse with non-null data, this dismisses the dialog, clears the
     * dialog-showing state, appends the returned Comment to the row's comment list and redraws the
     * row. The dialog stays open if ringData is null or the request fails; a server-side failure
     * only shows a toast.
     */
    public final void submitComment(String content, RingRows ringData, Dialog dialog, String id, Comment linkComment) {
        CommentApi.getInstance().publishComment(mActivity, content, id, linkComment, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                RingCommentResult ringCommentResult = JsonUtils.fromJson(response, RingCommentResult.class);
                if (ringCommentResult == null) {
                    LogUtils.error("commentResult is null return");
                    return;
                }
                if (ringCommentResult.isSuccess()) {
                    Comment comment = ringCommentResult.data;
                    if (comment == null) {
                        LogUtils.error("data is null return");
                        return;
                    }
                    if (ringData != null) {
                        dialog.dismiss();
                        CommentViews.clearDialogShowing();
                        List<Comment> contentsComment = ringData.getContentsComment();
                        contentsComment.add(comment);

                        updateAdapter(ringData);
                    }
                } else {
                    showToast(ringCommentResult.msg);
                }
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
            }
        });
    }


    @Override
    public void onClickZan(long curCount, boolean liked, RingRows ringData) {
        String ringId = ringData.id;

        LogUtils.info("onClickZan curCount = " + curCount + " , isSelect = " + liked + " , ring_id = " + ringId);
        // Updates the flag and count before the request: a count of 5 becomes 6 on like and 4 on
        // unlike. On success the server's praisecount overwrites this value; onRequestFailed is
        // empty, so a failed request leaves the local change in place.
        ringData.setIsPraise(liked);
        ringData.updateZanCount(liked ? 1 : -1);

        // isComment false routes the reply to the post branch of submitPraise.
        submitPraise(ringId, false, liked, ringData, null);
    }

    @Override
    public void onClickLike(long curCount, boolean liked, RingRows ringData, Comment comment) {
        String commentId = comment.id;
        String ringId = ringData.id;

        LogUtils.info("onClickLike curCount = " + curCount + " , isSelect = " + liked + " , ring_id = " + ringId + " , comment_id = " + commentId);
        comment.setIsPraise(liked);
        comment.updateZanCount(liked ? 1 : -1);

        // Sends the comment id, not the post id, with isComment true, so the reply updates this
        // Comment and then redraws its row.
        submitPraise(commentId, true, liked, ringData, comment);

    }

    /**
     * On success, the praisecount string from the reply replaces the count on the comment (then
     * updateComment) or on the post (then updateAdapter). The isPraise read from the reply is only
     * logged, so the local flag set by the click handler is kept.
     */
    public final void submitPraise(String id, final boolean isComment, boolean isPraise, final RingRows ringData, final Comment linkComment) {
        CommentApi.getInstance().praiseComment(mActivity, id, isComment, isPraise, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {

                RingPraiseResult ringPraiseResult = JsonUtils.fromJson(response, RingPraiseResult.class);
                if (ringPraiseResult == null) {
                    LogUtils.error("ringListResult is null return");
                    return;
                }
                if (ringPraiseResult.isSuccess()) {
                    RingPraiseResult.RingPraiseData ringPraiseData = ringPraiseResult.data;
                    if (ringPraiseData == null) {
                        LogUtils.error("data is null return");
                        return;
                    }

                    boolean isPraise = ringPraiseData.isPraise();
                    String ringpraisecount = ringPraiseData.praisecount;
                    LogUtils.info("isComment = " + isComment + " , praise = " + isPraise + " , praisecount = " + ringpraisecount);

                    if (isComment) {
                        linkComment.setPraisecount(ringpraisecount);
                        updateComment(ringData, linkComment);
                    } else {
                        ringData.setPraisecount(ringpraisecount);
                        updateAdapter(ringData);
                    }
                } else {
                    showToast(ringPraiseResult.msg);
                }
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
            }
        });
    }


    /**
     * 更新评论
     */
    public final void updateComment(RingRows ringData, Comment linkComment) {
        LogUtils.info("updateComment");

        List<Comment> contentsComment = ringData.contents_comment;
        // Finds linkComment by equals. If found, that slot is set to the same object, the list is
        // written back and the row redrawn; at -1 nothing is updated.
        int subIndex = contentsComment.indexOf(linkComment);

        if (subIndex < 0) {//匹配出错
            for (int i = 0; i < contentsComment.size(); i++) {
                Comment comment = contentsComment.get(i);
                if (comment.equals(linkComment)) {
                    subIndex = i;
                    break;
                }
            }
        }
        LogUtils.warn("updateComment index = " + subIndex);

        if (subIndex > -1) {
            LogUtils.warn("updateComment contents_comment set value ");
            contentsComment.set(subIndex, linkComment);
            ringData.setContentsCommentList(contentsComment);
            updateAdapter(ringData);
        }
    }

    /**
     * 更新列表
     */
    public final void updateAdapter(RingRows ringData) {
        LogUtils.info("updateAdapter");
        // Does nothing when the list is empty or ringData is null. The matched row is replaced by
        // ringData and the whole adapter is notified; if the adapter does not exist yet, the list
        // is left unchanged.
        if (!ListUtils.isEmpty(ringRowsList) && ringData != null) {
            int indexOf = ringRowsList.indexOf(ringData);
            LogUtils.warn("RowsList indexOf = " + indexOf);

            if (indexOf < 0) {//匹配出错
                for (int i = 0; i < ringRowsList.size(); i++) {
                    RingRows rowData = ringRowsList.get(i);
                    if (rowData.equals(ringData)) {
                        indexOf = i;
                        break;
                    }
                }
            }

            if (null != ringAdapter && indexOf > -1) {
                LogUtils.warn("RowsList set value index = " + indexOf);
                ringRowsList.set(indexOf, ringData);
                ringAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onComplain(View commentTag, View imageView, RingRows ringData, int pos) {
        //点击了举报
        LogUtils.info("\u70b9\u51fb\u4e3e\u62a5");
        // The left button hides the post locally and deletes it on the server. The right button
        // opens the report screen with the post id and a Pair of the tapped image view and the
        // shareiamge string.
        DialogHelper.getInstance().showNoInterestDialog(mActivity, new OnDialogClickListener() {
            @Override
            public void onClickLeft() {//点击了不感兴趣
                removeRow(ringData, pos);
            }

            @Override
            public void onClickRight() {//点击了举报
                IntentNavigator.getInstance().startReportSubmit(mActivity, ringData.id, new Pair<>(imageView, mActivity.getStringRes(R.string.shareiamge)));
            }

        });
    }

    /**
     * 点击了不感兴趣
     */
    public final void removeRow(RingRows ringData, int pos) {
        // Looks the row up by equality and falls back to the adapter position pos when it is not
        // found. For example, if equality fails for the row shown at position 3, index 3 is
        // removed. The row leaves the local list before deleteRing runs, and nothing restores it
        // if the request fails.
        if (!ListUtils.isEmpty(ringRowsList)) {
            int indexOf = ringRowsList.indexOf(ringData);
            if (indexOf < 0)
                indexOf = pos;
            ringRowsList.remove(indexOf);
            ringAdapter.setData(ringRowsList);

            //调用接口
            deleteRing(ringData.id);

        }
    }


    /**
     * 删除帖子
     */
    public final void deleteRing(String ringId) {
        // Sends the post id to CommentApi.deleteComment; onRequestFailed is empty, so failures
        // give no feedback.
        CommentApi.getInstance().deleteComment(mActivity, ringId, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {

                // Feedback is shown only for a BaseBean result. Any other bean gives no
                // message.
                if (bean instanceof BaseBean) {
                    BaseBean baseBean = (BaseBean) bean;
                    showToast(baseBean.msg);
                }
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {

            }
        });
    }
}
