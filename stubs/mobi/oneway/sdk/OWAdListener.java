package mobi.oneway.sdk;

/** Stand-in for the ad SDK's listener callbacks, which its three ad types share. */
public interface OWAdListener {

    void onAdReady();

    void onAdShow(String tag);

    void onAdClick(String tag);

    void onAdClose(String tag, OnewayAdCloseType closeType);

    void onSdkError(OnewaySdkError error, String message);
}
