/*
 * Posts the app's three kinds of push notification and plays the default notification sound. Each
 * public show method fixes the notification id for its kind and hands off to show. show sets up
 * the notification channel on Android O and up, wraps the caller's intent as the tap action, and
 * posts the notification under that id. A newer push of the same kind therefore replaces the one
 * already on screen. isAppIsInBackground is a separate static check that reads the system's list
 * of running processes.
 */
package com.norralix.fie2017.notifications;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

import com.norralix.fie2017.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class NotificationUtils {

    /**
     * The channel is created again on every show call; creating it with an id that already exists
     * does not add a second channel.
     */
    private static final String CHANNEL_ID = "pushes";

    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Chat message: the sender's image at the URL img is loaded and shown as the picture. A load
     * that fails throws, and nothing is shown.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String img) throws IOException {
        // Stays null when img is null or empty, and show then posts without a picture.
        Bitmap picture = null;
        if (img != null && !img.isEmpty()) {
            // try-with-resources closes the stream. If the URL cannot be opened, the IOException
            // leaves the method before show runs, which MyGcmPushReceiverTest checks with a
            // missing file.
            try (InputStream in = new URL(img).openStream()) {
                // decodeStream returns null for data it cannot decode, so such a push is still
                // posted, only without a picture.
                picture = BitmapFactory.decodeStream(in);
            }
        }
        show(Config.NOTIFICATION_ID, title, message, timeStamp, intent, picture);
    }

    public void showNotificationBoard(String title, String message, String timeStamp, Intent intent) {
        show(Config.NOTIFICATION_ID_BOARD, title, message, timeStamp, intent, null);
    }

    public void showNotificationNoti(String title, String message, String timeStamp, Intent intent) {
        show(Config.NOTIFICATION_ID_NOTI, title, message, timeStamp, intent, null);
    }

    /**
     * The notification's id is also the request code of its content intent, so a later push of
     * another type does not rewrite the extras of an earlier notification.
     */
    private void show(int id, String title, String message, String timeStamp, Intent intent, Bitmap picture) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // The builder constructor that takes a channel id exists only from API 26; older devices
        // use the channel-less constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // FLAG_UPDATE_CURRENT puts the newest intent's extras into an existing PendingIntent with
        // the same request code. So the latest push of a kind decides where its tap leads.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (picture != null) {
            // The same bitmap serves as the large icon and as the expanded big picture.
            builder.setLargeIcon(picture).setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
        manager.notify(id, builder.build());
    }

    public void playNotificationSound() {
        // getRingtone can return null when the device has no default notification sound, and
        // nothing plays then.
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * The app is in the foreground while a process of this package has foreground importance.
     */
    public static boolean isAppIsInBackground(Context context) {
        // Returns true when no process matches, including when the system returns no process list
        // at all.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process whose name equals the package name counts, and only at foreground
                // importance. A cached process of this package, as set by Launch.putInBackground,
                // leaves the result true.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }
}
