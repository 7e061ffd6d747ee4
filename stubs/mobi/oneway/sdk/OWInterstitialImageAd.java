package mobi.oneway.sdk;

import android.app.Activity;

/** Stand-in for the ad SDK's interstitial image ad: the shared OWAd, under its own type. */
public class OWInterstitialImageAd {

    private static final OWAd ad = new OWAd("interstitial image ad");

    /** The plug-in passes null; the stand-in needs nothing from it. */
    public static void init(Object options) {
        ad.load();
    }

    public static void setListener(OWInterstitialImageAdListener listener) {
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
