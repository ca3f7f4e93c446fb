/*
 * Drives the app under Robolectric, set by system properties. The event property (default 7) and
 * token (default "launch", empty to skip) seed the preferences, each push.* property becomes a
 * push extra, and background=true stops the screen first. start runs in a fixed order: it seeds
 * preferences, builds the launcher activity, and opens and lists the event database. Then, only
 * when push.type is set, it delivers the push and prints the broadcasts, sound, notifications and
 * stored logs that follow. receive, putInBackground and giveSound are static helpers that
 * MyGcmPushReceiverTest reuses.
 */
package com.norralix.fie2017;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.norralix.fie2017.notifications.Config;
import com.norralix.fie2017.notifications.MyGcmPushReceiver;
import com.norralix.fie2017.sqlite.EventDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's start here: Robolectric is its host. Not a test: `mvn -B -q test -Dtest=Launch` runs it,
 * with the options that README.md lists. It stores what the event screen and the login would, opens
 * the launcher screen and the current event's database, and hands the service a push as GCM does.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The value must parse as an int at the next line, or start throws NumberFormatException.
        // The same string is also sent as the push's event extra.
        String event = System.getProperty("event", "7");
        // commit writes synchronously, so the activity and EventDatabase.getInstance below already
        // see this idEvent.
        context.getSharedPreferences(Config.prefsNorralix, Context.MODE_PRIVATE).edit()
                .putInt("idEvent", Integer.parseInt(event)).commit();
        SharedPreferences hmPrefs = context.getSharedPreferences("HMPrefs", Context.MODE_PRIVATE);
        String token = System.getProperty("token", "launch");
        // An empty token leaves HMPrefs without a token. MyGcmPushReceiverTest shows that such
        // pushes are then ignored.
        if (!token.isEmpty()) {
            hmPrefs.edit().putString("token", token).commit();
        }

        // setup() takes the activity through create, start and resume, as a real launch would.
        ActivityController<MapNorralixActivity> screen = Robolectric.buildActivity(MapNorralixActivity.class).setup();
        System.out.println("screen: " + screen.get().getTitle());

        // The file is named after the stored event, e.g. idEvent 42 gives event42.db in
        // EventDatabaseTest.
        EventDatabase database = EventDatabase.getInstance(context);
        System.out.println("database: " + database.getDatabaseName() + ", version " + database.getReadableDatabase().getVersion());
        try (Cursor tables = database.getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name", null)) {
            while (tables.moveToNext()) {
                System.out.println("  table " + tables.getString(0));
            }
        }

        // Without a push.type property the run ends after printing the screen and the tables.
        if (System.getProperty("push.type") == null) {
            return;
        }
        // Boolean.getBoolean is true only when the property "background" equals "true", ignoring
        // case.
        if (Boolean.getBoolean("background")) {
            screen.pause().stop();
            // The app then counts as in the background for NotificationUtils.isAppIsInBackground,
            // so the push is shown rather than broadcast.
            putInBackground(context);
        }
        // Called before receive so that every media player created while the push is handled lands
        // in the list.
        List<ShadowMediaPlayer> players = giveSound(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("broadcast " + intent.getAction() + ": message=" + intent.getStringExtra("message"));
            }
        }, new IntentFilter(Config.PUSH_NOTIFICATION));

        // The event extra goes in first, so a -Dpush.event property overrides it. For example,
        // -Dpush.event=9 sends a push for event 9.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("event", event);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("push.")) {
                // The prefix is stripped: -Dpush.title=Ana becomes the extra title=Ana.
                push.putExtra(name.substring("push.".length()), System.getProperty(name));
            }
        }
        System.out.println("push: " + push.getExtras());
        receive(push);

        boolean played = false;
        for (ShadowMediaPlayer player : players) {
            // The sound counts as played if any captured player reached STARTED.
            played |= player.getState() == ShadowMediaPlayer.State.STARTED;
        }
        System.out.println("sound played: " + played);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            // getBigPicture is null for pushes posted without a picture, printed as "none".
            Bitmap picture = shadowOf(notification).getBigPicture();
            // The saved intent is the one wrapped by the notification's PendingIntent, i.e. where
            // a tap leads.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            System.out.println("notification " + posted.getId() + ": title=" + shadowOf(notification).getContentTitle()
                    + " text=" + shadowOf(notification).getContentText()
                    + " time=" + notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)
                    + " picture=" + (picture == null ? "none" : picture.getWidth() + "x" + picture.getHeight())
                    + " tap=" + tap.getComponent().getShortClassName() + " type=" + tap.getStringExtra("type"));
        }
        // Each push kind keeps its own log in HMPrefs. A chat push stores e.g.
        // "Ana;;;Hello;;;7---", and an empty string is printed when a log is absent.
        for (String log : new String[]{"message", "board", "noti"}) {
            System.out.println("HMPrefs " + log + ": " + hmPrefs.getString(log, ""));
        }
    }

    /** Starts MyGcmPushReceiver with the push as the GCM host does, and lets the main looper run. */
    public static void receive(Intent push) {
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand, which hands the
        // intent's extras on as the push data.
        Robolectric.buildService(MyGcmPushReceiver.class, push).create().startCommand(0, 1);
        // Runs the tasks queued on the main looper, so broadcasts and notifications exist before
        // the caller inspects them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Marks the app's process cached, as the device does once the app is in the background. */
    public static void putInBackground(Context context) {
        // Replaces the whole process list with this one entry, so no foreground process of the
        // package remains.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Gives the device a notification sound; the list gets each media player made from then on. */
    public static List<ShadowMediaPlayer> giveSound(Context context) {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets a 500 ms duration with no preparation delay, so a player created
        // for the ringtone can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The create listener is static. Each call replaces the previous one, so only the newest
        // list keeps collecting.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        return players;
    }
}
