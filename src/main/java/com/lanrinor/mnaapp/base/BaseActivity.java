/*
 * Gives every screen the same skeleton: subclasses supply a layout id and four hooks, and onCreate
 * prepares the shared fields before calling them. It also offers helpers for EventBus
 * registration, string resources, intent extras, navigation, nested RecyclerViews and refresh
 * completion. All state pages share one loadService, created by bindStateView or lazily by
 * showLoadingView; until one of these runs, the error, success and empty methods do nothing.
 */
package com.lanrinor.mnaapp.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.callback.EmptyCallback;
import com.lanrinor.mnaapp.callback.ErrorCallback;
import com.lanrinor.mnaapp.callback.LoadingCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.util.DialogHelper;
import app.util.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 所有页面的基类：onCreate 里依次 setContentView(getLayoutId())、绑定控件、initView()、setListener()、getData()。
 * 状态页（加载中/空/错误）由 LoadSir 提供，bindStateView 指定覆盖的控件；未指定时，加载中覆盖整个页面。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set at the start of onCreate, before any hook runs; handler posts to the main thread.
     */
    public UserInfo mInfo;
    public Handler handler;
    public Resources resources;
    /**
     * 双击返回退出用的上次按键时间
     */
    public long exitTime;
    /**
     * 状态页
     */
    public LoadService loadService;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void setListener();

    public abstract void getData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfo = UserInfo.getInstance();
        handler = new Handler(Looper.getMainLooper());
        resources = getResources();
        setContentView(getLayoutId());
        // Binding needs the views that setContentView has just inflated, so it must follow that
        // call and come before initView.
        ButterKnife.bind(this);
        // 透明状态栏，标题栏由各页面用 ImmersionBar.setTitleBar 让出状态栏高度
        ImmersionBar.with(this).init();
        // The hooks run in a fixed order, views then listeners then data, so getData can rely on
        // both being ready.
        initView();
        setListener();
        getData();
    }

    /**
     * Empty default, so subclasses that pass this as a click listener override it only when they
     * need to.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void registerEventBus() {
        // The check makes repeated calls harmless; EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    public ArrayList<String> getStringList(int arrayRes) {
        // Copied into an ArrayList because Arrays.asList is fixed-size and callers may add or
        // remove items.
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(arrayRes)));
    }

    public void showToast(String msg) {
        DialogHelper.getInstance().showToast(this, msg);
    }

    public void showToast(int resId) {
        DialogHelper.getInstance().showToast(this, getStringRes(resId));
    }

    public String getIntentData(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * 按 key 的顺序取出字符串参数
     */
    public ArrayList<String> getIntentData(String... keys) {
        ArrayList<String> list = new ArrayList<>();
        for (String key : keys) {
            // A missing extra adds null at its index, so the result always has one entry per key,
            // in key order.
            list.add(getIntent().getStringExtra(key));
        }
        return list;
    }

    public Serializable getIntentSerializableData(String key) {
        return getIntent().getSerializableExtra(key);
    }

    public void startActivty(Class<?> cls, boolean isFinish) {
        startActivity(new Intent(this, cls));
        if (isFinish) {
            activityFinish();
        }
    }

    /**
     * 清空任务栈后打开页面（退出登录等）
     */
    public void startActivtyClearTask(Class<?> cls, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TASK only works together with NEW_TASK; together they finish every activity in the
        // task before cls starts, so back cannot return to old pages.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (isFinish) {
            activityFinish();
        }
    }

    /**
     * The single finish point used by both start methods; subclasses can override it to add
     * closing work.
     */
    public void activityFinish() {
        finish();
    }

    public void initFullyLayoutManager(RecyclerView recyclerView, boolean isVertical) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                isVertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false) {
            // Only the unspecified height mode is changed; under an exact or at-most height the
            // normal height is used.
            @Override
            public int getHeight() {
                // measured without a height limit (in a scrolling page): lay out every row
                return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the outer scrolling container, not this list, handles
        // the flings.
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void initFullyGridLayoutManager(RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 结束刷新/加载更多
     */
    public void loadFinish(SmartRefreshLayout refreshLayout, boolean isRefresh, boolean noMoreData) {
        // Shares the finishing logic with fragments through BaseFragment.
        BaseFragment.finishRefreshLayout(refreshLayout, isRefresh, noMoreData);
    }

    /**
     * 状态页覆盖在 target 上，错误页点击重新 getData()
     */
    public void bindStateView(View target) {
        // Replaces any earlier service; calling it in initView makes it exist before getData can
        // show loading, so the whole-page fallback is never created.
        loadService = LoadSir.getDefault().register(target, v -> getData());
    }

    public void showLoadingView() {
        if (loadService == null) {
            // Created once and reused, so every later state call goes to this same service.
            loadService = LoadSir.getDefault().register(this, v -> getData());
        }
        loadService.showCallback(LoadingCallback.class);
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
        // For example, a failed refresh with 20 rows already shown keeps the content; only an
        // empty list turns into the error page.
        if (ListUtils.isEmpty(data)) {
            showErrorView();
        } else {
            showSuccessView();
        }
    }

    public void showEmptyView(String msg) {
        // Passes 0 so the empty layout keeps its own picture.
        showStateEmpty(loadService, 0, msg);
    }

    public void showNoDataView(List<?> data, String msg) {
        showNoDataView(data, 0, msg);
    }

    /**
     * 数据为空显示空页面（图片、文字），否则显示内容
     */
    public void showNoDataView(List<?> data, int drawableRes, String msg) {
        if (ListUtils.isEmpty(data)) {
            showStateEmpty(loadService, drawableRes, msg);
        } else {
            showSuccessView();
        }
    }

    /**
     * 空页面，drawableRes 为 0、msg 为空时保留布局里的默认图片和文字
     */
    public static void showStateEmpty(LoadService service, int drawableRes, String msg) {
        if (service == null) {
            return;
        }
        // The transport changes the empty view before it is shown, using the drawableRes and msg
        // captured from this call.
        service.setCallBack(EmptyCallback.class, (context, view) -> {
            // Requires iv_empty to be an ImageView and tv_empty a TextView in the empty layout.
            if (drawableRes != 0) {
                ((ImageView) view.findViewById(R.id.iv_empty)).setImageResource(drawableRes);
            }
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) view.findViewById(R.id.tv_empty)).setText(msg);
            }
        });
        // Shown only after setCallBack so the page appears already filled in.
        service.showCallback(EmptyCallback.class);
    }
}
