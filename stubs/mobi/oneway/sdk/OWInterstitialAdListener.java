package mobi.oneway.sdk;

/** Stand-in for the ad SDK's OWInterstitialAd listener. */
public interface OWInterstitialAdListener extends OWAdListener {
}
