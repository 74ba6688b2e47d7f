/*
 * Hosts two comment message lists as pages of a view pager, with a tab row and count badges above
 * them. initView takes the refresh layout from the parent MessageMainActicity, builds both list
 * fragments and opens page 0. curIndex tracks the open page and is shared by tab clicks, page
 * changes and the refresh and load-more callbacks. Pull-to-refresh reloads the activity's data and
 * the current list, while load-more asks only the current list for more.
 */
package com.lanrinor.mnaapp.ui.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseLazyFragment;
import com.lanrinor.mnaapp.view.NoScrollViewPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.LazyFragmentAdapter;
import app.ui.comment.aop.SingleClick;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentMainMessageFragment extends BaseLazyFragment {
    public static final String TAG = CommentMainMessageFragment.class.getSimpleName();
    @BindView(R.id.viewpager)
    public NoScrollViewPager mPager;
    public List<BaseLazyFragment> fragments = new ArrayList<>();
    public MessageMainActicity messageMainActivity;
    /**
     * Starts at -1 so the first selectTab(0) is not treated as a repeat tap; the refresh callbacks
     * index fragments with it and need it set first.
     */
    public int curIndex = -1;
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_get_msg_count)
    public TextView tv_get_msg_count;
    @BindView(R.id.tv_send_msg_count)
    public TextView tv_send_msg_count;
    @BindViews({R.id.tv_get_item, R.id.tv_send_item})
    public List<TextView> tabs;

    public static CommentMainMessageFragment newInstance() {
        return new CommentMainMessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_comment_main_list;
    }

    @Override
    public void initData() {
        LogUtils.info("CommentMainMessageFragment initData");
    }

    public void initFragments() {
        // With two tabs both pages are kept alive off screen, so switching tabs does not recreate
        // them.
        mPager.setOffscreenPageLimit(tabs.size());

        fragments.clear();
        // This order must match tabs, where position 0 is the get tab and 1 the send tab.
        fragments.add(CommentMessageListFragment.newInstance(0));
        fragments.add(CommentMessageListFragment.newInstance(1));


        mPager.setAdapter(new LazyFragmentAdapter(getChildFragmentManager(), fragments));
    }

    public final void highlightTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
        // position must be a valid index into fragments; the chosen page is told its own index
        // through tabChange.
        fragments.get(position).tabChange(position);
    }

    @Override
    public void initView() {
        // The cast requires the host to be a MessageMainActicity, whose refreshLayout must already
        // exist here.
        messageMainActivity = (MessageMainActicity) getActivity();
        refreshLayout = messageMainActivity.refreshLayout;
        initFragments();
        selectTab(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setListener() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                curIndex = position;
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout ->
        {
            messageMainActivity.getDataInfo();
            // Refresh passes true to the open list, while load-more below passes false to the same
            // list.
            fragments.get(curIndex).getDataInfo(true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout ->
        {
            fragments.get(curIndex).getDataInfo(false);
        });
    }

    @SingleClick
    @OnClick({R.id.tv_get_item, R.id.tv_send_item})
    public void onViewClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_get_item) {
            selectTab(0);
            // Opening the get tab also hides its badge, because setCountText treats "0" as nothing
            // to show.
            setCountText(tv_get_msg_count, "0");
        } else if (id == R.id.tv_send_item) {
            selectTab(1);
        }
    }

    // Hides the badge when there is no count to show
    public final void setCountText(TextView countTv, String count) {
        if (TextUtils.isEmpty(count) || count.equals("0") || count.equals("-1")) {
            countTv.setVisibility(View.GONE);
        } else {
            countTv.setText(count);
            countTv.setVisibility(View.VISIBLE);
        }
    }

    public final void selectTab(int position) {
        // A tap on the open tab returns here; otherwise curIndex is updated before paging, so a
        // page-selected callback sees the same index.
        if (curIndex == position) {
            LogUtils.warn("点击当前Tab return");
            return;
        }
        curIndex = position;
        mPager.setCurrentItem(tabs.size() < position ? 0 : position);
        highlightTab(position);
    }

    @Override
    public void getDataInfo(boolean isRefreshCall) {

    }
}
