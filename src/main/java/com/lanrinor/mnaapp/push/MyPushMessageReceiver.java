/*
 * JPush callback receiver that keeps the device registration ID current and routes notifications
 * to app handlers. On connect it copies the SDK's registration ID into the shared
 * ConfigKeys.pushId. An arriving notification whose extras pass the JSON bean check becomes a
 * NoticeResult for IntentNavigator.handleNotice. An opened notification's extras are flattened
 * into a string map for PushHandler.handlePush. Every callback logs what it received.
 */
package com.lanrinor.mnaapp.push;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.lanrinor.mnaapp.bean.NoticeResult;

import app.config.ConfigKeys;
import app.config.IntentNavigator;
import app.push.PushHandler;
import app.util.GsonUtils;
import app.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends JPushMessageReceiver {

  @Override
  public void onConnected(Context context, boolean isConnected) {
    // Reads the ID from the SDK whatever isConnected says, so a disconnect still refreshes pushId.
    ConfigKeys.pushId = JPushInterface.getRegistrationID(context);
    LogUtils.debug("[onConnected] " + isConnected + " , pushId = " + ConfigKeys.pushId);
  }

  @Override
  public void onRegister(Context context, String registrationId) {
    LogUtils.debug("[onRegister] " + registrationId);
  }

  @Override
  public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    String notificationTitle = message.notificationTitle;
    String notificationContent = message.notificationContent;
    String notificationExtras = message.notificationExtras;
    LogUtils.debug("[onNotifyMessageArrived]"
        + "--> notificationTitle = " + notificationTitle
        + " , notificationContent = " + notificationContent
        + " , notificationExtras = " + notificationExtras);
    // Extras that fail the GsonUtils check are only logged and are not handled.
    if (GsonUtils.isValidJsonBean(notificationExtras)) {
      NoticeResult noticeResult = GsonUtils.fromJson(notificationExtras, NoticeResult.class);
      IntentNavigator.getInstance().handleNotice(context, noticeResult);
    }
  }

  @Override
  public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    LogUtils.debug("Push message receiver onNotifyMessageDismiss");
    super.onNotifyMessageDismiss(context, message);
  }

  @Override
  public void onNotifyMessageOpened(final Context context, NotificationMessage message) {
    // The JPush base handling runs first, before the extras are parsed.
    super.onNotifyMessageOpened(context, message);
    LogUtils.debug("Push message receiver onNotifyMessageOpened");

    HashMap<String, String> map = new HashMap<String, String>();
    if (!TextUtils.isEmpty(message.notificationExtras)) {
      try {
        JSONObject json = new JSONObject(message.notificationExtras);
        Iterator<String> keys = json.keys();

        // Only top-level keys are copied; optString turns numbers, booleans and nested objects
        // into their text form.
        while (keys.hasNext()) {
          String key = keys.next();
          map.put(key, json.optString(key));
        }
        LogUtils.debug(map.toString());
      } catch (JSONException e) {
        // On bad JSON the map keeps whatever keys were copied before the failure, and it is still
        // handed on below.
        LogUtils.error("Get message extra error!");
      }

      // Runs only when extras are non-empty; a notification without extras reaches no handler
      // here.
      PushHandler.handlePush(context, map);
    }
  }

}
