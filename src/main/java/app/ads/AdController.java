package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

import adconfig.ConfigHandler;
import adconfig.PopupConfig;

/**
 * Base of the ad modules: the activity, its one shared ConfigHandler, the loading overlay, the
 * rewarded-ad popup and a main-looper handler.
 */
public class AdController {

	/** One ConfigHandler per activity, made by the first controller and shared by the others. */
	public static final Map<Activity, ConfigHandler> configHandlers = new WeakHashMap<>();

	public Activity activity;
	public ConfigHandler configHandler;
	public Handler handler = new Handler(Looper.getMainLooper());
	public ProgressDialog loadingOverlay = null;
	public AdPopup popup = null;
	public boolean overlayActive = false;
	public boolean debug = false;

	public AdController(Activity activity) {
		this.activity = activity;
		configHandler = configHandlers.get(activity);
		if (configHandler == null) {
			configHandler = new ConfigHandler(activity);
			configHandlers.put(activity, configHandler);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public PopupConfig getConfig() {
		return configHandler.getConfig();
	}

	public boolean isAdsEnabled() {
		return configHandler.isAdsEnabled();
	}

	public AdResult getAdResult() {
		PopupConfig config = getConfig();
		return new AdResult(config.isSubUnity(), config.getSubUnityCode());
	}

	public ProgressDialog getLoadingOverlay() {
		if (loadingOverlay == null) {
			loadingOverlay = new ProgressDialog(activity);
			loadingOverlay.setMessage("Loading...");
			loadingOverlay.setCancelable(false);
			loadingOverlay.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					overlayActive = true;
				}
			});
		}
		return loadingOverlay;
	}

	public boolean isOverlayActive() {
		return overlayActive;
	}

	public void hideOverlay() {
		if (loadingOverlay != null) {
			loadingOverlay.hide();
		}
	}

	public void clearOverlayFlag() {
		overlayActive = false;
	}

	public AdPopup getPopup() {
		if (popup == null) {
			popup = new AdPopup(activity);
		}
		return popup;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void postDelayed(Runnable runnable, int delay) {
		handler.postDelayed(runnable, delay);
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void logDebug(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		if (loadingOverlay != null) {
			loadingOverlay.dismiss();
		}
		if (popup != null) {
			popup.dismiss();
		}
	}
}
