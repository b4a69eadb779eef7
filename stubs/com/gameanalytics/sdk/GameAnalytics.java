/*
 * Any id is logged unchecked, unlike GameAnalytics, which rejects malformed ids.
 */
package com.gameanalytics.sdk;

import android.util.Log;

/**
 * Stand-in for the GameAnalytics service, which is not served: each design event is logged.
 */
public class GameAnalytics {
    static String TAG = "GameAnalytics";

    public static void addDesignEventWithEventId(String eventId) {
        Log.d(TAG, "designEvent " + eventId);
    }
}
