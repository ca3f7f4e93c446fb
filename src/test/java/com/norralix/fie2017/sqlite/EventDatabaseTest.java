/*
 * Tests EventDatabase, the per-event SQLite helper. getInstance opens a file named after the
 * stored idEvent (42 gives event42.db) and returns the same helper on later calls. The constructor
 * opens the file of whichever event it is given. Version 188 with sixteen tables is expected, and
 * a file at an older version is rebuilt empty. The @After step closes and clears the static
 * mInstance so that each test builds its own singleton.
 */
package com.norralix.fie2017.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralix.fie2017.notifications.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {

    /**
     * Listed in binary order, with uppercase names before lowercase, matching the COLLATE BINARY
     * query in tables.
     */
    private static final List<String> TABLES = Arrays.asList("Agenda", "Attendee", "Attendee_messages",
            "Event", "Meetmap", "Menu", "blankPages", "board", "catAgenda", "catSponsor", "documents",
            "messageBoard", "messages", "notifications", "roles", "surveys");

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void chooseEvent() {
        // Must run before any getInstance call, since the database file name comes from this id.
        context.getSharedPreferences(Config.prefsNorralix, Context.MODE_PRIVATE).edit().putInt("idEvent", 42).commit();
    }

    @After
    public void forgetHelper() {
        // mInstance is static and would otherwise carry a closed or stale helper into the next
        // test.
        if (EventDatabase.mInstance != null) {
            EventDatabase.mInstance.close();
            EventDatabase.mInstance = null;
        }
    }

    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY name COLLATE BINARY", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void currentEventsDatabaseIsOpenedOnceWithEveryTable() {
        EventDatabase helper = EventDatabase.getInstance(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals("event42.db", helper.getDatabaseName());
        assertEquals(context.getDatabasePath("event42.db").getPath(), db.getPath());
        assertEquals(188, db.getVersion());
        assertEquals(TABLES, tables(db));
        // A second call returns the very same helper, not a new one.
        assertSame(helper, EventDatabase.getInstance(context));
    }

    @Test
    public void givenEventsDatabaseIsOpenedWhateverEventIsCurrent() {
        EventDatabase helper = new EventDatabase(context, 7);
        try {
            assertEquals(context.getDatabasePath("event7.db").getPath(), helper.getWritableDatabase().getPath());
            // A helper built for another event does not become the singleton, which still follows
            // idEvent 42.
            assertEquals("event42.db", EventDatabase.getInstance(context).getDatabaseName());
        } finally {
            helper.close();
        }
    }

    @Test
    public void olderFileIsRebuiltAndLosesItsRows() {
        // The databases directory may not exist before any helper has run, and
        // openOrCreateDatabase needs it.
        context.getDatabasePath("event5.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("event5.db"), null);
        old.execSQL("CREATE TABLE Agenda(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        old.execSQL("INSERT INTO Agenda(name) VALUES (?)", new Object[]{"Opening"});
        // Version 187 is one below the helper's 188, which makes opening it an upgrade.
        old.setVersion(187);
        old.close();

        EventDatabase helper = new EventDatabase(context, 5);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            assertEquals(188, db.getVersion());
            assertEquals(TABLES, tables(db));
            // my_rated exists only in the rebuilt schema. The query succeeding with zero rows
            // shows that Agenda was recreated and the "Opening" row is gone.
            try (Cursor cursor = db.rawQuery("SELECT my_rated FROM Agenda", null)) {
                assertEquals(0, cursor.getCount());
            }
        } finally {
            helper.close();
        }
    }
}
