/*
 * Checks that the launcher activity, after a full start-up through setup(), carries the app's name
 * as its title.
 */
package com.norralix.fie2017;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapNorralixActivityTest {

    @Test
    public void launcherScreenOpensTitledWithTheAppName() {
        MapNorralixActivity activity = Robolectric.buildActivity(MapNorralixActivity.class).setup().get();
        // getTitle returns a CharSequence, so it is turned into a String before comparing.
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }
}
