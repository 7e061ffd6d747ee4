/*
 * Drives the plug-in through one game session under Robolectric, in the order a game would call
 * it: set the activity, configure, initialise the three ad types, then show each ad and answer its
 * dialog a different way. Ad loads and closes finish on the main looper, so each step that waits
 * on them idles the looper first. The game's messages and the SDK's debug lines go to standard
 * output.
 */
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import mobi.oneway.OneWaySdkPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Unity game's side of the plug-in, as its C# would call it. Run it with
 * mvn test -Dtest=UnityGameExample; the game's messages print as lines tagged "Unity".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void play() {
        // Set before any plug-in call, as each test's setUp also does.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Routes Robolectric's log to standard output, where the game's "Unity" lines and the
        // debug lines appear.
        ShadowLog.stream = System.out;
        OneWaySdkPlugin plugin = OneWaySdkPlugin.instance();

        // Debug is switched on before configure, so that configure's own line is logged too.
        plugin.debugLog(true);
        plugin.configure("game-publish-id");
        System.out.println("isSupported: " + plugin.isSupported());
        System.out.println("isConfigured: " + plugin.isConfigured());
        plugin.initRewardedAd();
        plugin.initInterstitialAd();
        plugin.initInterstitialImageAd();
        // Each load is posted to the main looper, so until it runs here the ready checks below
        // would print false.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("isRewardedAdReady: " + plugin.isRewardedAdReady());
        System.out.println("isInterstitialAdReady: " + plugin.isInterstitialAdReady());
        System.out.println("isInterstitialImageAdReady: " + plugin.isInterstitialImageAdReady());

        plugin.showRewardedAd("level-1");
        // "Open" reports a click; the dialog's dismissal then reports Close with COMPLETED and
        // starts a new load, which the idle below runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        plugin.showInterstitialAd();
        // "Close" dismisses without a click, so the state is COMPLETED.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        plugin.showInterstitialImageAd("menu");
        // Cancelling sets the state to SKIPPED before the dismissal reports Close.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // Number and boolean values are stored as their text.
        plugin.commitMetaData("{\"age\":30,\"vip\":true,\"name\":\"Ann\"}");
    }
}
