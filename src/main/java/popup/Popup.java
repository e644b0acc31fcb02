package popup;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class Popup implements JsonConvertible {
    public Activity activity;
    public JSONObject json;

    public Popup(Activity activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return json;
    }
}
