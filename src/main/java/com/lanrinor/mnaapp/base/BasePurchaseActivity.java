/*
 * Runs a paid order from request to confirmation. requestPurchase asks the server to create the
 * order, then hands the returned payment data to one of two channels. Alipay runs on a background
 * thread and its result comes back to mHandler as message 2. WeChat's result comes back as a
 * SizeValue event through EventBus. A reported payment leads to checkPayResult, which asks the
 * server for the order's status and, while it is unconfirmed, retries up to five more times with
 * growing delays. Outcomes reach the subclass through onPaySuccess and onPayFail, and reach
 * appPayResultListener if one is set.
 */
package com.lanrinor.mnaapp.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lanrinor.mnaapp.bean.BaseBean;
import com.lanrinor.mnaapp.bean.PayResult;
import com.lanrinor.mnaapp.bean.PurchaseResult;
import com.lanrinor.mnaapp.bean.PurchaseWechar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.ui.callback.OnStateChangeListener;
import app.net.request.HttpManager;
import app.config.ApiUrls;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.net.request.JsonResponseCallback;
import app.net.request.RequestBuilder;
import e.n.a.bean.SizeValue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

public abstract class BasePurchaseActivity extends BaseActivity {

    public static final String TAG = "BasePurchaseActivity";
    
    public static final String PAYTYPE_AlIPAY = "alipay";
    public static final String PAYTYPE_WX_PAY = "wechat";

    /**
     * Built in onCreate; requestPurchase uses it to send the WeChat pay request.
     */
    public IWXAPI mWxApiI;
    /**
     * Copied from payMethod by requestPurchase and passed on by checkPayResult.
     */
    public int method = 1;
    /**
     * Number of status rechecks already scheduled for the current order; requestPurchase resets it
     * to 0 and retryPayResult raises it.
     */
    public int requestCount = 0;
    /**
     * Set to 1 when a payment channel reports payment, and to 0 on a reported failure or a failed
     * status request.
     */
    public int orderResult = 0;

    /**
     * Set from the server's order response and sent as "orderno" in every status check; it stays
     * "" until an order has been created.
     */
    public String orderId = "";
    // WeChat's answer reaches every open purchase screen; only the one that sent the order takes it.
    public boolean isWxPaying;
    /**
     * May stay null; every call on it is guarded.
     */
    public OnStateChangeListener appPayResultListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApiI = WXAPIFactory.createWXAPI(this, null);
        mWxApiI.registerApp("YOUR_WECHAT_APP_ID");

        // onEventMainThread depends on this registration to receive SizeValue events; it is paired
        // with unRegisterEventBus in onDestroy.
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
        // pending order rechecks end with the screen
        mHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SizeValue size) {
        if (!isWxPaying) {
            return;
        }
        // Cleared before handling, so a repeated event for the same payment is dropped.
        isWxPaying = false;
        int mSize = size.getSize();
        // 0 starts the server check and -1 counts as a failure; any other value only restores the
        // view, without marking the order or calling onPayFail.
        if (mSize == 0) {
            if (appPayResultListener != null) {
                // The false argument marks the WeChat path; the Alipay handler passes true to the
                // same listener methods.
                appPayResultListener.onVisibleChanged(false);
            }
            orderResult = 1;
            showLoadingView();
            checkPayResult();
        } else if (mSize == -1) {
            orderResult = 0;
            if (appPayResultListener != null) {
                appPayResultListener.onEnabledChanged(false);
            }
            onPayFail();
            showSuccessView();
        } else {
            showSuccessView();
        }
    }

    /**
     * Resets the retry count, then posts the order parameters. For example, payMethod 1 sends
     * iswhole "1" and objid "-1", while payMethod 0 sends activityId as objid. unionuserid is
     * added only when uniqueId is non-empty.
     */
    public void requestPurchase(String fold, int payMethod, String paymentWay, String activityId, String uniqueId) {
        requestCount = 0;
        showLoadingView();
        method = payMethod;
        String url = ApiUrls.getInstance().submitBookOrderUrl();
        Map<String, Object> mapParams = RequestBuilder.buildBaseParams();
        mapParams.put("name", fold);
        mapParams.put("paymentway", paymentWay);
        mapParams.put("iswhole", payMethod + "");
        mapParams.put("objid", (payMethod == 0 ? activityId : "-1"));
        if (!TextUtils.isEmpty(uniqueId)) {
            mapParams.put("unionuserid", uniqueId);
        }
        Map params = RequestBuilder.buildEncryptedParams(mapParams);
        HttpManager.getInstance().post(url, params, new JsonResponseCallback(this, url, params) {

            @Override
            public void onSuccess(int statusCode, String rspRawJson, int cacheSource) {
                LogUtils.warn("requestPurchase responseString = " + rspRawJson);
                PurchaseResult data = JsonUtils.fromJson(rspRawJson, PurchaseResult.class);
                if (data == null) {
                    showSuccessView();
                } else {
                    if (data.isSuccess()) {
                        if (data.data != null) {
                            orderId = data.data.orderId;
                            // Any paymentWay other than "alipay" goes to WeChat.
                            if (paymentWay.equals(PAYTYPE_AlIPAY)) {
                                final String payInfo = data.data.payStr;
                                // payV2 waits for the Alipay flow to finish, so it runs on its own
                                // thread and hands the result map to mHandler instead of touching
                                // the UI.
                                Runnable payRunnable = () -> {
                                    PayTask alipay = new PayTask(BasePurchaseActivity.this);
                                    Map<String, String> result = alipay.payV2(payInfo, true);
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                PayReq request = toPayReq(data.data.sign);
                                // Set before sendReq so that the result event, which may arrive at
                                // any time afterwards, is accepted by onEventMainThread.
                                isWxPaying = true;
                                mWxApiI.sendReq(request);
                            }
                        } else {
                            showSuccessView();
                        }
                    } else {
                        showToast(data.msg);
                        showSuccessView();
                    }
                }
            }

            @Override
            public void onError(int statusCode, String errResponse, Exception e, int cacheSource) {
                showSuccessView();
            }
        });

    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq; packageValue and extData are fixed
     * strings and are not taken from the response.
     */
    public final PayReq toPayReq(PurchaseWechar wechar) {
        PayReq request = new PayReq();
        request.appId = wechar.appid;
        request.partnerId = wechar.partnerid;
        request.prepayId = wechar.prepayid;
        request.nonceStr = wechar.noncestr;
        request.timeStamp = wechar.timestamp;
        request.packageValue = "Sign=WXPay";
        request.sign = wechar.sign;
        request.extData = "app data";
        return request;
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 2) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                LogUtils.warn("resultStatus = " + resultStatus);
                // "6001" only restores the view, without marking the order or calling onPayFail.
                // "9000" and "8000" lead to the server check, and every other status is a failure.
                if (TextUtils.equals(resultStatus, "6001")) {
                    showSuccessView();
                } else if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                    orderResult = 1;
                    if (appPayResultListener != null) {
                        appPayResultListener.onVisibleChanged(true);
                    }
                    checkPayResult();
                } else {
                    orderResult = 0;
                    if (appPayResultListener != null) {
                        appPayResultListener.onEnabledChanged(true);
                    }
                    // 支付失败
                    showSuccessView();
                    onPayFail();
                }
            }
        }
    };

    /**
     * The server's order status, not the payment app's own report, decides success.
     */
    public final void checkPayResult() {
        getClassPayResult(method);
    }

    /**
     * Delays grow with each attempt: 5 s, 10 s, 15 s, 20 s and 25 s for attempts 1 to 5, about 75
     * s in all. The sixth unconfirmed check reports failure.
     */
    public final void retryPayResult() {
        requestCount++;
        if (requestCount <= 5) {
            mHandler.postDelayed(() -> checkPayResult(), requestCount * 5000);
        } else {
            showSuccessView();
            onPayFail();
        }
    }

    /**
     * Looks up orderId. A confirmed order ends the flow with onPaySuccess; an unconfirmed or
     * unparsable answer, or a network error, goes through retryPayResult.
     */
    public void getClassPayResult(int method) {
        String url = ApiUrls.getInstance().getOrderUrl();
        Map<String, Object> mapParams = RequestBuilder.buildBaseParams();
        mapParams.put("orderno", orderId);

        Map params = RequestBuilder.buildEncryptedParams(mapParams);

        HttpManager.getInstance().post(url, params, new JsonResponseCallback(this, url, params) {
            @Override
            public void onSuccess(int statusCode, String rspRawJson, int cacheSource) {
                BaseBean data = JsonUtils.fromJson(rspRawJson, BaseBean.class);
                if (data != null) {
                    if (data.isSuccess()) {
                        showSuccessView();
                        onPaySuccess();
                    } else {
                        retryPayResult();
                    }
                } else {
                    retryPayResult();
                }
            }

            @Override
            public void onError(int statusCode, String errResponse, Exception e, int cacheSource) {
                orderResult = 0;
                retryPayResult();
            }
        });
    }

    /**
     * Called when the server confirms the order.
     */
    public abstract void onPaySuccess();

    /**
     * Called after a channel reports failure, including WeChat event -1, or after the status
     * rechecks run out.
     */
    public abstract void onPayFail();

    public void setAppPayResultListener(OnStateChangeListener appPayResultListener) {
        this.appPayResultListener = appPayResultListener;
    }
}
