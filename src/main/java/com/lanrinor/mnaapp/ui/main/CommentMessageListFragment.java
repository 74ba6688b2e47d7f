/*
 * Shows one paged list of comment notifications inside the message centre, chosen by the type
 * argument. Loading is lazy: initData requests page 1 as a refresh, and later refreshes and
 * load-mores arrive through getDataInfo from outside. Each reply replaces or extends commentRows,
 * moves page to the server's next index and records noMoreData. updateAdapter then redraws the
 * list and picks the content or the empty page. The refresh layout belongs to the host activity,
 * so tabChange reapplies this list's no-more-data flag to it.
 */
package com.lanrinor.mnaapp.ui.main;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseLazyFragment;
import com.lanrinor.mnaapp.bean.MessageCommentResult;
import com.lanrinor.mnaapp.bean.MessageCommentRows;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.CommentMsgAdapter;
import app.api.NotifyApi;
import app.ui.callback.OnDataChangeListener;
import app.util.JsonUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论消息列表：type 0 收到的评论，1 发出的评论。
 * 两个列表共用 MessageMainActicity 的 refreshLayout，由 CommentMainMessageFragment 转发刷新/加载更多。
 */
public class CommentMessageListFragment extends BaseLazyFragment {
    public static final String TAG = CommentMessageListFragment.class.getSimpleName();
    public static final String TYPE = "type";
    /**
     * information/getdetail 的 notifyType：4 收到的评论，5 发出的评论（1~3 为系统/活动/班级通知）
     */
    public static final String NOTIFY_TYPE_RECEIVED = "4";
    public static final String NOTIFY_TYPE_SENT = "5";

    @BindView(R.id.rv_comment_msg)
    public RecyclerView rv_comment_msg;

    public MessageMainActicity activity;
    public SmartRefreshLayout refreshLayout;
    public CommentMsgAdapter commentMsgAdapter;
    public ArrayList<MessageCommentRows> commentRows = new ArrayList<>();
    /**
     * 0 收到的评论，1 发出的评论
     */
    public int type;
    /**
     * Next page to request: 1 on refresh, then the server's next index while it is positive.
     */
    public int page = 1;
    /**
     * Kept per list, because both lists share one refresh layout; tabChange puts it back.
     */
    public boolean noMoreData;

    /**
     * The type travels in the arguments so it survives the system recreating the fragment.
     */
    public static CommentMessageListFragment newInstance(int type) {
        CommentMessageListFragment fragment = new CommentMessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_comment_list;
    }

    @Override
    public void initView() {
        // The host must be MessageMainActicity with refreshLayout already bound; otherwise the
        // cast throws.
        activity = (MessageMainActicity) getActivity();
        refreshLayout = activity.refreshLayout;
        // A missing argument reads as 0, the received list.
        type = getArguments().getInt(TYPE);
        activity.initFullyLayoutManager(rv_comment_msg, true);
        bindStateView(rv_comment_msg);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        LogUtils.info("CommentMessageListFragment initData type = " + type);
        getDataInfo(true);
    }

    /**
     * The host switched to the tab at position; the shared refresh layout takes this list's
     * no-more-data state. Called before this list's views exist for the first tab.
     */
    @Override
    public void tabChange(int position) {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(noMoreData);
        }
    }

    @Override
    public void getDataInfo(boolean isRefresh) {
        LogUtils.info(TAG + " getDataInfo type = " + type + " , isRefresh = " + isRefresh);
        if (isRefresh) {
            page = 1;
        }
        // Any type other than 0 requests the sent comments.
        String notifyType = type == 0 ? NOTIFY_TYPE_RECEIVED : NOTIFY_TYPE_SENT;
        NotifyApi.getInstance().fetchNotifications(activity, notifyType, page, new OnDataChangeListener() {
            @Override
            public void onReply(int statusCode, int result, String response, Object bean, int id) {
                // The spinner is ended first so it stops even when parsing fails or the server
                // reports an error. A successful page ends it again below with the real
                // no-more-data state.
                loadFinish(refreshLayout, isRefresh, false);
                MessageCommentResult commentResult = JsonUtils.fromJson(response, MessageCommentResult.class);
                if (commentResult == null) {
                    LogUtils.error("commentResult is null return");
                    return;
                }
                if (commentResult.isSuccess()) {
                    MessageCommentResult.MessageCommentData data = commentResult.data;
                    if (data == null) {
                        LogUtils.error("data is null return");
                        return;
                    }
                    int nextPageIndex = data.getNextPageIndex();
                    if (isRefresh) {
                        commentRows.clear();
                    }
                    if (data.rows != null) {
                        commentRows.addAll(data.rows);
                    }
                    // Example: a refresh answered with next index 2 sets page to 2 and noMoreData
                    // to false. The next load-more answered with 0 keeps page at 2, sets
                    // noMoreData to true and shows the no-more-data footer.
                    if (nextPageIndex > 0) {
                        page = nextPageIndex;
                    }
                    noMoreData = nextPageIndex <= 0;
                    loadFinish(refreshLayout, isRefresh, noMoreData);
                } else {
                    showToast(commentResult.msg);
                }
                // This also runs after a server error message, so the list and the empty page
                // reflect whatever rows are kept.
                updateAdapter(commentRows);
            }

            @Override
            public void onRequestFailed(int statusCode, int id) {
                loadFinish(refreshLayout, isRefresh, false);
                // Rows already on screen stay. The error page appears only when the list is empty,
                // and a tap on it runs getData, which starts a fresh refresh.
                showErrorView(commentRows);
            }
        });
    }

    public final void updateAdapter(List<MessageCommentRows> rows) {
        // The adapter is built once; later calls only hand it the list again.
        if (commentMsgAdapter == null) {
            commentMsgAdapter = new CommentMsgAdapter(activity, rows);
            rv_comment_msg.setAdapter(commentMsgAdapter);
        } else {
            commentMsgAdapter.setData(rows);
        }
        showNoDataView(commentRows, getString(R.string.empty_msg_hint));
    }
}
