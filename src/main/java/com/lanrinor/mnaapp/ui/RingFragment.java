/*
 * Shows a paged feed of ring posts in a pull-to-refresh list and lets the user praise posts and
 * comments, reply to comments, add comments, and hide or report posts. getDataInfo requests one
 * page at a time and merges the returned rows into ringRowsList, the same list object the adapter
 * is given. Every later change edits that list in place and then redraws through refreshRow or the
 * adapter. Praise clicks update the row locally first, then overwrite the count with the server's
 * value. The fragment listens on the event bus from setListener until onDestroy for reload,
 * compose and scroll-to-top events.
 */
package com.lanrinor.mnaapp.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.core.util.Pair;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.base.BaseTransFragment;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.bean.Comment;
import com.lanrinor.mnaapp.bean.RingCommentResult;
import com.lanrinor.mnaapp.bean.RingListResult;
import com.lanrinor.mnaapp.bean.RingPraiseResult;
import com.lanrinor.mnaapp.bean.RingRows;
import com.lanrinor.mnaapp.bean.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.adapter.RingAdapter;
import app.ui.callback.OnCommentActionListener;
import app.ui.callback.OnDataChangeListener;
import app.ui.callback.OnDialogClickListener;
import app.net.request.RequestBuilder;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import e.n.a.bean.IndexValue;
import e.n.a.bean.CountValue;
import e.n.a.bean.RefreshRingListEvent;
import app.util.JsonUtils;
import app.util.ListUtils;
import app.util.LogUtils;
import app.util.DialogHelper;
import app.config.ApiUrls;
import app.config.IntentNavigator;
import app.api.CommentApi;
import app.ui.comment.CommentTagHandler;
import app.ui.comment.CommentViews;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圈子
 */
public class RingFragment extends BaseTransFragment implements
        CommentTagHandler.CommentClickListener, OnCommentActionListener {

    public static final String TAG = RingFragment.class.getSimpleName();

    public static RingFragment newInstance() {
        return new RingFragment();
    }

    @BindView(R.id.lv_ring)
    public ListView lv_ring;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    public RingAdapter ringAdapter;

    @Override
    public String getMTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ring;
    }

    @Override
    public void initView() {
        bindStateView(refreshLayout);
        // mActivity is set here and read by every request and dialog below, so initData and the
        // click handlers depend on initView having run first.
        mActivity = (BaseActivity) getActivity();
    }

    public BaseActivity mActivity;

    @Override
    public void getData() {
        initData();
    }

    /**
     * The current user's id, read once in initData. The reply rules in onCommentatorClick and
     * onContentClick compare against it.
     */
    public String uniqueId;

    /**
     * The backing list shared with the adapter. It is passed to the adapter's constructor and to
     * setData, and the page loader, removeRing and refreshRow all edit it in place.
     */
    public ArrayList<RingRows> ringRowsList = new ArrayList<>();

    public void initData() {
        uniqueId = mActivity.mInfo.getUserId();
        getDataInfo(true);
    }

    /**
     * The page index for the next request. After each successful load it holds the server's next
     * page index, not page + 1.
     */
    public int page = 1;

    public void getDataInfo(final boolean isRefresh) {
        LogUtils.info(TAG + " getDataInfo isRefresh = " + isRefresh);
        // A refresh always asks for page 1. Loading more keeps page unless it is 1 or less: for
        // example, page 3 stays 3, while 0 becomes 1.
        page = isRefresh ? 1 : page <= 1 ? 1 : page;

        String COMMUNITY_LIST = ApiUrls.getInstance().getCommunityListUrl();
        Map<String, Object> urlParams = RequestBuilder.buildBaseParams();
        urlParams.put("pageIndex", page);
        Map params = RequestBuilder.buildEncryptedParams(urlParams);
        HttpManager.getInstance().post(COMMUNITY_LIST, params, new JsonResponseCallback(mActivity, COMMUNITY_LIST, params) {
            @Override
            public void onError(int statusCode, String response, Exception e, int id) {
                // A failure ends the refresh or load-more state and hands the current list to
                // showErrorView, leaving earlier rows in place.
                loadFinish(refreshLayout, isRefresh, false);
                showErrorView(ringRowsList);
            }

            @Override
            public void onSuccess(int statusCode, String response, int id) {
                showSuccessView();
                // The loading state is finished before parsing, so a null or malformed reply still
                // stops it. The early returns below then skip setRingList.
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
                    List<RingRows> rows = ringData.rows;
                    int nextIndex = ringData.getNextPageIndex();
                    // The list is cleared only after a successful reply, so the old rows stay on
                    // screen if a refresh fails.
                    if (isRefresh) {//是刷新数据
                        ringRowsList.clear();
                    }
                    if (rows != null) {
                        ringRowsList.addAll(rows);
                    }
                    // The next request uses the server's index: for example, rows for page 2 with
                    // nextIndex 3 make the next load-more ask for page 3. loadFinish is called
                    // again with nextIndex <= 0 as its third argument.
                    page = nextIndex;
                    loadFinish(refreshLayout, isRefresh, nextIndex <= 0);
                } else {
                    showToast(ringListResult.msg);
                }
                // This also runs when the result reports failure, so after the toast the unchanged
                // list is redrawn and the empty view is checked again.
                setRingList(ringRowsList, isRefresh);
            }
        });
    }

    public final void setRingList(ArrayList<RingRows> ringRowsList, boolean isRefresh) {
        // The adapter is created on the first successful load, with this fragment as comment click
        // handler and complain listener. Later loads only hand it the list again.
        if (ringAdapter == null) {
            ringAdapter = new RingAdapter(mActivity, ringRowsList, false, new CommentTagHandler(mActivity, this));
            lv_ring.setAdapter(ringAdapter);
            ringAdapter.setOnComplainListener(this);
        } else {
            ringAdapter.setData(ringRowsList);
        }
        if (isRefresh) {
            // After a refresh the list jumps to the first row so the new first page is seen from
            // the top; load-more keeps the scroll position.
            lv_ring.setSelection(0);
        }
        showNoDataView(ringRowsList, "");
    }

    @Override
    public void setListener() {
        // Registration here pairs with unRegisterEventBus in onDestroy, so the three
        // onEventMainThread handlers are live between those two calls.
        registerEventBus();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down reloads from page 1; pull-up asks for the page stored in page.
                getDataInfo(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDataInfo(false);
            }
        });
    }

    /**
     * 点赞
     */
    @Override
    public void onClickZan(final long curCount, final boolean isSelect, final RingRows ringData) {
        final String ring_id = ringData.id;
        LogUtils.info("onClickZan curCount = " + curCount + " , " +
                "isSelect = " + isSelect + " , " +
                "ring_id = " + ring_id);

        // The flag and count change locally before the request: for example, a count of 10 becomes
        // 11 when selecting and 9 when unselecting. On success, sendPraise replaces the count with
        // the server's string.
        ringData.setIsPraise(isSelect);
        ringData.updateZanCount(isSelect ? 1L : -1L);
        sendPraise(ring_id, false, isSelect, ringData, null);
    }

    /**
     * 评论点赞
     */
    @Override
    public void onClickLike(final long curCount, final boolean isSelect, final RingRows ringData, final Comment comment) {
        final String comment_id = comment.id;
        final String ring_id = ringData.id;
        LogUtils.info("onClickLike curCount = " + curCount + " , " +
                "isSelect = " + isSelect + " , " +
                "ring_id = " + ring_id + " , " +
                "comment_id = " + comment_id);

        // The same local step for a comment. The request carries the comment id with isComment
        // true, and ringData is passed along so replaceComment can find the row afterwards.
        comment.setIsPraise(isSelect);
        comment.updateZanCount(isSelect ? 1L : -1L);
        sendPraise(comment_id, true, isSelect, ringData, comment);
    }

    /**
     * 点赞请求
     */
    public final void sendPraise(final String targetId, final boolean isComment,
                                 final boolean isPraise, final RingRows ringData, final Comment comment) {
        // onRequestFailed does nothing, so after a failed request the locally changed flag and
        // count remain as set by the click handlers.
        CommentApi.getInstance().praiseComment(mActivity, targetId, isComment, isPraise, new OnDataChangeListener() {
            @Override
            public void onRequestFailed(int statusCode, int id) {

            }

            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                RingPraiseResult ringPraiseResult = JsonUtils.fromJson(response, RingPraiseResult.class);
                if (ringPraiseResult == null) {
                    LogUtils.error("ringListResult is null return");
                    return;
                }
                if (ringPraiseResult.isSuccess()) {
                    RingPraiseResult.RingPraiseData data = ringPraiseResult.data;
                    if (data == null) {
                        LogUtils.error("data is null return");
                        return;
                    }
                    // This local hides the isPraise parameter. The server's flag is only logged,
                    // and only the count string is copied back.
                    boolean isPraise = data.isPraise();
                    String praisecount = data.praisecount;
                    LogUtils.info("isComment = " + isComment + " , " +
                            "praise = " + isPraise + " , " +
                            "praisecount = " + praisecount);
                    // A comment's new count is written into its slot in the ring's comment list,
                    // while a post's count goes straight to its row.
                    if (isComment) {//评论
                        comment.setPraisecount(praisecount);
                        replaceComment(ringData, comment);
                    } else {
                        ringData.setPraisecount(praisecount);
                        refreshRow(ringData);
                    }
                } else {
                    showToast(ringPraiseResult.msg);
                }
            }
        });
    }

    @Override
    public void onCommentatorClick(View tv, User receiver, RingRows ringData, Comment comment) {
        if (receiver == null || ringData == null) {
            LogUtils.info("onCommentatorClick commentator == null || ringData == null");
            return;
        }
        LogUtils.info("onCommentatorClick commentator name = " + receiver.nickname);
        // A reply is allowed only when the current user wrote the post and is not the receiver. On
        // their own post, a user may answer someone else's comment but not their own.
        if (!TextUtils.equals(receiver.id, uniqueId) && TextUtils.equals(uniqueId, ringData.user.id)) {//只有发帖的人才能回复别人的评论（不能评论的自己）
            inputComment(tv, receiver, comment, "");
        } else {
            LogUtils.warn("只有发帖的人才能回复别人的评论（不能评论的自己）");
        }
    }

    @Override
    public void onContentClick(View tv, User commentator, User receiver, RingRows ringData, Comment comment) {
        LogUtils.info("onContentClick");
        // Applies the same rule as onCommentatorClick, checked against the comment's author
        // instead of the receiver.
        if (!TextUtils.equals(commentator.id, uniqueId) && TextUtils.equals(uniqueId, ringData.user.id)) {//只有发帖的人才能回复别人的评论（不能评论的自己）
            inputComment(tv, commentator, comment, "");
        } else {
            LogUtils.warn("只有发帖的人才能回复别人的评论（不能评论的自己）");
        }
    }

    @Override
    public void onReceiverClick(View tv, User receiver, RingRows ringData, Comment comment) {
        LogUtils.info("onReceiverClick");
    }

    @Override
    public void onInputCLick(final View iv, final User receiver, List<Comment> commentList, RingRows ringData, String ringId) {
        // The ring id goes in as id, with no receiver or parent comment, which makes a top-level
        // comment on the post. The receiver and commentList arguments are not used.
        inputComment(iv, null, ringId);
    }

    @Override
    public void onComplain(final View iv, final View share_iv, final RingRows ringData, final int position) {
        LogUtils.info("点击举报");
        // The left button hides the post both in the list and on the server. The right button
        // opens the report screen with the post id and a Pair of share_iv and a string resource.
        DialogHelper.getInstance().showNoInterestDialog(mActivity, new OnDialogClickListener() {
            @Override
            public void onClickLeft() {//移除此项
                removeRing(ringData, position);
            }

            @Override
            public void onClickRight() {
                IntentNavigator.getInstance().startReportSubmit(mActivity, ringData.id, new Pair<>(share_iv, mActivity.getStringRes(R.string.shareiamge)));
            }
        });
    }

    /**
     * 移除此项
     */
    public final void removeRing(RingRows ringData, int position) {
        if (!ListUtils.isEmpty(ringRowsList)) {
            // Looks the row up by equality first and falls back to the adapter position when the
            // object is not found: for example, indexOf -1 with position 4 removes row 4.
            int index = ringRowsList.indexOf(ringData);
            index = index >= 0 ? index : position;
            ringRowsList.remove(index);
            ringAdapter.setData(ringRowsList);
            // The row leaves the screen before the server call, so the local removal stands
            // whatever the reply.
            blockContent(ringData.id);
        }
    }

    /**
     * 屏蔽此条内容
     */
    public final void blockContent(String ringId) {
        CommentApi.getInstance().deleteComment(mActivity, ringId, new OnDataChangeListener() {
            @Override
            public void onRequestFailed(int statusCode, int id) {

            }

            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                // Only a BaseBean result is checked; any other reply object produces no toast.
                if (bean instanceof BaseBean) {
                    BaseBean baseBean = (BaseBean) bean;
                    if (baseBean.isSuccess()) {
                        showToast("已为您屏蔽该条内容");
                    } else {
                        showToast(baseBean.msg);
                    }
                }
            }
        });
    }

    public void inputComment(View view, Comment comment, String id) {
        inputComment(view, null, comment, id);
    }

    /**
     * 输入评论
     */
    public void inputComment(final View parent_view, final User receiver, final Comment comment, final String id) {
        CommentViews.showInputComment(mActivity, lv_ring, parent_view, receiver, new CommentViews.CommentSubmitListener() {
            @Override
            public void onCommentSubmit(String userId, User receiver, String content, RingRows ringData, Dialog dialog) {
                // The ring comes from the dialog callback, while id and comment are the values
                // captured when the dialog was opened. The callback's receiver parameter hides the
                // outer one and is not used.
                sendComment(content, ringData, dialog, id, comment);
            }
        });
    }

    public final void sendComment(final String content, final RingRows ringData, final Dialog dialog,
                                  String id, Comment comment) {
        CommentApi.getInstance().publishComment(mActivity, content, id, comment, new OnDataChangeListener() {
            @Override
            public void onRequestFailed(int statusCode, int id) {

            }

            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                RingCommentResult commentResult = JsonUtils.fromJson(response, RingCommentResult.class);
                if (commentResult == null) {
                    LogUtils.error("commentResult is null return");
                    return;
                }
                if (commentResult.isSuccess()) {
                    Comment data = commentResult.data;
                    if (data == null) {
                        LogUtils.error("data is null return");
                        return;
                    }
                    // The dialog is closed and the comment appended only when the callback
                    // supplied a ring. With a null ring the dialog stays open and nothing is
                    // redrawn.
                    if (ringData != null) {
                        dialog.dismiss();
                        CommentViews.clearDialogShowing();
                        ringData.getContentsComment().add(data);
                        refreshRow(ringData);
                    }
                } else {
                    showToast(commentResult.msg);
                }
            }
        });
    }

    /**
     * 替换评论列表里的评论
     */
    public final void replaceComment(RingRows ringData, Comment comment) {
        LogUtils.info("updateComment");
        List<Comment> contents_comment = ringData.contents_comment;
        // indexOf calls comment.equals on each element, while the loop below calls
        // element.equals(comment). The loop can find a match only where those two calls disagree.
        int index = contents_comment.indexOf(comment);
        if (index < 0) {
            for (int i = 0; i < contents_comment.size(); i++) {
                if (contents_comment.get(i).equals(comment)) {
                    index = i;
                    break;
                }
            }
        }
        LogUtils.warn("updateComment index = " + index);
        if (index > -1) {
            LogUtils.warn("updateComment contents_comment set value ");
            contents_comment.set(index, comment);
            // The edited list is set back on the ring before the row is redrawn.
            ringData.setContentsCommentList(contents_comment);
            refreshRow(ringData);
        }
    }

    /**
     * 更新列表行
     */
    public final void refreshRow(RingRows ringData) {
        LogUtils.info("updateAdapter");
        if (ListUtils.isEmpty(ringRowsList) || ringData == null) {
            return;
        }
        // Uses the same two-step lookup as replaceComment. If no row matches, or the adapter does
        // not exist yet, nothing is redrawn.
        int index = ringRowsList.indexOf(ringData);
        LogUtils.warn("RowsList indexOf = " + index);
        if (index < 0) {
            for (int i = 0; i < ringRowsList.size(); i++) {
                if (ringRowsList.get(i).equals(ringData)) {
                    index = i;
                    break;
                }
            }
        }
        if (ringAdapter != null && index > -1) {
            LogUtils.warn("RowsList set value index = " + index);
            // The object is written back into its own slot, then notifyDataSetChanged redraws
            // every visible row, not just this one.
            ringRowsList.set(index, ringData);
            ringAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新我的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshRingListEvent data) {
        LogUtils.info("RefreshMyDataEvent");
        //刷新数据
        getDataInfo(true);
    }

    /**
     * 顶部右侧按钮点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexValue indexEvent) {
        // Index 2 selects this tab. The event opens the post composer with a Pair of the list view
        // and a string resource.
        if (indexEvent.getIndex() == 2) {
            LogUtils.info("MainTopRightClickEvent TAB_RING");
            Pair<View, String> pair = new Pair<View, String>(lv_ring, mActivity.getStringRes(R.string.share_view));
            IntentNavigator.getInstance().startRingIssue(mActivity, null, pair);
        }
    }

    /**
     * 回到顶部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountValue countEvent) {
        // Index 2 selects this tab. A smooth scroll starts, and 160 ms later setSelection jumps to
        // the first row, so the list ends at the top even if the scroll has not arrived.
        if (countEvent.getIndex() == 2) {
            LogUtils.warn("MnaTabRefreshEvent TAB_RING");
            lv_ring.smoothScrollToPosition(0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_ring.setSelection(0);
                }
            }, 160);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setListener.
        unRegisterEventBus();
    }

}
