package app.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * A Unity banner at the bottom of the activity when the config enables it: loaded after the
 * config's first-show seconds, then reloaded every repeat-show seconds while resumed.
 */
public class BannerAdController extends AdController {

	public static final String PLACEMENT_ID = "Banner_Android";

	public BannerView bannerView = null;
	public Runnable loadRunnable;

	public BannerAdController(Activity activity) {
		super(activity);
		loadRunnable = new Runnable() {
			@Override
			public void run() {
				bannerView.load();
				postDelayed(loadRunnable, getConfig().getBannerRepeatShow() * 1000);
			}
		};
		onResume();
	}

	public void onResume() {
		// The config is read again here, so a config that arrived after the start takes effect.
		if (!getConfig().isBannerEnabled()) return;
		if (bannerView == null) {
			bannerView = new BannerView(activity, PLACEMENT_ID, new UnityBannerSize(320, 50));
			activity.addContentView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
		bannerView.setVisibility(View.VISIBLE);
		handler.removeCallbacks(loadRunnable);
		postDelayed(loadRunnable, getConfig().getBannerFirstShow() * 1000);
	}

	public void onPause() {
		handler.removeCallbacks(loadRunnable);
		if (bannerView != null) {
			bannerView.setVisibility(View.GONE);
		}
	}

	public void onDestroy() {
		destroy();
		if (bannerView != null) {
			bannerView.destroy();
		}
	}
}
