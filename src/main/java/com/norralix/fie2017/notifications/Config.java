/*
 * Holds shared constants for push messaging: local broadcast action names, distinct notification
 * id numbers, and names for a preferences file and its keys.
 */
package com.norralix.fie2017.notifications;

public class Config {
    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BOARD = 101;
    public static final int NOTIFICATION_ID_NOTI = 103;

    public static String prefsNorralix = "prefNorralix";
    public static String KEY_STATE = "state";

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

}
