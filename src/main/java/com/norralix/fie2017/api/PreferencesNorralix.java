package com.norralix.fie2017.api;

import android.content.Context;

import com.norralix.fie2017.notifications.Config;

public class PreferencesNorralix {

    // The current event's id, 0 while no event has been chosen.
    public static int getIdEvent(Context context) {
        return context.getSharedPreferences(Config.prefsNorralix, Context.MODE_PRIVATE).getInt("idEvent", 0);
    }
}
