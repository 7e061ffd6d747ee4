package mobi.oneway.sdk.data;

import android.content.Context;

import mobi.oneway.sdk.OnewaySdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's metadata: commit writes the entries as one JSON object's text under
 * the category's name, in the SharedPreferences file "mobi.oneway.sdk.metadata".
 */
public class MetaData {

    private final Context context;

    private final JSONObject entries = new JSONObject();

    private String category;

    public MetaData(Context context) {
        this.context = context;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void set(String key, String value) throws JSONException {
        entries.put(key, value);
    }

    public void commit() {
        context.getSharedPreferences("mobi.oneway.sdk.metadata", Context.MODE_PRIVATE)
                .edit().putString(category, entries.toString()).apply();
        OnewaySdk.log("commit metadata " + category + ": " + entries);
    }
}
