/*
 * Shows the "about us" screen. getData calls getDataInfo, which posts encrypted base parameters to
 * the page-contents endpoint and parses the JSON reply into AboutUsResult. On success, the rows
 * are copied into aboutUsData, and showAboutUsList builds its adapter from that list or refreshes
 * the adapter with it. On a network error, only the no-data view is shown, based on whatever the
 * list already holds. The back bar closes the screen.
 */
package com.lanrinor.mnaapp.ui.my;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrinor.mnaapp.R;
import app.adapter.AboutUsAdapter;
import app.config.ApiUrls;
import app.net.request.HttpManager;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import app.ui.comment.aop.SingleClick;
import app.util.JsonUtils;
import app.util.LogUtils;
import com.lanrinor.mnaapp.base.BaseActivity;
import com.lanrinor.mnaapp.bean.AboutUsResult;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Map;

/**
 * 文件描述：关于我们
 */
public class AboutActivty extends BaseActivity {
    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.rv_about)
    public RecyclerView rv_about;

    public AboutUsAdapter aboutUsAdapter;
    /**
     * The adapter and the no-data check both read this one list, so it is cleared and refilled in
     * place and never reassigned.
     */
    public ArrayList<AboutUsResult.AboutUsData> aboutUsData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void getData() {
        //获取数据
        getDataInfo();
    }

    //获取关于我们
    public void getDataInfo() {
        LogUtils.info("AboutActivty getDataInfo");
        String url = ApiUrls.getInstance().pageContentsUrl();
        // Base parameters are built first and then encrypted; the resulting map is also passed to
        // the callback with the url.
        Map param = RequestBuilder.buildEncryptedParams(RequestBuilder.buildBaseParams());
        HttpManager.getInstance().post(url, param, new JsonResponseCallback(this, url, param) {
            @Override
            public void onError(int statusCode, String message, Exception e, int id) {
                // A failed request leaves the list unchanged, so the no-data view is decided from
                // the previous contents.
                showNoDataView(aboutUsData, "");
            }

            @Override
            public void onSuccess(int statusCode, String response, int id) {
                // The success view is shown before parsing, so a reply that cannot be parsed or
                // has no data returns early without touching the list or the adapter.
                showSuccessView();
                AboutUsResult aboutUsResult = JsonUtils.fromJson(response, AboutUsResult.class);
                if (aboutUsResult == null) {
                    LogUtils.error("aboutUsResult is null return");
                    return;
                }
                if (aboutUsResult.isSuccess()) {
                    ArrayList<AboutUsResult.AboutUsData> data = aboutUsResult.data;
                    if (data == null) {
                        LogUtils.error("data is null return");
                        return;
                    }
                    // Clear then addAll keeps the same instance. For example, a load of 3 rows
                    // after an earlier load of 5 leaves exactly 3.
                    aboutUsData.clear();
                    aboutUsData.addAll(data);
                } else {
                    // On a business failure the server message is shown and the old rows are
                    // rendered again.
                    showToast(aboutUsResult.msg);
                }
                showAboutUsList(aboutUsData);
            }
        });
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, rl_back);
        initFullyLayoutManager(rv_about, true);
    }

    @Override
    public void setListener() {
    }

    @OnClick({R.id.rl_back})
    @SingleClick
    public void onViewClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                //退出当前界面
                activityFinish();
                break;
            default:
                break;

        }
    }

    /**
     * 显示数据
     */
    public final void showAboutUsList(ArrayList<AboutUsResult.AboutUsData> aboutUsData) {
        // The adapter is created on the first display only; later calls pass it the list through
        // setData.
        if (aboutUsAdapter == null) {
            aboutUsAdapter = new AboutUsAdapter(this, aboutUsData);
            rv_about.setAdapter(aboutUsAdapter);
        } else {
            aboutUsAdapter.setData(aboutUsData);
        }
        // Runs after every display with the current list, so the no-data view follows its
        // contents.
        showNoDataView(aboutUsData, "");
    }
}
