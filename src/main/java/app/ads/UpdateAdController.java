package app.ads;

import android.app.Activity;

/**
 * Asks the shared ConfigHandler for config updates every config interval (minutes) while resumed.
 */
public class UpdateAdController extends AdController {

	public Runnable updateRunnable;

	public UpdateAdController(Activity activity) {
		super(activity);
		updateRunnable = new Runnable() {
			@Override
			public void run() {
				configHandler.checkUpdates();
				postDelayed(updateRunnable, getConfig().getInterval() * 60000);
			}
		};
		onResume();
	}

	public void onResume() {
		handler.removeCallbacks(updateRunnable);
		postDelayed(updateRunnable, getConfig().getInterval() * 60000);
	}

	public void onPause() {
		handler.removeCallbacks(updateRunnable);
	}

	public void onDestroy() {
		destroy();
	}
}
