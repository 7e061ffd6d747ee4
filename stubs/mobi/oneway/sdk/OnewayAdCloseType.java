package mobi.oneway.sdk;

/** Stand-in for the ad SDK's close types: how an ad was closed. */
public enum OnewayAdCloseType {
    COMPLETED, SKIPPED
}
