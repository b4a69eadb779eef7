/*
 * Launching MainActivity must run under MyApplication, initialize Audience Network, and finish
 * with the activity resumed.
 */
package com.pribenia.IdleJuiceFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchInitializesAdsThenResumesMainActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof MyApplication);
        // The first line under that tag must name MyApplication, so initialization gets the
        // application as context, not the activity.
        assertEquals("initialize for MyApplication", ShadowLog.getLogsForTag("AudienceNetworkAds").get(0).msg);
        assertTrue(activity.isResumed());
    }
}
