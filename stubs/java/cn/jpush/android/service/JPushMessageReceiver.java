// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android, not served): the base of the app's push
// receiver, registered in the manifest for cn.jpush.android.intent.RECEIVE_MESSAGE. It turns the
// stand-in SDK's broadcasts (see cn.jpush.android.api.JPushInterface) into the callbacks below; an
// opened notification is also announced with the NOTIFICATION_OPENED broadcast, as the SDK does, and
// the base onNotifyMessageOpened opens the app (its launcher activity), the SDK's default on a tap.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /**
     * Only five callbacks exist here, while the SDK's receiver also has others, such as onMessage
     * for custom messages and the tag and alias results, which this stub never calls; an intent
     * with no kind or an unknown kind is dropped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(JPushInterface.EXTRA_KIND);
        if (kind == null) {
            return;
        }
        NotificationMessage message = (NotificationMessage) intent.getSerializableExtra(JPushInterface.EXTRA_MESSAGE);
        switch (kind) {
            case "register":
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case "connected":
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTED, false));
                break;
            case "arrived":
                onNotifyMessageArrived(context, message);
                break;
            case "opened":
                context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                        .putExtra(JPushInterface.EXTRA_TITLE, message.notificationTitle)
                        .putExtra(JPushInterface.EXTRA_ALERT, message.notificationContent)
                        .putExtra(JPushInterface.EXTRA_EXTRA, message.notificationExtras)
                        .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, message.notificationId)
                        .putExtra(JPushInterface.EXTRA_MSG_ID, message.msgId));
                onNotifyMessageOpened(context, message);
                break;
            case "dismissed":
                onNotifyMessageDismiss(context, message);
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }
}
