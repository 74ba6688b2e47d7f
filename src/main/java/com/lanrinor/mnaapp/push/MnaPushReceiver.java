/*
 * Broadcast receiver that branches on the JPush intent action and logs each action it gets. A
 * registration broadcast stores its registration ID in the shared ConfigKeys.pushId, which
 * MyPushMessageReceiver also writes on connect. An opened-notification broadcast reads its extra
 * string and logs the tap.
 */
package com.lanrinor.mnaapp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.config.ConfigKeys;
import app.util.LogUtils;

public class MnaPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.debug("MnaPushReceiver intent.getAction = " + intent.getAction());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // Overwrites any earlier value, so the latest registration broadcast wins.
            ConfigKeys.pushId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils.debug("MnaPushReceiver 接收Registration Id : " + ConfigKeys.pushId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            LogUtils.debug("MnaPushReceiver 用户点击打开了通知");
            if (!TextUtils.isEmpty(extra)) {

            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String extra = bundle.getString("cn.jpush.android.MESSAGE");
        }
    }
}
