package mobi.oneway.sdk;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

/**
 * Stand-in for the ad SDK's entry point, with only what the plug-in calls. It serves no ads: it
 * is configured by any non-empty publish id, and in debug mode it logs what it does, tag "OnewaySdk".
 */
public class OnewaySdk {

    /** The lowest Android version that the stand-in runs on. */
    private static final int MIN_SDK_VERSION = Build.VERSION_CODES.JELLY_BEAN;

    private static boolean configured;

    private static boolean debugMode;

    public static void configure(Activity activity, String publishId) {
        configured = publishId != null && !publishId.isEmpty();
        log("configure " + publishId + ": " + (configured ? "configured" : "not configured"));
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isConfigured() {
        return configured;
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= MIN_SDK_VERSION;
    }

    /** The stand-ins' own debug log. */
    public static void log(String message) {
        if (debugMode) {
            Log.d("OnewaySdk", message);
        }
    }
}
