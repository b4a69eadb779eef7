/*
 * Extends the Unity player activity; after Unity's own onCreate setup runs, it stores itself in
 * the activity field and writes a debug log line.
 */
package com.pribenia.IdleJuiceFactory;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    MainActivity activity;

    String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        Log.d("test", "onCreate");

    }


}
