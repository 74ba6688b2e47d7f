// Stand-in for Alipay's PayTask (com.alipay.sdk, not used: the served SDK talks to Alipay's gateway).
// No payment happens here, so payV2 answers that the order was not paid (resultStatus "4000",
// payment failed), unless a test's own call set the next answer (setNextResultStatus("9000") for
// paid). A paid answer carries the order's out_trade_no and total_amount from the order info, the
// way Alipay's result does.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "4000";
    private static String nextResultStatus;

    /**
     * The activity is ignored here; Alipay's PayTask opens its cashier from it.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the result status of the next payV2 ("9000" paid, "8000" processing, "4000" failed...).
     * Used once; later payments answer unpaid again.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? UNPAID : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    /**
     * Pays the order described by orderInfo (Alipay's signed "key=value&..." order string). Called off
     * the main thread, as the real one blocks while the cashier is shown.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // isShowPayLoading is ignored here; Alipay's PayTask shows a loading dialog while paying
        // when it is true.
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if ("9000".equals(status)) {
            result.put("memo", "");
            result.put("result", paidResult(orderInfo));
        } else if (UNPAID.equals(status)) {
            result.put("memo", "订单支付失败");
            result.put("result", "");
        } else {
            result.put("memo", "");
            result.put("result", "");
        }
        return result;
    }

    private static String paidResult(String orderInfo) {
        try {
            JSONObject biz = new JSONObject();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "biz_content".equals(pair.substring(0, eq))) {
                    biz = new JSONObject(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("out_trade_no", biz.optString("out_trade_no"));
            response.put("total_amount", biz.optString("total_amount"));
            return new JSONObject().put("alipay_trade_app_pay_response", response).toString();
        } catch (JSONException | UnsupportedEncodingException e) {
            return "";
        }
    }
}
