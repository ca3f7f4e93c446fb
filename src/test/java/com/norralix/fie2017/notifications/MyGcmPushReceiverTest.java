/*
 * Tests push handling end to end through Launch.receive. Each test starts logged in with token
 * "abc" to event 42, records PUSH_NOTIFICATION local broadcasts, and captures media players with
 * giveSound. While the app counts as foreground, a push is expected to be broadcast and heard but
 * neither shown nor stored. After putInBackground, each push type is appended to its own HMPrefs
 * log and shown under its own notification id. Pushes for another event, with no type, with no
 * event, or without a login token are expected to leave no trace.
 */
package com.norralix.fie2017.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.norralix.fie2017.Launch;
import com.norralix.fie2017.MapNorralixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyGcmPushReceiverTest {

    /**
     * JUnit creates a new instance for each test, so these handles belong to that test's fresh
     * Robolectric application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences hmPrefs = context.getSharedPreferences("HMPrefs", Context.MODE_PRIVATE);
    private final ShadowNotificationManager posted =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    private final List<Intent> broadcasts = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };
    private List<ShadowMediaPlayer> players;

    @Before
    public void loggedInToEvent42() {
        hmPrefs.edit().putString("token", "abc").commit();
        context.getSharedPreferences(Config.prefsNorralix, Context.MODE_PRIVATE).edit().putInt("idEvent", 42).commit();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(Config.PUSH_NOTIFICATION));
        players = Launch.giveSound(context);
    }

    @After
    public void unregister() {
        // Unregistering keeps this test's receiver from outliving it.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /** A push of the given type and message for the current event, with more extras as key, value pairs. */
    private static void push(String type, String message, String... extras) {
        // The event "42" matches the idEvent set in @Before, so the push is accepted unless extras
        // override it, e.g. "event", "7".
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", type).putExtra("message", message).putExtra("event", "42");
        // Extras must come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Launch.receive(intent);
    }

    /**
     * Checks title, text and timestamp, and that tapping opens MapNorralixActivity with the given
     * type extra.
     */
    private void assertShown(int id, String title, String text, String time, String type) {
        Notification notification = posted.getNotification(id);
        assertEquals(title, shadowOf(notification).getContentTitle().toString());
        assertEquals(text, shadowOf(notification).getContentText().toString());
        // The timestamp is read from the sub-text extra, where NotificationUtils.show puts it.
        assertEquals(time, notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MapNorralixActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(type, tap.getStringExtra("type"));
    }

    @Test
    public void inFrontPushIsBroadcastAndHeardOnly() {
        push("message", "Hello", "title", "Ana", "id", "7");
        assertEquals(1, broadcasts.size());
        assertEquals("Hello", broadcasts.get(0).getStringExtra("message"));
        // The first player created during receive is the notification ringtone.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Foreground pushes post no notification and write no log.
        assertTrue(posted.getAllNotifications().isEmpty());
        assertNull(hmPrefs.getString("message", null));
    }

    @Test
    public void inBackgroundEachTypeIsStoredAndShownWithItsOwnTap() {
        Launch.putInBackground(context);
        // The existing "old---" entry shows that logs are appended, each entry ending in "---".
        hmPrefs.edit().putString("board", "old---").commit();
        // A file: URI of the launcher icon gives an image that URL.openStream can load, resolved
        // from the working directory.
        String image = new File("src/main/res/drawable/ic_launcher.png").toURI().toString();
        push("message", "Hello", "title", "Ana", "id", "7", "image", image, "created_at", "2017-05-10 10:00");
        push("board", "Room change", "created_at", "2017-05-10 11:00");
        push("notification", "Lunch", "created_at", "2017-05-10 12:00");

        // A chat entry is stored as title, message and id joined by ";;;" and ended with "---".
        assertEquals("Ana;;;Hello;;;7---", hmPrefs.getString("message", null));
        assertEquals("old---Room change---", hmPrefs.getString("board", null));
        assertEquals("Lunch---", hmPrefs.getString("noti", null));
        // In the background nothing is broadcast.
        assertTrue(broadcasts.isEmpty());
        assertShown(Config.NOTIFICATION_ID, "Ana", "Hello", "2017-05-10 10:00", "message");
        assertNotNull(shadowOf(posted.getNotification(Config.NOTIFICATION_ID)).getBigPicture());
        // Board and notification pushes carry no title extra and are shown with an empty title.
        assertShown(Config.NOTIFICATION_ID_BOARD, "", "Room change", "2017-05-10 11:00", "board");
        assertNull(shadowOf(posted.getNotification(Config.NOTIFICATION_ID_BOARD)).getBigPicture());
        // A push of type "notification" is shown with the tap type "noti", the same name as its
        // HMPrefs log.
        assertShown(Config.NOTIFICATION_ID_NOTI, "", "Lunch", "2017-05-10 12:00", "noti");
    }

    @Test
    public void chatPushWhoseImageCannotBeLoadedIsStoredButNotShown() {
        Launch.putInBackground(context);
        // The missing file makes the image load throw. The log entry is still there, so storing
        // happens before showing.
        push("message", "Hello", "title", "Ana", "id", "7", "image", new File("no-such.png").toURI().toString());
        assertEquals("Ana;;;Hello;;;7---", hmPrefs.getString("message", null));
        assertTrue(posted.getAllNotifications().isEmpty());
    }

    @Test
    public void pushNotForThisUserOrEventIsIgnored() {
        // Still in the foreground: a push for event 7 is neither broadcast nor heard, and no
        // player is even created.
        push("message", "Hello", "event", "7");
        assertTrue(broadcasts.isEmpty());
        assertTrue(players.isEmpty());
        Launch.putInBackground(context);
        push("message", "Hello", "event", "7");
        // No event extra.
        Launch.receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "board"));
        // No type extra.
        Launch.receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("event", "42"));
        // Without a token, even an otherwise valid push for event 42 is dropped.
        hmPrefs.edit().remove("token").commit();
        push("message", "Hello");
        assertTrue(posted.getAllNotifications().isEmpty());
        // HMPrefs is empty, which proves no ignored push wrote a log and that the token removal
        // went through.
        assertTrue(hmPrefs.getAll().isEmpty());
    }
}
