/*
 * No SDK is set up, unlike Audience Network's own initialize.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's Audience Network, which needs an app id and Facebook's servers:
 * initializing logs the context it was given.
 */
public class AudienceNetworkAds {
    static String TAG = "AudienceNetworkAds";

    public static void initialize(Context context) {
        Log.d(TAG, "initialize for " + context.getClass().getSimpleName());
    }
}
