/*
 * Runs once per process before any activity starts. It sets the static instance first and the
 * crash handler second, then the client and UI defaults that BaseActivity relies on, such as the
 * LoadSir default behind its state pages, and finally the push and social-login SDKs.
 */
package com.lanrinor.mnaapp;

import android.app.Application;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;

import com.kingja.loadsir.core.LoadSir;
import com.lanrinor.mnaapp.bean.UserInfo;
import com.lanrinor.mnaapp.callback.CustomCallback;
import com.lanrinor.mnaapp.callback.EmptyCallback;
import com.lanrinor.mnaapp.callback.ErrorCallback;
import com.lanrinor.mnaapp.callback.LoadingCallback;
import com.lanrinor.mnaapp.callback.TimeoutCallback;
import com.mob.MobSDK;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

import app.config.AppConfig;
import app.net.request.HttpManager;
import e.n.a.crash.CrashHandler;

/**
 * Application：页面打开前需要的初始化（崩溃处理、用户信息、网络、状态页、推送、第三方登录）。
 */
public class AppContext extends Application {

    public static AppContext instance;
    /**
     * 检查更新时服务器有应答
     */
    public static boolean updateCheckAnswered;
    /**
     * 全部课程名称，用"，"连接（打包购买提示用）
     */
    public String label = "";

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so any code reached from the setup below can already use getInstance.
        instance = this;
        // Installed before the other setup so crashes inside that setup also reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // UserInfo gets the application context before any BaseActivity.onCreate reads
        // UserInfo.getInstance().
        UserInfo.getInstance().initContext(this);
        HttpManager.getInstance().init();
        // The services that BaseActivity gets from LoadSir.getDefault() use the callbacks
        // registered here.
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new CustomCallback())
                .commit();
        // 刷新头/加载尾：v2 内核不再自带默认的（v1 自带），没有加载尾时加载更多结束不了
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new ProgressBar(context)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new ProgressBar(context)));
        // 推送
        JPushInterface.setDebugMode(AppConfig.debugEnabled);
        JPushInterface.init(this);
        // 第三方登录
        MobSDK.init(this);
    }
}
