package adconfig;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import popup.JsonConvertible;
import popup.Popup;

/**
 * Ad and popup settings read from one JSON object and written back by toJson under the same keys,
 * so a config survives a save and reload.
 */
public class PopupConfig
{
	public static final String ACTIVE_KEY 		= "active";
	public static final String UPDATED_KEY 		= "updated";
	public static final String POPUPS_KEY 		= "popups";
	public static final String SERVERS_KEY 		= "servers";
	public static final String IS_RESUME_KEY 	= "is_resume";
	public static final String IS_ADS_KEY 		= "is_ads";
	public static final String INTERVAL_KEY 	= "interval";
	public static final String P_FIRST_UP_KEY 	= "p_first_up";
	public static final String P_REPEAT_UP_KEY 	= "p_repeat_up";

	public static final String PREVIOUS_POPUP_INDEX_KEY = "PREVIOUS_POPUP_INDEX";

	public static final String BANNER_ENABLED_KEY 		= "banner_enabled";
	public static final String BANNER_FIRST_SHOW_KEY 	= "banner_first_show";
	public static final String BANNER_REPEAT_SHOW_KEY 	= "banner_repeat_show";

	public static final String NO_SKIPPING_ENABLED_KEY 		= "no_skipping_enabled";
	public static final String NO_SKIPPING_FIRST_SHOW_KEY 	= "no_skipping_first_show";
	public static final String NO_SKIPPING_REPEAT_SHOW_KEY 	= "no_skipping_repeat_show";

	public static final String IS_SUB_UNITY_KEY 	= "is_sub_unity";
	public static final String SUB_UNITY_CODE_KEY 	= "sub_unity_code";
	public static final String SUB_UNITY_RATIO_KEY 	= "sub_unity_ratio";

	public static final String IS_SUB_ADMOB_KEY 	= "is_sub_admob";
	public static final String SUB_ADMOB_CODE_KEY 	= "sub_admob_code";
	public static final String SUB_ADMOB_RATIO_KEY 	= "sub_admob_ratio";

	public static final String IS_SUB_STASH_KEY 	= "is_sub_stash";
	public static final String SUB_STASH_CODE_KEY 	= "sub_stash_code";
	public static final String SUB_STASH_RATIO_KEY 	= "sub_stash_ratio";

	public boolean	active;
	public long 	updated;
	public boolean 	resume;
	public boolean 	ads;
	public int 		interval;
	public int 		pFirstUp;
	public int 		pRepeatUp;

	public boolean 	bannerEnabled;
	public int		bannerFirstShow;
	public int 		bannerRepeatShow;

	public boolean 	noSkippingEnabled;
	public int		noSkippingFirstShow;
	public int 		noSkippingRepeatShow;

	public boolean 	subUnity;
	public String 	subUnityCode;
	public int 		subUnityRatio;

	public boolean 	subAdmob;
	public String 	subAdmobCode;
	public int 		subAdmobRatio;

	public boolean 	subStash;
	public String 	subStashCode;
	public int 		subStashRatio;

	public List<Popup> popups;
	public List<String> servers;

	public Activity activity;

	public boolean isSubUnity()
	{
		return subUnity;
	}

	public final ArrayList<JSONObject> popupsToJson(List<Popup> popups) throws JSONException
	{
		final ArrayList<JSONObject> res = new ArrayList<>();
		for (JsonConvertible p: popups) {
			res.add(p.toJson());
		}
		return res;
	}

	/**
	 * These defaults serve only the constructor without JSON; the JSON constructor uses its own
	 * fallbacks, some different (noSkippingEnabled false, first show 180). Banner fields are not
	 * set here, so a new object keeps false and 0.
	 */
	public final void resetDefaults()
	{
		active = true;
		resume = false;
		ads = true;
		updated = 0;
		popups = null;
		servers = null;
		interval = 5;
		pFirstUp = 30;
		pRepeatUp = 15;

		noSkippingEnabled = true;
		noSkippingFirstShow = 60;
		noSkippingRepeatShow = 3 * 60;

		subUnity = false;
		subUnityCode = "";
		subUnityRatio = 10;

		subAdmob = false;
		subAdmobCode = "";
		subAdmobRatio = 10;

		subStash = false;
		subStashCode = "";
		subStashRatio = 5;
	}

	public PopupConfig(Activity activity)
	{
		this.activity = activity;
		resetDefaults();
	}

	/**
	 * Every field has a fallback, so missing keys never throw, but obj itself must be non-null.
	 * popups and servers stay null when their keys are absent.
	 */
	public PopupConfig(Activity activity, JSONObject obj)
	{
		this.activity = activity;

		active = obj.optBoolean(ACTIVE_KEY, true);
		updated = obj.optLong(UPDATED_KEY, 0);

		this.interval = obj.optInt(INTERVAL_KEY, 5);

		resume = obj.optBoolean(IS_RESUME_KEY, false);

		ads = obj.optBoolean(IS_ADS_KEY, true);

		pFirstUp = obj.optInt(P_FIRST_UP_KEY, 30);

		pRepeatUp = obj.optInt(P_REPEAT_UP_KEY, 15);

		bannerEnabled = obj.optBoolean(BANNER_ENABLED_KEY, false);

		bannerFirstShow = obj.optInt(BANNER_FIRST_SHOW_KEY, 60);

		bannerRepeatShow = obj.optInt(BANNER_REPEAT_SHOW_KEY, 2 * 60);

		noSkippingEnabled = obj.optBoolean(NO_SKIPPING_ENABLED_KEY, false);

		noSkippingFirstShow = obj.optInt(NO_SKIPPING_FIRST_SHOW_KEY, 3 * 60);

		noSkippingRepeatShow = obj.optInt(NO_SKIPPING_REPEAT_SHOW_KEY, 4 * 60);

		subUnity = obj.optBoolean(IS_SUB_UNITY_KEY, false);
		subUnityCode = obj.optString(SUB_UNITY_CODE_KEY, "");
		subUnityRatio = obj.optInt(SUB_UNITY_RATIO_KEY, 10);

		subAdmob = obj.optBoolean(IS_SUB_ADMOB_KEY, false);
		subAdmobCode = obj.optString(SUB_ADMOB_CODE_KEY, "");
		subAdmobRatio = obj.optInt(SUB_ADMOB_RATIO_KEY, 10);

		subStash = obj.optBoolean(IS_SUB_STASH_KEY, false);
		subStashCode = obj.optString(SUB_STASH_CODE_KEY, "");
		subStashRatio = obj.optInt(SUB_STASH_RATIO_KEY, 5);

		// If the popups array fails to parse, servers are not read either and both stay null; the
		// error is only printed.
		try {
			if (obj.has(POPUPS_KEY)) {
				popups = parsePopups(obj.getJSONArray(POPUPS_KEY));
			}
			if (obj.has(SERVERS_KEY)) {
				servers = parseServers(obj.getJSONArray(SERVERS_KEY));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject toJson()
	{
		JSONObject obj = new JSONObject();
		try
		{
			obj.put(ACTIVE_KEY, active);

			obj.put(UPDATED_KEY, updated);
			obj.put(IS_RESUME_KEY, resume);
			obj.put(IS_ADS_KEY, ads);
			obj.put(INTERVAL_KEY, interval);
			obj.put(P_FIRST_UP_KEY, pFirstUp);
			obj.put(P_REPEAT_UP_KEY, pRepeatUp);

			obj.put(BANNER_ENABLED_KEY, bannerEnabled);
			obj.put(BANNER_FIRST_SHOW_KEY, bannerFirstShow);
			obj.put(BANNER_REPEAT_SHOW_KEY, bannerRepeatShow);

			obj.put(NO_SKIPPING_ENABLED_KEY, noSkippingEnabled);
			obj.put(NO_SKIPPING_FIRST_SHOW_KEY, noSkippingFirstShow);
			obj.put(NO_SKIPPING_REPEAT_SHOW_KEY, noSkippingRepeatShow);

			obj.put(IS_SUB_UNITY_KEY, subUnity);
			obj.put(SUB_UNITY_CODE_KEY, subUnityCode);
			obj.put(SUB_UNITY_RATIO_KEY, subUnityRatio);

			obj.put(IS_SUB_ADMOB_KEY, subAdmob);
			obj.put(SUB_ADMOB_CODE_KEY, subAdmobCode);
			obj.put(SUB_ADMOB_RATIO_KEY, subAdmobRatio);

			obj.put(IS_SUB_STASH_KEY, subStash);
			obj.put(SUB_STASH_CODE_KEY, subStashCode);
			obj.put(SUB_STASH_RATIO_KEY, subStashRatio);

			// Null lists are left out rather than written empty, so reading the output back keeps
			// them null.
			if (popups != null)
				obj.put(POPUPS_KEY, new JSONArray(popupsToJson(popups)));

			if (servers != null)
				obj.put(SERVERS_KEY, new JSONArray(servers));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * Converts parsed JSON to popup objects.
	 */
	public final ArrayList<Popup> parsePopups(JSONArray jsonArray) throws JSONException
	{
		// Any entry that is not a JSON object throws and discards the whole list.
		final ArrayList<Popup> popups = new ArrayList<>();

		for (int i = 0; i < jsonArray.length(); ++i) {
			popups.add(new Popup(activity, jsonArray.getJSONObject(i)));
		}
		return popups;
	}

	public final List<String> parseServers(JSONArray jsonArray) throws JSONException
	{
		final List<String> servers = new ArrayList<>();

		for (int i = 0; i < jsonArray.length(); ++i) {
			// Non-string entries are converted to text instead of failing.
			servers.add(jsonArray.optString(i));
		}
		return servers;
	}

	public int getBannerFirstShow()
	{
		return bannerFirstShow;
	}

	public int getBannerRepeatShow()
	{
		return bannerRepeatShow;
	}

	/**
	 * Returns the first popup from the list or {@link PopupFallback#getEmptyPopup()}.
	 */
	public Popup getFirstPopup()
	{
		// May return null, since the fallback returns null.
		if (popups != null && !popups.isEmpty())
			return popups.get(0);
		else
			return PopupFallback.getEmptyPopup();
	}

	public int getPFirstUp() {
		return pFirstUp;
	}

	public int getInterval() {
		return interval;
	}

	public int getNoSkippingFirstShow()
	{
		return noSkippingFirstShow;
	}

	public int getNoSkippingRepeatShow() {
		return noSkippingRepeatShow;
	}

	/**
	 * Stored in this activity's own preferences. It is 0 when nothing was saved yet, so the first
	 * pick avoids index 0.
	 */
	public final int getPreviousPopupIndex() {
		SharedPreferences spf = activity.getPreferences(Activity.MODE_PRIVATE);
		return spf.getInt(PREVIOUS_POPUP_INDEX_KEY, 0);
	}

	/**
	 * Draws until the index differs from the saved one, then saves it, so the same popup never
	 * shows twice in a row. For example, with three popups and previous index 1 the result is 0 or
	 * 2. Needs at least two popups; pickPopup returns early for one.
	 */
	public final int pickRandomPopupIndex() {
		final Random random = new Random();
		int index = random.nextInt(popups.size());
		while (getPreviousPopupIndex() == index) {
			index = random.nextInt(popups.size());
		}

		savePreviousPopupIndex(index);

		return index;
	}

	public final void savePreviousPopupIndex(int index) {
		// apply writes to disk in the background, but the next getPreviousPopupIndex sees the
		// value straight away.
		activity.getPreferences(Activity.MODE_PRIVATE).edit().putInt(PREVIOUS_POPUP_INDEX_KEY,
				index).apply();
	}

	/*
	 * pick a popup other than the one shown previously
	 */
	public Popup pickPopup()
	{
		// popups must be non-null here; an empty list returns the fallback, which is null.
		if (!popups.isEmpty()) {

			if (popups.size() == 1) return popups.get(0);

			final int index = pickRandomPopupIndex();

			return popups.get(index);
		} else {
			return PopupFallback.getFallbackPopup();
		}
	}

	public void setPRepeatUp(int pRepeatUp)
	{
		this.pRepeatUp = pRepeatUp;
	}

	public int getPRepeatUp() {
		return pRepeatUp;
	}

	/** pFirstUp seconds in ms. */
	public int getRewardedDelay() {
		return pFirstUp * 1000;
	}

	/** pRepeatUp minutes in ms. */
	public int getInterstitialDelay() {
		return pRepeatUp * 60000;
	}

	public List<String> getServers() {
		return servers;
	}

	public String getSubAdmobCode() {
		return subAdmobCode;
	}

	public int getSubAdmobRatio() {
		return subAdmobRatio;
	}

	public String getSubStashCode()
	{
		return subStashCode;
	}

	public int getSubStashRatio()
	{
		return subStashRatio;
	}

	public String getSubUnityCode()
	{
		return subUnityCode;
	}

	public int getSubUnityRatio()
	{
		return subUnityRatio;
	}

	public boolean isActive()
	{
		return active;
	}

	public boolean isAds()
	{
		return ads;
	}

	public boolean isBannerEnabled()
	{
		return bannerEnabled;
	}

	public boolean isNoSkippingEnabled()
	{
		return noSkippingEnabled;
	}

	/**
	 * True for an empty list too; only a missing popups key gives false.
	 */
	public boolean hasPopups()
	{
		return popups != null;
	}

	public boolean isResume()
	{
		return resume;
	}

	public boolean isSubAdmob()
	{
		return subAdmob;
	}

	public boolean isSubStash()
	{
		return subStash;
	}
}
