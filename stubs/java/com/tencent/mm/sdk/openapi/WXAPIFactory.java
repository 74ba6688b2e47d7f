// Stand-in for the WeChat SDK's WXAPIFactory (old package com.tencent.mm.sdk, not served). WeChat is
// not here to pay: a PayReq is answered the way WeChat answers, by starting the app's own
// <package>.wxapi.WXPayEntryActivity with the response in its extras, and handleIntent there hands a
// PayResp to the handler. No payment happens here, so the answer is "not paid" (errCode -1, the
// payment failed) unless a test's own call set the next one (setNextPayErrCode(0) for paid).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    private static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
    private static final String KEY_ERRSTR = "_wxapi_baseresp_errstr";
    private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String KEY_OPENID = "_wxapi_baseresp_openId";
    private static final String KEY_PREPAYID = "_wxapi_payresp_prepayid";
    private static final String KEY_EXTDATA = "_wxapi_payresp_extdata";

    private static Integer nextPayErrCode;

    /**
     * appId is ignored in this stub, unlike the real factory, which keeps it in the API it
     * returns.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    /**
     * Test hook: the errCode of the next pay answer (0 paid, -1 failed, -2 cancelled). Used once; later
     * payments answer not paid again.
     */
    public static synchronized void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    private static synchronized int takePayErrCode() {
        int errCode = nextPayErrCode == null ? BaseResp.ErrCode.ERR_COMM : nextPayErrCode;
        nextPayErrCode = null;
        return errCode;
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        /**
         * Registering tells WeChat the app's id; with no WeChat here there is nothing to tell.
         */
        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only a PayReq is answered in this stub; the real sendReq also hands other requests,
            // such as SendAuth.Req or SendMessageToWX.Req, to WeChat, where here they give false.
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            int errCode = takePayErrCode();
            String packageName = context.getPackageName();
            Intent intent = new Intent()
                    .setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"))
                    .putExtra(KEY_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                    .putExtra(KEY_ERRCODE, errCode)
                    .putExtra(KEY_ERRSTR, errCode == BaseResp.ErrCode.ERR_OK ? "" : "pay not completed")
                    .putExtra(KEY_TRANSACTION, pay.transaction)
                    .putExtra(KEY_OPENID, pay.openId)
                    .putExtra(KEY_PREPAYID, pay.prepayId)
                    .putExtra(KEY_EXTDATA, pay.extData);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only pay answers are read in this stub, while the real handleIntent also turns other
            // command types, such as login and share, into their responses.
            if (intent == null || intent.getIntExtra(KEY_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(KEY_ERRCODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(KEY_ERRSTR);
            resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
            resp.openId = intent.getStringExtra(KEY_OPENID);
            resp.prepayId = intent.getStringExtra(KEY_PREPAYID);
            resp.extData = intent.getStringExtra(KEY_EXTDATA);
            handler.onResp(resp);
            return true;
        }
    }
}
