/*
 * Base class for the app's fragments. onCreateView inflates the subclass layout, binds its views
 * and returns it wrapped in an extra FrameLayout. onViewCreated then runs initView, setListener
 * and onViewReady in that order, so listeners and the first getData see views that are already
 * bound and set up. A subclass opts into a LoadSir state page with bindStateView; from then on the
 * show*View helpers switch between the content, error and empty pages, and a tap on the error page
 * calls getData again.
 */
package com.lanrinor.mnaapp.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lanrinor.mnaapp.callback.ErrorCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.DialogHelper;
import app.util.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Fragment 基类：onCreateView 填充 getLayoutId() 并绑定控件，onViewCreated 里依次 initView()、setListener()，
 * 然后第一次 getData()。状态页与 BaseActivity 相同，未 bindStateView 时状态方法不做任何事。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public View view;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ImmersionBar immersionBar;
    /**
     * 显示时是否重新加载数据
     */
    public boolean isNeedLoad = true;
    public LoadService loadService;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void setListener();

    public abstract void getData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is added to the wrapper below, not to container.
        view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens here, before onViewCreated, so initView can already use the @BindView
        // fields.
        ButterKnife.bind(this, view);
        // 外面包一层，bindStateView 的目标是根布局时，状态页可以在这一层里替换它
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(view);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        onViewReady();
    }

    /**
     * 控件准备好后的第一次加载
     */
    public void onViewReady() {
        getData();
    }

    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    public BaseActivity getMnaActivity() {
        // The cast throws ClassCastException when the host is not a BaseActivity, and the result
        // is null while the fragment is detached.
        return (BaseActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
    }

    public void registerEventBus() {
        // The check stops a second call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showToast(String msg) {
        DialogHelper.getInstance().showToast(getActivity(), msg);
    }

    public void loadFinish(SmartRefreshLayout refreshLayout, boolean isRefresh, boolean noMoreData) {
        finishRefreshLayout(refreshLayout, isRefresh, noMoreData);
    }

    /**
     * 刷新：结束刷新并设置是否还有更多；加载更多：结束加载，没有更多时显示没有更多数据
     */
    public static void finishRefreshLayout(SmartRefreshLayout refreshLayout, boolean isRefresh, boolean noMoreData) {
        // Example: a page-2 load that finds nothing more (isRefresh false, noMoreData true) takes
        // the second branch and shows the no-more-data footer; a refresh with noMoreData true ends
        // the refresh and also locks further loading.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(noMoreData);
        } else if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 状态页覆盖在 target 上，错误页点击重新 getData()
     */
    public void bindStateView(View target) {
        // Call this once target exists; every state method below acts on the LoadService stored
        // here.
        loadService = LoadSir.getDefault().register(target, v -> getData());
    }

    public void showSuccessView() {
        if (loadService != null) {
            loadService.showSuccess();
        }
    }

    public void showErrorView() {
        if (loadService != null) {
            loadService.showCallback(ErrorCallback.class);
        }
    }

    /**
     * 没有已显示的数据时才显示错误页
     */
    public void showErrorView(List<?> data) {
        // Example: a failed load-more with 20 rows already shown keeps the content, while the same
        // failure with no rows shows the error page.
        if (ListUtils.isEmpty(data)) {
            showErrorView();
        } else {
            showSuccessView();
        }
    }

    public void showEmptyView(String msg) {
        BaseActivity.showStateEmpty(loadService, 0, msg);
    }

    /**
     * 数据为空显示空页面，否则显示内容
     */
    public void showNoDataView(List<?> data, String msg) {
        if (ListUtils.isEmpty(data)) {
            BaseActivity.showStateEmpty(loadService, 0, msg);
        } else {
            showSuccessView();
        }
    }
}
