package mobi.oneway.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's loading and showing of an ad, which its three ad types share. A load
 * ends on the main looper: ready while the SDK is configured, else an error. A shown ad is a plain
 * dialog: "Open" stands for the player pressing the ad, "Close" closes it, and cancelling skips it.
 */
class OWAd {

    private final String type;

    private OWAdListener listener;

    private boolean ready;

    OWAd(String type) {
        this.type = type;
    }

    void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            OnewaySdk.log("load " + type);
            if (OnewaySdk.isConfigured()) {
                ready = true;
                listener.onAdReady();
            } else {
                listener.onSdkError(OnewaySdkError.NOT_INITIALIZED, "the SDK is not configured");
            }
        });
    }

    void setListener(OWAdListener listener) {
        this.listener = listener;
    }

    boolean isReady() {
        return ready;
    }

    void show(Activity activity, String tag) {
        ready = false;
        OnewaySdk.log("show " + type + ", tag " + tag);
        final OnewayAdCloseType[] closeType = {OnewayAdCloseType.COMPLETED};
        new AlertDialog.Builder(activity)
                .setMessage(type)
                .setPositiveButton("Open", (dialog, which) -> {
                    OnewaySdk.log("click " + type);
                    listener.onAdClick(tag);
                })
                .setNegativeButton("Close", null)
                .setOnCancelListener(dialog -> closeType[0] = OnewayAdCloseType.SKIPPED)
                .setOnDismissListener(dialog -> {
                    OnewaySdk.log("close " + type + ": " + closeType[0]);
                    listener.onAdClose(tag, closeType[0]);
                    load();
                })
                .show();
        listener.onAdShow(tag);
    }
}
