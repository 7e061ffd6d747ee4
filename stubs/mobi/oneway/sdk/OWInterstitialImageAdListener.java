package mobi.oneway.sdk;

/** Stand-in for the ad SDK's OWInterstitialImageAd listener. */
public interface OWInterstitialImageAdListener extends OWAdListener {
}
