package mobi.oneway.sdk;

/** Stand-in for the ad SDK's OWRewardedAd listener. */
public interface OWRewardedAdListener extends OWAdListener {
}
