/*
 * Receives the WeChat pay response through the SDK's IWXAPI, which calls back onResp. It turns a
 * pay result into a SizeValue event on the default EventBus. The activity finishes after any
 * response, so it shows nothing of its own.
 */
package com.lanrinor.mnaapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.util.LogUtils;
import e.n.a.bean.SizeValue;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页面
 * WeChat starts this activity with the pay response. The errCode (0 paid, -1 failed, -2
 * cancelled) is posted as SizeValue, which BasePurchaseActivity waits for, and the page closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api is created before handleIntent, and onNewIntent uses the same instance.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one the
        // activity started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.info("WXPayEntryActivity onResp errCode = " + resp.errCode);
        // Only pay responses are posted; any other response type still closes the page below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new SizeValue(resp.errCode));
        }
        // finish runs for every response, whether or not an event was posted.
        finish();
    }
}
