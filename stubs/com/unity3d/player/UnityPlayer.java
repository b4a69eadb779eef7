/*
 * Logs at once, whereas Unity delivers the message later on the engine's thread.
 */
package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player, which is not served: a message sent to a game object
 * is logged with the object, the method and the message.
 */
public class UnityPlayer {
    static String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(TAG, gameObject + "." + method + " " + message);
    }
}
