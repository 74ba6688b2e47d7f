// Stand-in for JPush's JPushInterface (cn.jpush.android, not served). There is no push server here:
// init gives the installation a registration id, kept in the app's preferences, and announces it
// and the connection to the app's push receivers the way the SDK does (the REGISTRATION broadcast and
// the JPushMessageReceiver callbacks). deliverNotification is the test hook standing in for a push
// from the server: it shows the notification and tells the receivers; tapping or clearing the
// notification reaches them as "opened" / "dismissed".
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class JPushInterface {
    private static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    private static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    // The stand-in's own extras, read by cn.jpush.android.service.JPushMessageReceiver.
    public static final String EXTRA_KIND = "cn.jpush.android.standin.KIND";
    public static final String EXTRA_CONNECTED = "cn.jpush.android.standin.CONNECTED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.standin.MESSAGE";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String CHANNEL_ID = "jpush_stand_in";
    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);
    private static volatile boolean debugMode;

    /**
     * Whether the stand-in SDK logs what it does (tag "JPush").
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d("JPush", message);
        }
    }

    /**
     * Unlike the SDK, which gets the registration id back from its server after connecting, this
     * stub makes the id locally and sends the register and connected broadcasts before init
     * returns, so getRegistrationID already returns the id right after init.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = newRegistrationId();
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        log("registered, registration id " + id);
        app.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(app.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id));
        app.sendBroadcast(toMessageReceiver(app, "register").putExtra(EXTRA_REGISTRATION_ID, id));
        app.sendBroadcast(toMessageReceiver(app, "connected").putExtra(EXTRA_CONNECTED, true));
    }

    /**
     * The registration id of this installation, or "" before init registered it.
     */
    public static String getRegistrationID(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * Test hook standing in for a push from the server: shows the notification and tells the app's
     * push receivers it arrived. extrasJson is the notification's extras as JSON text.
     */
    public static NotificationMessage deliverNotification(Context context, String title, String content, String extrasJson) {
        Context app = context.getApplicationContext();
        NotificationMessage message = new NotificationMessage();
        message.notificationId = nextNotificationId.getAndIncrement();
        message.msgId = Long.toString(System.currentTimeMillis()) + message.notificationId;
        message.notificationTitle = title;
        message.notificationContent = content;
        message.notificationExtras = extrasJson;

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(app, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(app);
        }
        int icon = app.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pending(app, message, "opened"))
                .setDeleteIntent(pending(app, message, "dismissed"));
        manager.notify(message.notificationId, builder.build());
        log("notification " + message.notificationId + " arrived: " + title);

        app.sendBroadcast(new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_ALERT, content)
                .putExtra(EXTRA_EXTRA, extrasJson)
                .putExtra(EXTRA_NOTIFICATION_ID, message.notificationId)
                .putExtra(EXTRA_MSG_ID, message.msgId));
        app.sendBroadcast(toMessageReceiver(app, "arrived").putExtra(EXTRA_MESSAGE, message));
        return message;
    }

    private static PendingIntent pending(Context app, NotificationMessage message, String kind) {
        Intent intent = toMessageReceiver(app, kind).putExtra(EXTRA_MESSAGE, message);
        int requestCode = message.notificationId * 2 + ("opened".equals(kind) ? 0 : 1);
        return PendingIntent.getBroadcast(app, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Intent toMessageReceiver(Context app, String kind) {
        return new Intent(ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName()).putExtra(EXTRA_KIND, kind);
    }

    /** A 19-digit hex id like the SDK's, random per installation. */
    private static String newRegistrationId() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 19; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }
}
