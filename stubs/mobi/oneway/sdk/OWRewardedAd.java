package mobi.oneway.sdk;

import android.app.Activity;

/** Stand-in for the ad SDK's rewarded ad: the shared OWAd, under its own type. */
public class OWRewardedAd {

    private static final OWAd ad = new OWAd("rewarded ad");

    /** The plug-in passes null; the stand-in needs nothing from it. */
    public static void init(Object options) {
        ad.load();
    }

    public static void setListener(OWRewardedAdListener listener) {
        ad.setListener(listener);
    }

    public static boolean isReady() {
        return ad.isReady();
    }

    public static void show(Activity activity) {
        ad.show(activity, null);
    }

    public static void show(Activity activity, String tag) {
        ad.show(activity, tag);
    }
}
