package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity, which is not served: a plain Activity, so the
 * project's launch activity runs without the engine.
 */
public class UnityPlayerActivity extends Activity {
}
