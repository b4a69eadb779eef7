/*
 * Multidex-enabled application class that initializes the Audience Network ads SDK once per
 * process start, after its parent onCreate.
 */
package com.pribenia.IdleJuiceFactory;

import android.support.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
