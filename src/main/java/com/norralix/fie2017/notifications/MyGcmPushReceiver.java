/*
 * Handles incoming GCM push messages. onMessageReceived acts only when a non-empty token is stored
 * in the HMPrefs preferences and the message's event field matches the current event id. In the
 * foreground it forwards the message text as a local broadcast and plays a sound. In the
 * background it appends the message to a per-type preference string and shows a system
 * notification through one of three private helpers. Each helper builds a fresh NotificationUtils,
 * keeps it in a field, and sets the tap intent to open MapNorralixActivity in a new, cleared task.
 */
package com.norralix.fie2017.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.norralix.fie2017.MapNorralixActivity;
import com.norralix.fie2017.api.PreferencesNorralix;

import java.io.IOException;

public class MyGcmPushReceiver extends GcmListenerService {

    private final static String TAG = MyGcmPushReceiver.class.getSimpleName();

    /**
     * Holds the NotificationUtils built by the latest show helper call; each call replaces it.
     */
    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Every field is read as a string, and any key missing from the bundle yields null.
        String type = data.getString("type");
        String message = data.getString("message");
        String timeStamp = data.getString("created_at");
        String event = data.getString("event");

        Log.e("TYPEEEEEEEE","TYPEEEEE: "+type);

        // This private preferences file supplies the token checked below and also accumulates
        // background messages under the keys message, board and noti.
        SharedPreferences hmPrefs = this.getSharedPreferences("HMPrefs", MODE_PRIVATE);
        // An empty or absent token stops all handling, so nothing is broadcast, stored or shown.
        if(!hmPrefs.getString("token","").equals("")) {
            // The stored event id is turned into a string and compared with the event extra; a
            // missing event extra is null and never matches, so the message is dropped.
            if (String.valueOf(PreferencesNorralix.getIdEvent(getApplicationContext())).equals(event)) {
                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

                    // app is in foreground, broadcast the push message
                    Intent pushNotification = new Intent(Config.PUSH_NOTIFICATION);
                    // Only the message text is forwarded here; type, title and id are not, and
                    // nothing is written to preferences in this branch.
                    pushNotification.putExtra("message", message);
                    // A local broadcast reaches only receivers inside this app registered for the
                    // PUSH_NOTIFICATION action.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                    // play notification sound
                    new NotificationUtils(this).playNotificationSound();

                } else {
                    // app is in background: store the message and show a system notification
                    if ("message".equals(type)) {
                        String id = data.getString("id");
                        String image = data.getString("image");
                        String title = data.getString("title");
                        Intent resultIntent = new Intent(getApplicationContext(), MapNorralixActivity.class);
                        resultIntent.putExtra("type", "message");
                        SharedPreferences.Editor editor = hmPrefs.edit();
                        // Entries are appended as title;;;message;;;id followed by ---, e.g. title
                        // Hi, message Yes and id 7 add Hi;;;Yes;;;7---; a null field appears as
                        // the text null.
                        editor.putString("message", hmPrefs.getString("message", "") + title + ";;;" + message + ";;;" + id + "---");
                        editor.apply();
                        try {
                            // An IOException here is only printed, and the message was already
                            // saved by apply above, so it stays stored even if showing it fails.
                            showNotificationMessage(getApplicationContext(), title, message, timeStamp, resultIntent, image);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if ("board".equals(type)) {
                        Intent resultIntent = new Intent(getApplicationContext(), MapNorralixActivity.class);
                        resultIntent.putExtra("type", "board");
                        SharedPreferences.Editor editor = hmPrefs.edit();
                        // Board entries keep only the message text, each ended by ---, with no
                        // title or id.
                        editor.putString("board", hmPrefs.getString("board", "") + message + "---");
                        editor.apply();
                        try {
                            // Board and notification kinds pass an empty title.
                            showNotificationBoard(getApplicationContext(), "", message, timeStamp, resultIntent);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if ("notification".equals(type)) {
                        Intent resultIntent = new Intent(getApplicationContext(), MapNorralixActivity.class);
                        // The tap intent carries type noti, matching the preference key used below
                        // rather than the incoming type value notification.
                        resultIntent.putExtra("type", "noti");
                        SharedPreferences.Editor editor = hmPrefs.edit();
                        editor.putString("noti", hmPrefs.getString("noti", "") + message + "---");
                        editor.apply();
                       
                        try {
                            showNotificationNoti(getApplicationContext(), "", message, timeStamp, resultIntent);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    /**
     * Showing chat message notification with image
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent, String img) throws IOException {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK lets an activity be started from this service's context, and CLEAR_TASK clears
        // any existing task stack when the notification opens the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, img);
    }

    /**
     * Showing board notification with text only
     */
    private void showNotificationBoard(Context context, String title, String message, String timeStamp, Intent intent) throws IOException {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationBoard(title, message, timeStamp, intent);
    }

    /**
     * Works like the board helper but delegates to showNotificationNoti for the notification kind.
     */
    private void showNotificationNoti(Context context, String title, String message, String timeStamp, Intent intent) throws IOException {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationNoti(title, message, timeStamp, intent);
    }
}
