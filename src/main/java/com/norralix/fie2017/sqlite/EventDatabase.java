/*
 * Defines the SQLite schema for one event's local data and builds or rebuilds it through
 * SQLiteOpenHelper. Each helper opens a file named after an event id, either read from
 * PreferencesNorralix or passed in. Different events therefore keep separate files with identical
 * tables. The framework calls onCreate when the file is new and onUpgrade when its stored version
 * is below DATABASE_VERSION. The upgrade drops every table and recreates the whole schema, so a
 * schema change means editing the CREATE strings and raising the version.
 */
package com.norralix.fie2017.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norralix.fie2017.api.PreferencesNorralix;

public class EventDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME            = "multievent.db";
    /**
     * SQLiteOpenHelper stores this number in each file. Opening a file with a lower number runs
     * onUpgrade, which discards all rows, so raising it wipes each event database the next time it
     * is opened.
     */
    private static final int DATABASE_VERSION            = 188;

    private Context mCxt;


    /**
     * Shared by getInstance. Its file name is fixed by the event id read when it was first built.
     */
    public static EventDatabase mInstance = null;

    /**
     * Synchronized so two threads cannot both see null and build two helpers for the same file.
     * After the first call, ctx is ignored and the same instance returns, even if the stored event
     * id has changed since.
     */
    public static synchronized EventDatabase getInstance(Context ctx){

        if (mInstance == null) {
            // Keeps the application context rather than ctx, so this long-lived helper holds no
            // reference to an Activity.
            mInstance = new EventDatabase(ctx.getApplicationContext());
        }
        return mInstance;
    }

    // Each event gets its own database file: "event<id>.db"
    public EventDatabase(Context context){
        // The name is built once, at construction; a stored event id of 42 gives event42.db.
        super(context, "event" + PreferencesNorralix.getIdEvent(context) + ".db", null, DATABASE_VERSION);
    }
    /**
     * Opens a given event's file outside the singleton; id_event 7 opens event7.db. Each call
     * makes a new helper that getInstance does not track.
     */
    public EventDatabase(Context context,int id_event){
        super(context, "event" + id_event + ".db", null, DATABASE_VERSION);
    }

    /**
     * Attendee declares no primary key, so the schema does not stop two rows from sharing an id.
     */
    private final String CREATE_TABLE_ATTENDEE = "CREATE TABLE Attendee(id INTEGER,event INTEGER,name TEXT,deactivated INTEGER,apellido TEXT,position TEXT,company TEXT,img TEXT,role INTEGER,description TEXT,web TEXT,linkedin TEXT,twitter TEXT,facebook TEXT,behance TEXT,youtube TEXT,contactmail TEXT,instagram TEXT,is_vip INTEGER,is_sponsor INTEGER,is_speaker INTEGER,is_exhibitor INTEGER,is_organizer INTEGER,is_favorite INTEGER,sponsor_category INTEGER,perms_leads INTEGER,note TEXT, qr_public TEXT, score INTEGER, orderTime INTEGER, subroles TEXT, soundcloud TEXT);";
    private final String DROP_TABLE_ATTENDEE   = "DROP TABLE IF EXISTS Attendee";

    private final String CREATE_TABLE_NOTIS = "CREATE TABLE notifications(id INTEGER PRIMARY KEY,date TEXT,message TEXT,user INTEGER);";
    private final String DROP_TABLE_NOTIS   = "DROP TABLE IF EXISTS notifications";

    private final String CREATE_TABLE_BLANK_PAGES = "CREATE TABLE blankPages(name TEXT PRIMARY KEY,content TEXT);";
    private final String DROP_TABLE_BLANK_PAGES   = "DROP TABLE IF EXISTS blankPages";

    /**
     * Like Attendee with fewer columns plus noRead; it also has no primary key.
     */
    private final String CREATE_TABLE_ATTENDEE_MESSAGES = "CREATE TABLE Attendee_messages(id INTEGER,event INTEGER,name TEXT,apellido TEXT,position TEXT,company TEXT,img TEXT,role INTEGER,description TEXT,web TEXT,linkedin TEXT,twitter TEXT,facebook TEXT,behance TEXT,youtube TEXT,contactmail TEXT,instagram TEXT,is_vip INTEGER,is_sponsor INTEGER,is_speaker INTEGER,is_exhibitor INTEGER,is_favorite INTEGER,note TEXT, score INTEGER, orderTime INTEGER, subroles TEXT, noRead INTEGER, soundcloud TEXT);";
    private final String DROP_TABLE_ATTENDEE_MESSAGES   = "DROP TABLE IF EXISTS Attendee_messages";

    private final String CREATE_TABLE_MEETMAP = "CREATE TABLE Meetmap(id INTEGER PRIMARY KEY AUTOINCREMENT,joined INTEGER,title TEXT,subtitle TEXT,description TEXT,event_code TEXT,web TEXT,location TEXT,city TEXT,address TEXT,color TEXT,data_disable INTEGER,data_start TEXT,data_end TEXT,closed INTEGER,logo TEXT,background TEXT,logo_ball TEXT,map_points TEXT,url_linkedin TEXT,contact_text TEXT,perms_access_code INTEGER,access_code TEXT,url_twitter TEXT,url_intagram TEXT,url_facebook TEXT,url_periscope TEXT,url_youtube TEXT,perms_twitter INTEGER,perms_instagram INTEGER,perms_facebook INTEGER,perms_periscope INTEGER,perms_yotube INTEGER,join_mode INTEGER,perms_polls INTEGER,perms_qa INTEGER,perms_home INTEGER,perms_companies INTEGER,perms_delegates INTEGER,perms_network INTEGER,perms_notis INTEGER,perms_agenda_rating INTEGER,perms_contact INTEGER,perms_agenda INTEGER,perms_boards INTEGER,perms_messages INTEGER,perms_sponsors INTEGER,perms_gallery INTEGER,perms_documents INTEGER,perms_surveys INTEGER,perms_map_exhibitor INTEGER,perms_list_exhibitor INTEGER,perms_speakers INTEGER);";
    private final String DROP_TABLE_MEETMAP = "DROP TABLE IF EXISTS Meetmap";

    private final String CREATE_TABLE_ROLES = "CREATE TABLE roles(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,color TEXT);";
    private final String DROP_TABLE_ROLES = "DROP TABLE IF EXISTS roles";

    private final String CREATE_TABLE_CATSPONSORS = "CREATE TABLE catSponsor(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,sort INTEGER,color TEXT);";
    private final String DROP_TABLE_CATSPONSORS = "DROP TABLE IF EXISTS catSponsor";

    private final String CREATE_TABLE_CATAGENDA = "CREATE TABLE catAgenda(id INTEGER PRIMARY KEY AUTOINCREMENT,id_event INTEGER,name TEXT,color TEXT);";
    private final String DROP_TABLE_CATAGENDA = "DROP TABLE IF EXISTS catAgenda";

    private final String CREATE_TABLE_AGENDA = "CREATE TABLE Agenda(id INTEGER PRIMARY KEY AUTOINCREMENT,id_event INTEGER,name TEXT,desc TEXT,list_speakers TEXT,location TEXT,speakers TEXT,date TEXT,time_start TEXT,time_end TEXT,my INTEGER,categories TEXT, rated REAL ,times_rated INTEGER, limited INTEGER, capacity INTEGER, assistants INTEGER, url TEXT, my_rated INTEGER);";
    private final String DROP_TABLE_AGENDA = "DROP TABLE IF EXISTS Agenda";

    /**
     * INTEGER PRIMARY KEY without AUTOINCREMENT, as in several tables here, makes id the rowid.
     * Inserting an id that is already present fails unless a conflict strategy is given.
     */
    private final String CREATE_TABLE_MESSAGES = "CREATE TABLE messages(id INTEGER PRIMARY KEY,chat_to INTEGER,sender TEXT,message TEXT,utc INTEGER,date TEXT,readed INTEGER);";
    private final String DROP_TABLE_MESSAGES = "DROP TABLE IF EXISTS messages";

    private final String CREATE_TABLE_MESSAGES_BOARDS = "CREATE TABLE messageBoard(id INTEGER PRIMARY KEY,id_board INTEGER,user INTEGER,message TEXT,date TEXT,readed INTEGER, reply_of INTEGER, times_liked INTEGER, liked INTEGER);";
    private final String DROP_TABLE_MESSAGES_BOARDS = "DROP TABLE IF EXISTS messageBoard";

    private final String CREATE_TABLE_BOARDS = "CREATE TABLE board(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,color TEXT,private INTEGER,readed INTEGER,desc TEXT,disabled INTEGER);";
    private final String DROP_TABLE_BOARDS = "DROP TABLE IF EXISTS board";

    private final String CREATE_TABLE_EVENTS = "CREATE TABLE Event(id INTEGER PRIMARY KEY, name TEXT, logo TEXT, date_start TEXT, date_end TEXT, ubicacion TEXT,joined INTEGER);";
    private final String DROP_TABLE_EVENTS   = "DROP TABLE IF EXISTS Event";

    private final String CREATE_TABLE_MENU = "CREATE TABLE Menu(id INTEGER PRIMARY KEY,name TEXT, icon TEXT, url TEXT);";
    private final String DROP_TABLE_MENU   = "DROP TABLE IF EXISTS Menu";

    private final String CREATE_TABLE_DOCUMENTS = "CREATE TABLE documents(id INTEGER PRIMARY KEY,name TEXT, desc TEXT, file TEXT, session INTEGER, format TEXT);";
    private final String DROP_TABLE_DOCUMENTS = "DROP TABLE IF EXISTS documents";

    private final String CREATE_TABLE_SURVEYS = "CREATE TABLE surveys(id INTEGER PRIMARY KEY,name TEXT, desc TEXT, uri TEXT, sort INTEGER);";
    private final String DROP_TABLE_SURVEYS = "DROP TABLE IF EXISTS surveys";

    /**
     * Runs when the event file does not yet exist, and from onUpgrade. The CREATE statements lack
     * IF NOT EXISTS, so any table added here must also be dropped in onUpgrade, or the rebuild
     * stops at that table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_ATTENDEE);
        db.execSQL(CREATE_TABLE_ATTENDEE_MESSAGES);
        db.execSQL(CREATE_TABLE_MEETMAP);
        db.execSQL(CREATE_TABLE_ROLES);
        db.execSQL(CREATE_TABLE_CATAGENDA);
        db.execSQL(CREATE_TABLE_AGENDA);
        db.execSQL(CREATE_TABLE_MESSAGES);
        db.execSQL(CREATE_TABLE_BOARDS);
        db.execSQL(CREATE_TABLE_MESSAGES_BOARDS);
        db.execSQL(CREATE_TABLE_EVENTS);
        db.execSQL(CREATE_TABLE_MENU);
        db.execSQL(CREATE_TABLE_DOCUMENTS);
        db.execSQL(CREATE_TABLE_SURVEYS);
        db.execSQL(CREATE_TABLE_CATSPONSORS);
        db.execSQL(CREATE_TABLE_NOTIS);
        db.execSQL(CREATE_TABLE_BLANK_PAGES);
    }

    /**
     * oldVersion and newVersion are not read: every upgrade ends in the same full drop and
     * rebuild, losing locally stored rows such as messages and notes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the drop pass for tables an older schema never had. No foreign keys are
        // declared, so the drop order does not matter.
        db.execSQL(DROP_TABLE_ATTENDEE);
        db.execSQL(DROP_TABLE_ATTENDEE_MESSAGES);
        db.execSQL(DROP_TABLE_MEETMAP);
        db.execSQL(DROP_TABLE_ROLES);
        db.execSQL(DROP_TABLE_CATAGENDA);
        db.execSQL(DROP_TABLE_AGENDA);
        db.execSQL(DROP_TABLE_MESSAGES);
        db.execSQL(DROP_TABLE_BOARDS);
        db.execSQL(DROP_TABLE_MESSAGES_BOARDS);
        db.execSQL(DROP_TABLE_EVENTS);
        db.execSQL(DROP_TABLE_MENU);
        db.execSQL(DROP_TABLE_DOCUMENTS);
        db.execSQL(DROP_TABLE_SURVEYS);
        db.execSQL(DROP_TABLE_CATSPONSORS);
        db.execSQL(DROP_TABLE_NOTIS);
        db.execSQL(DROP_TABLE_BLANK_PAGES);
        // Recreates the current schema inside the transaction the framework opened for the
        // upgrade, so a failure here also rolls back the drops.
        onCreate(db);
    }
}
