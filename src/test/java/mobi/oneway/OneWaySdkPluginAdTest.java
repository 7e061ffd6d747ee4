/*
 * Runs the same five scenarios over the rewarded, interstitial and interstitial image ads by
 * building the plug-in's method names from the ad type and calling them by reflection. The game's
 * messages are read back from the "Unity" log with their "OneWaySDK." prefix removed. setUp sets a
 * fresh activity, configures the single shared plug-in, initialises the ad and idles the main
 * looper, so every test starts with the ad loaded and its Ready message already logged.
 */
package mobi.oneway;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad jobs, one scenario run over each of the three ad types. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class OneWaySdkPluginAdTest {

    @Parameters(name = "{0}")
    public static List<Object[]> adTypes() {
        // Each string completes the names: "RewardedAd" gives initRewardedAd, isRewardedAdReady
        // and showRewardedAd, and messages such as onRewardedAdShow.
        return Arrays.asList(new Object[][] {{"RewardedAd"}, {"InterstitialAd"}, {"InterstitialImageAd"}});
    }

    private final String ad;

    public OneWaySdkPluginAdTest(String ad) {
        this.ad = ad;
    }

    @Before
    public void setUp() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        OneWaySdkPlugin.instance().configure("game-id");
        call("init" + ad);
        // Runs the posted load, so the ad is ready and onXReady has been sent before each test
        // body.
        idle();
    }

    @Test
    public void readyThenShowOpenAndCloseWithTag() throws Exception {
        assertTrue((Boolean) call("is" + ad + "Ready"));
        call("show" + ad, "level-1");
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Order: Ready from setUp, Show as the dialog opens, Click from "Open", Close with the tag
        // on dismissal, then a second Ready from the reload that the close started and idle() ran.
        // Ready carries an empty message.
        assertEquals(Arrays.asList("on" + ad + "Ready: ", "on" + ad + "Show: level-1", "on" + ad + "Click: level-1",
                "on" + ad + "Close: {\"tag\":\"level-1\",\"state\":\"COMPLETED\"}", "on" + ad + "Ready: "), received());
    }

    @Test
    public void showWithoutTagSendsNoTag() throws Exception {
        // Drops setUp's Ready message, so Show is at index 0.
        ShadowLog.clear();
        call("show" + ad);
        lastDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("on" + ad + "Show: ", received().get(0));
        // With no tag the Close JSON leaves out the tag key altogether.
        assertEquals("on" + ad + "Close: {\"state\":\"COMPLETED\"}", received().get(1));
    }

    @Test
    public void cancelledAdClosesSkipped() throws Exception {
        call("show" + ad, "menu");
        // cancel() fires the cancel listener before the dismissal, so Close carries SKIPPED.
        lastDialog().cancel();
        idle();
        assertTrue(received().contains("on" + ad + "Close: {\"tag\":\"menu\",\"state\":\"SKIPPED\"}"));
    }

    @Test
    public void showWhileNotReadySendsNothing() throws Exception {
        // This show clears the ready flag; without an idle no reload runs, and the clear below
        // drops its messages.
        call("show" + ad, "menu");
        ShadowLog.clear();
        assertFalse((Boolean) call("is" + ad + "Ready"));
        call("show" + ad, "menu");
        call("show" + ad);
        // A show while not ready is expected to send nothing, not even Show, with or without a
        // tag.
        assertEquals(0, received().size());
    }

    @Test
    public void initWhileNotConfiguredSendsAnError() throws Exception {
        // An empty publish id leaves the SDK unconfigured, so the load that init posts reports
        // NOT_INITIALIZED instead of ready. Only the message's start is checked.
        OneWaySdkPlugin.instance().configure("");
        ShadowLog.clear();
        call("init" + ad);
        idle();
        assertEquals(1, received().size());
        assertTrue(received().get(0).startsWith("onOneWaySDKDidError: {\"error\":\"NOT_INITIALIZED\",\"message\":\""));
    }

    /** Calls the plug-in's method of that name, as the game's C# does. */
    private Object call(String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // getMethod needs the exact parameter list, one String per argument, so
        // call("showRewardedAd") finds the no-tag overload and one argument finds the tagged one.
        // The cast passes args as the argument array rather than as a single argument.
        return OneWaySdkPlugin.class.getMethod(method, types).invoke(OneWaySdkPlugin.instance(), (Object[]) args);
    }

    /** What the game's "OneWaySDK" object received, as method: message. */
    private List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Each line reads "OneWaySDK.method: message", so removing the prefix leaves "method:
            // message".
            messages.add(item.msg.substring("OneWaySDK.".length()));
        }
        return messages;
    }

    private static AlertDialog lastDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
