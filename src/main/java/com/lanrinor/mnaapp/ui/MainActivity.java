/*
 * Hosts the four main tabs in a NoScrollViewPager and drives the shared title bar above them.
 * setupViews registers the network and screen-off receivers and builds the fragments, getData
 * selects tab 0, and setListener registers for EventBus; onDestroy undoes these registrations. Tab
 * taps go through onViewClick to selectTab, which moves the pager, highlights the tab and updates
 * the unread dot. Taps on the top-right area post an IndexValue with the current tab so the
 * matching fragment can react. Push plugin lifecycle and result calls are forwarded, and an update
 * check starts on creation.
 */
package com.lanrinor.mnaapp.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.base.BaseTransFragment;
import com.lanrinor.mnaapp.receiver.NetWorkReceiver;
import com.lanrinor.mnaapp.receiver.WatchDogReceiver;
import com.lanrinor.mnaapp.view.NoScrollViewPager;

import app.adapter.BaseTransFragmentAdapter;
import app.ui.comment.aop.SingleClick;
import e.n.a.bean.CountValue;
import e.n.a.bean.IndexValue;
import e.n.a.bean.NotifyFlagValue;
import app.update.UpdateChecker;
import app.util.LogUtils;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.vp_main) public NoScrollViewPager mPager;
    @BindView(R.id.iv_top_right) public ImageView iv_top_right;
    @BindView(R.id.rl_title) public RelativeLayout rl_title;
    @BindView(R.id.tv_top_title) public TextView tv_top_title;
    @BindView(R.id.iv_red_doc) public ImageView iv_red_doc;

    /**
     * The list order matches the fragment order in initFragments and the indexes used in
     * onViewClick: 0 main, 1 class, 2 ring, 3 my.
     */
    @BindViews({R.id.tv_main, R.id.tv_class, R.id.tv_ring,R.id.tv_my})
    public List<TextView> tabs;

    public NetWorkReceiver workReceiver;
    public WatchDogReceiver watchDogReceiver;
    public List<BaseTransFragment> fragments = new ArrayList<>();
    /**
     * -1 means no tab chosen yet, so the first selectTab(0) from getData is not treated as a
     * repeat tap.
     */
    public int curIndex = -1;
    public JPluginPlatformInterface pHuaweiPushInterface;
    /**
     * Set from NotifyFlagValue events; the red dot shows only while this is true and tab 0 is
     * current.
     */
    public boolean hasUnread;

    @Override
    public void initView() {
        setupViews();
    }

    @Override
    public void getData() {
        LogUtils.info("getData");
        selectTab(0);
    }

    @Override
    public void setListener() {
        registerEventBus();
    }

    public final void initEmpty() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public final void setupViews() {
        ImmersionBar.setTitleBar(this, rl_title);
        // 检测当前网络情况
        registerNetReceiver();
        // 注册锁屏广播
        registerWatchDogReceiver();
        // 创建viewPager
        initFragments();
        // A limit equal to the tab count keeps every tab's fragment alive, so switching tabs does
        // not recreate them.
        mPager.setOffscreenPageLimit(tabs.size());
    }



    public final void registerNetReceiver() {
        workReceiver = new NetWorkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(workReceiver, intentFilter);
    }

    public final void registerWatchDogReceiver() {
        watchDogReceiver=new WatchDogReceiver();
        IntentFilter watchDogFilter = new IntentFilter();
        watchDogFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(watchDogReceiver, watchDogFilter);
    }

    public void initFragments() {
        fragments.clear();
        fragments.add(MainFragment.newInstance());
        fragments.add(ClassFragment.newInstance());
        fragments.add(RingFragment.newInstance());
        fragments.add(MyFragment.newInstance());
        // Views left by an earlier adapter are removed before the new one is set, for when
        // initFragments runs again.
        if (mPager.getChildCount() > 0)
            mPager.removeAllViews();
        BaseTransFragmentAdapter adapter = new BaseTransFragmentAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);
    }

    public void selectTab(int index) {
        // Tapping the tab already shown does not move the pager; it posts CountValue with that
        // index for listeners instead.
        if (curIndex == index) {
            LogUtils.warn("点击当前Tab return");
            EventBus.getDefault().post(new CountValue(index));
            return;
        }

        curIndex = index;
        // curIndex is set before updateRedDot because the dot depends on the newly chosen tab.
        updateRedDot();

        // An index above the tab count falls back to page 0; with four tabs, selectTab(5) shows
        // page 0.
        mPager.setCurrentItem(tabs.size() < index ? 0 : index);
        highlightTab(index);
    }

    public final void updateRedDot() {
        if (curIndex == 0 && hasUnread) {
            iv_red_doc.setVisibility(View.VISIBLE);
        } else {
            iv_red_doc.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyFlagValue event) {
        hasUnread = event.hasUnread();

        LogUtils.info("MessageNotifyEvent , hasUnread = "+hasUnread);

        updateRedDot();
    }


    @Override
    public void onBackPressed() {
        // Sends the user to the home screen, leaving this activity in the background instead of
        // finishing it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press shows a toast and starts a 2000 ms window; a second press
            // inside it finishes the activity, and returning true consumes the key either way.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast("再按一次退出应用程序");
                exitTime = System.currentTimeMillis();
            } else {
                activityFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.tv_main, R.id.tv_class,  R.id.tv_ring, R.id.tv_my, R.id.rl_top_right})
    @SingleClick
    public void onViewClick(View view) {
        onClick(view);
        String title = getStringRes(R.string.top_name_home);
        boolean changeTitle = true;
        int imgId = R.drawable.ic_message;
        // Title and icon start with the home values, so tapping tv_main restores them; each other
        // tab sets its own pair after switching.
        switch (view.getId()) {
            case R.id.tv_main:
                selectTab(0);
                break;
            case R.id.tv_class:
                selectTab(1);
                title = getStringRes(R.string.top_name_course);
                imgId = R.drawable.ic_service;
                break;
            case R.id.tv_ring:
                selectTab(2);
                title = getStringRes(R.string.top_name_community);
                imgId = R.drawable.ic_edit;
                break;
            case R.id.tv_my:
                selectTab(3);
                title = getStringRes(R.string.top_name_personal);
                imgId = R.drawable.ic_setting;
                break;
            case R.id.rl_top_right:
                changeTitle = false;
                // Listeners receive the current tab index; ClassFragment acts only on index 1.
                EventBus.getDefault().post(new IndexValue(curIndex));
                // 延迟隐藏新信息
                handler.postDelayed(() -> iv_red_doc.setVisibility(View.GONE),500);

                // The flag is cleared only on tab 0, where the dot can show; on other tabs
                // updateRedDot already keeps it hidden.
                if (curIndex == 0) {
                    hasUnread = false;
                }

                break;
        }

        if (changeTitle) {
            tv_top_title.setText(title);
            iv_top_right.setImageResource(imgId);
        }
    }

    /**
     * 更新Tab选中状态
     */
    public final void highlightTab(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pHuaweiPushInterface != null) {
            pHuaweiPushInterface.onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.warn("MainActivity onStop");
        pHuaweiPushInterface.onStop(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
        UpdateChecker.getInstance().checkForUpdate(MainActivity.this, null);
        initEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These receivers come from setupViews, so unregistering them expects initView to have
        // run.
        unregisterReceiver(workReceiver);
        unregisterReceiver(watchDogReceiver);
        unRegisterEventBus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10001 reach the push plugin; all others stop at the base
        // handler.
        if (requestCode == 10001) {
            pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
        }
    }

}
