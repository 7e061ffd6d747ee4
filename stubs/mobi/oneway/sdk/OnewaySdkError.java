package mobi.oneway.sdk;

/** Stand-in for the ad SDK's errors: the one that the stand-in reports. */
public enum OnewaySdkError {
    NOT_INITIALIZED
}
