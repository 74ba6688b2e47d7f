/*
 * Shows a web page whose title and address come from the intent extras "title" and "url", with a
 * back row that closes the screen. initView configures the WebView, getData reads the extras, sets
 * the title and loads the page, and onDestroy releases the WebView.
 */
package com.lanrinor.mnaapp.ui.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;

import app.util.LogUtils;

/**
 * 网页：传参 Web标题(title)，Web地址(url)。
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.web_view)
    public WebView webView;

    public String title;
    public String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lays the page out at its own viewport width,
        // then zooms out so it fits the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void setListener() {
        rl_back.setOnClickListener(v -> activityFinish());
    }

    @Override
    public void getData() {
        title = getIntentData("title");
        url = getIntentData("url");
        LogUtils.info("WebViewActivity title = " + title + " , url = " + url);
        tv_title.setText(title);
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
