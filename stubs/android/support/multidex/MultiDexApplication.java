package android.support.multidex;

import android.app.Application;

/**
 * Stand-in for the support library's MultiDexApplication: the served AAR's VM check fails under
 * Robolectric, and a JVM needs no secondary dex files, so a plain Application does.
 */
public class MultiDexApplication extends Application {
}
