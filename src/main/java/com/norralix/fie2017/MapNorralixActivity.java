package com.norralix.fie2017;

import android.app.Activity;

/**
 * The launcher screen, and the one that each push notification opens with its "type" extra.
 */
public class MapNorralixActivity extends Activity {
}
