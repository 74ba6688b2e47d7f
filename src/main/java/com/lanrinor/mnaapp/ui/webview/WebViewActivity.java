package com.lanrinor.mnaapp.ui.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.lanrinor.mnaapp.R;
import com.lanrinor.mnaapp.base.BaseActivity;

import app.util.LogUtils;

/**
 * 网页：传参 Web标题(title)，Web地址(url)。标题为空时显示网页自己的标题。
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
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
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open inside this page rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    tv_title.setText(pageTitle);
                }
            }
        });
    }

    @Override
    public void setListener() {
        rl_back.setOnClickListener(v -> goBack());
    }

    @Override
    public void getData() {
        title = getIntentData("title");
        url = getIntentData("url");
        LogUtils.info("WebViewActivity title = " + title + " , url = " + url);
        tv_title.setText(title);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 网页能后退时先后退，否则关闭页面
     */
    public final void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activityFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
