package adconfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigJson
{
	/**
	 * Malformed text returns null, but valid JSON that is not an object still throws
	 * ClassCastException.
	 */
	public static JSONObject parseOrNull(String msg)
	{
		try {
			return (JSONObject) new JSONTokener(msg).nextValue();
		} catch (JSONException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static JSONObject parseJson(String msg) throws JSONException {
		return (JSONObject) new JSONTokener(msg).nextValue();
	}

	public static String toJsonText(JSONObject obj) {
		return obj.toString();
	}

	public static String toJsonString(PopupConfig cfg) {
		return toJsonText(cfg.toJson());
	}
}
