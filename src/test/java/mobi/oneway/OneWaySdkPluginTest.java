/*
 * Checks the plug-in's calls that serve no ads: the single instance, configuration, the debug-log
 * switch, device support and metadata commits. Each test first sets a fresh activity, and metadata
 * is read back from the "mobi.oneway.sdk.metadata" preferences file under the key "user".
 */
package mobi.oneway;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OneWaySdkPluginTest {

    /**
     * instance() returns one shared object, so each test sets the state it checks rather than
     * relying on another test's.
     */
    private final OneWaySdkPlugin plugin = OneWaySdkPlugin.instance();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void instanceIsAlwaysTheSameObject() {
        assertSame(plugin, OneWaySdkPlugin.instance());
    }

    @Test
    public void configureNeedsAPublishId() {
        plugin.configure("game-id");
        assertTrue(plugin.isConfigured());
        plugin.configure("");
        assertFalse(plugin.isConfigured());
    }

    @Test
    public void debugLogTurnsTheSdkLogOnAndOff() {
        plugin.debugLog(true);
        plugin.configure("game-id");
        // With debug on, configure logs exactly one "OnewaySdk" line; after debugLog(false) a
        // second configure adds none, so the count stays at 1.
        assertEquals(1, ShadowLog.getLogsForTag("OnewaySdk").size());
        plugin.debugLog(false);
        plugin.configure("game-id");
        assertEquals(1, ShadowLog.getLogsForTag("OnewaySdk").size());
    }

    @Test
    public void thisDeviceIsSupported() {
        // isSupported compares the running Android version with the SDK's minimum, which the
        // Robolectric device meets.
        assertTrue(plugin.isSupported());
    }

    @Test
    public void commitMetaDataCommitsEachUserValueAsText() {
        plugin.commitMetaData("{\"age\":30,\"vip\":true,\"name\":\"Ann\"}");
        // The number 30 and the boolean true are expected back as the strings "30" and "true", in
        // the order given.
        assertEquals("{\"age\":\"30\",\"vip\":\"true\",\"name\":\"Ann\"}", metaData().getString("user", null));
    }

    @Test
    public void commitMetaDataCommitsNoKeysForMalformedOrNullJson() {
        for (String json : new String[] {"{\"age\":", null}) {
            // Clearing before each pass keeps a value left from an earlier pass from meeting the
            // check; both malformed and null input are expected to commit an empty object.
            metaData().edit().clear().commit();
            plugin.commitMetaData(json);
            assertEquals("{}", metaData().getString("user", null));
        }
    }

    private SharedPreferences metaData() {
        return UnityPlayer.currentActivity.getSharedPreferences("mobi.oneway.sdk.metadata", Context.MODE_PRIVATE);
    }
}
