/*
 * Bridges a Unity game to the Oneway ad SDK through a lazily created singleton. Unity calls the
 * public methods, which mostly post SDK calls to the current Activity's UI thread. Each init
 * method registers a listener that forwards ad events back to the Unity game object named by
 * MANAGER_NAME, with close and error details packed as JSON strings. The show methods check
 * readiness on the UI thread and do nothing if no ad is loaded, so Unity gets no callback in that
 * case. commitMetaData turns a flat JSON string into key/value pairs under the "user" metadata
 * category.
 */
package mobi.oneway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

import mobi.oneway.sdk.OWInterstitialAd;
import mobi.oneway.sdk.OWInterstitialAdListener;
import mobi.oneway.sdk.OWInterstitialImageAd;
import mobi.oneway.sdk.OWInterstitialImageAdListener;
import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdk;
import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.data.MetaData;

import org.json.JSONException;
import org.json.JSONObject;

public class OneWaySdkPlugin {

    //****************** Setup ******************

    private static OneWaySdkPlugin _instance = null;

    protected static final String TAG = "OneWayAds";

    /**
     * Fallback returned by getActivity() only when reading UnityPlayer.currentActivity throws; it
     * stays null unless host code assigns it.
     */
    public Activity _activity = null;

    /**
     * Name of the Unity game object that receives every callback. It is also the log tag used
     * throughout.
     */
    protected static final String MANAGER_NAME = "OneWaySDK";

    /**
     * @return Instance of OneWaySdkPlugin
     */
    public static OneWaySdkPlugin instance() {
        if (_instance==null) {
            _instance = new OneWaySdkPlugin();
        }
        return _instance;
    }

    /**
     * Prefers Unity's current Activity. Callers dereference the result directly, so a null here
     * makes any method that posts to the UI thread throw on the calling thread.
     */
    private Activity getActivity() {
        try {
            return UnityPlayer.currentActivity;
        } catch (Exception e) {
            Log.i(MANAGER_NAME, "error getting currentActivity: " + e.getMessage());
            return _activity;
        }
    }

    /**
     * Send callback to Unity
     * @param method name
     * @param args message argument
     */
    private void UnitySendMessage(final String method, String args) {

        // Ready events pass null, so Unity receives "" as the message argument for them.
        if (args == null) {
            args = "";
        }

        try {
            // If the send throws, the exception is not propagated. The event is lost and only
            // logged with its method and arguments.
            UnityPlayer.UnitySendMessage(MANAGER_NAME, method, args);
        } catch (Exception e) {
            Log.i(MANAGER_NAME, "UnitySendMessage: " + MANAGER_NAME + ", " + method + ", " + args);
        }
    }

    /**
     * Run on UI thread, logging any exception thrown by the action
     * @param action
     */
    private void runSafelyOnUiThread(final Runnable action) {
        // An exception inside the action is logged instead of reaching the UI thread's looper.
        // configure, debugLog and the init methods call runOnUiThread directly and do not get this
        // protection.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    action.run();
                } catch (Exception e) {
                    Log.e(MANAGER_NAME, "Exception running command on UI thread: " + e.getMessage());
                }
            }
        });
    }


    /**
     * Configure Oneway SDK
     *
     * @param publishID game id
     */
    @SuppressLint("DefaultLocale")
    public void configure(final String publishID) {
        // When called off the UI thread this returns before configuration runs, so an immediate
        // isConfigured() call may not reflect it yet.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnewaySdk.configure(getActivity(),publishID);
            }
        });
    }

    /**
     * Print Oneway SDK logs
     *
     * @param isDebugLog enable debug log
     */
    public void debugLog(final boolean isDebugLog) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnewaySdk.setDebugMode(isDebugLog);
            }
        });
    }

    /**
     * Is OnewaySdk configured
     *
     * @return Boolean
     */
    public boolean isConfigured() {
        // Runs on the caller's thread with no UI-thread hop, unlike configure.
        return OnewaySdk.isConfigured();
    }

    /**
     * Is OnewaySdk device supported
     *
     * @return Boolean
     */
    public boolean isSupported() {
        return OnewaySdk.isSupported();
    }

    /**
     * Init rewarded Ad
     */
    public void initRewardedAd() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // init runs before the listener is attached. Calling this method again registers a
                // new listener object in place of the earlier one.
                OWRewardedAd.init(null);
                OWRewardedAd.setListener(new OWRewardedAdListener() {
                    @Override
                    public void onAdReady() {
                        UnitySendMessage("onRewardedAdReady", null);
                    }

                    @Override
                    public void onAdShow(String tag) {
                        UnitySendMessage("onRewardedAdShow", tag);
                    }

                    @Override
                    public void onAdClick(String tag) {
                        UnitySendMessage("onRewardedAdClick", tag);
                    }

                    @Override
                    public void onAdClose(String tag, OnewayAdCloseType onewayAdCloseType) {
                        // On Android, JSONObject.put with a null value removes the key, so a null
                        // tag yields only {"state":...}. The enum is written using its string
                        // form.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("tag", tag);
                            jsonObject.put("state", onewayAdCloseType);
                        } catch (Exception e) {
                            // If a put fails, the partly filled object is still sent below.
                            Log.i(MANAGER_NAME, "onAdFinish jsonObjectError");
                        }
                        UnitySendMessage("onRewardedAdClose", jsonObject.toString());
                    }

                    @Override
                    public void onSdkError(OnewaySdkError onewaySdkError, String err) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Errors from all three ad formats go to the same Unity method,
                            // onOneWaySDKDidError, so the method name alone does not say which
                            // format failed.
                            jsonObject.put("error", onewaySdkError);
                            jsonObject.put("message", err);
                        } catch (Exception e) {
                            Log.i(MANAGER_NAME, "onSdkError jsonObjectError");
                        }
                        UnitySendMessage("onOneWaySDKDidError", jsonObject.toString());
                    }
                });
            }
        });
    }

    /**
     * Is rewarded Ad ready
     * @return Boolean
     */
    public boolean isRewardedAdReady() {
        // Reads readiness on the caller's thread. By the time a later show call runs on the UI
        // thread, the result may have changed, which is why show checks again.
        return OWRewardedAd.isReady();
    }

    /**
     * Show rewarded Ad
     */
    public void showRewardedAd() {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is rechecked when the action actually runs. If no ad is loaded the
                // call is silently dropped and no show or close event follows.
                if (OWRewardedAd.isReady()) {
                    OWRewardedAd.show(getActivity());
                }
            }
        });
    }

    /**
     * Show rewarded Ad
     * @param tag For identification
     */
    public void showRewardedAd(final String tag) {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OWRewardedAd.isReady()) {
                    // The tag is handed to the SDK with the show request; the listener callbacks
                    // above receive a tag argument that is forwarded to Unity as-is.
                    OWRewardedAd.show(getActivity(),tag);
                }
            }
        });
    }

    /**
     * Init interstitial Ad
     */
    public void initInterstitialAd() {
        // Same sequence as initRewardedAd: init, then attach a listener. Events go to the
        // "onInterstitialAd..." Unity methods, and errors share onOneWaySDKDidError.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OWInterstitialAd.init(null);
                OWInterstitialAd.setListener(new OWInterstitialAdListener() {

                    @Override
                    public void onAdReady() {
                        UnitySendMessage("onInterstitialAdReady", null);
                    }

                    @Override
                    public void onAdShow(String tag) {
                        UnitySendMessage("onInterstitialAdShow", tag);
                    }

                    @Override
                    public void onAdClick(String tag) {
                        UnitySendMessage("onInterstitialAdClick", tag);
                    }

                    @Override
                    public void onAdClose(String tag, OnewayAdCloseType onewayAdCloseType) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("tag", tag);
                            jsonObject.put("state", onewayAdCloseType);
                        } catch (Exception e) {
                            Log.i(MANAGER_NAME, "onAdFinish jsonObjectError");
                        }
                        UnitySendMessage("onInterstitialAdClose", jsonObject.toString());
                    }

                    @Override
                    public void onSdkError(OnewaySdkError onewaySdkError, String err) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("error", onewaySdkError);
                            jsonObject.put("message", err);
                        } catch (Exception e) {
                            Log.i(MANAGER_NAME, "onSdkError jsonObjectError");
                        }
                        UnitySendMessage("onOneWaySDKDidError", jsonObject.toString());
                    }
                });
            }
        });
    }

    /**
     * Is interstitial Ad ready
     * @return Boolean
     */
    public boolean isInterstitialAdReady() {
        // Also read on the caller's thread, with no UI-thread hop.
        return OWInterstitialAd.isReady();
    }

    /**
     * Show interstitial Ad
     */
    public void showInterstitialAd() {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OWInterstitialAd.isReady()) {
                    // Same guard as the rewarded show: an unready ad means nothing is shown and
                    // nothing is sent to Unity.
                    OWInterstitialAd.show(getActivity());
                }
            }
        });
    }

    /**
     * Show interstitial Ad
     * @param tag For identification
     */
    public void showInterstitialAd(final String tag) {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OWInterstitialAd.isReady()) {
                    OWInterstitialAd.show(getActivity(),tag);
                }
            }
        });
    }

    /**
     * Init interstitial Image Ad
     */
    public void initInterstitialImageAd() {
        // Same sequence again for image interstitials, forwarding to the
        // "onInterstitialImageAd..." Unity methods.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OWInterstitialImageAd.init(null);
                OWInterstitialImageAd.setListener(new OWInterstitialImageAdListener() {
                    @Override
                    public void onAdReady() {
                        UnitySendMessage("onInterstitialImageAdReady", null);
                    }

                    @Override
                    public void onAdShow(String tag) {
                        UnitySendMessage("onInterstitialImageAdShow", tag);
                    }

                    @Override
                    public void onAdClick(String tag) {
                        UnitySendMessage("onInterstitialImageAdClick", tag);
                    }

                    @Override
                    public void onAdClose(String tag, OnewayAdCloseType onewayAdCloseType) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("tag", tag);
                            jsonObject.put("state", onewayAdCloseType);
                        } catch (Exception e) {
                            Log.i(MANAGER_NAME, "onAdFinish jsonObjectError");
                        }
                        // Close payload has the same shape as for the other formats, for example
                        // {"tag":"menu","state":...} when shown with tag "menu".
                        UnitySendMessage("onInterstitialImageAdClose", jsonObject.toString());
                    }

                    @Override
                    public void onSdkError(OnewaySdkError onewaySdkError, String err) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("error", onewaySdkError);
                            jsonObject.put("message", err);
                        } catch (Exception e) {
                            Log.i(MANAGER_NAME, "onSdkError jsonObjectError");
                        }
                        UnitySendMessage("onOneWaySDKDidError", jsonObject.toString());
                    }
                });
            }
        });
    }

    /**
     * Is interstitial Image Ad ready
     * @return Boolean
     */
    public boolean isInterstitialImageAdReady() {
        return OWInterstitialImageAd.isReady();
    }

    /**
     * Show interstitial Image Ad
     */
    public void showInterstitialImageAd() {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OWInterstitialImageAd.isReady()) {
                    // Dropped silently when not ready, like the other show methods.
                    OWInterstitialImageAd.show(getActivity());
                }
            }
        });
    }

    /**
     * Show interstitial image Ad
     * @param tag For identification
     */
    public void showInterstitialImageAd(final String tag) {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OWInterstitialImageAd.isReady()) {
                    OWInterstitialImageAd.show(getActivity(),tag);
                }
            }
        });
    }

    /**
     * Commit meta data
     * @param metaData json string
     */
    public void commitMetaData(final String metaData) {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null argument becomes the text "null", which is not a JSON object. Parsing
                // then throws JSONException, and only the category is committed.
                String jsonString = String.valueOf(metaData);
                // Uses the application context rather than the Activity itself.
                MetaData userData = new MetaData(getActivity().getApplicationContext());
                // Every pair from the JSON is stored under this one category.
                userData.setCategory("user");
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(jsonString);
                    Iterator<String> keys = myJsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // getString converts non-string values to text. For example
                        // {"level":3,"vip":true} stores "3" and "true", and a nested object is
                        // stored as its JSON text.
                        String value = myJsonObject.getString(key);
                        userData.set(key, value);
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, and execution continues to commit.
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so pairs set before the failing key are still
                // committed.
                userData.commit();
            }
        });
    }
}
