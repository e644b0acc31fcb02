/*
 * Owns four ad modules, created together in the constructor, and drives all of them through pause,
 * resume and stop with one call each. The promo overlay and ad launcher are supplied later through
 * the setters. They start null and are checked before use, while the four modules are used without
 * checks. Taps are counted against MAX_TAPS, and only the taps that do not reset the counter query
 * the rewarded-ad manager.
 */
package app.session;

import android.app.Activity;
import android.widget.Toast;

import app.ads.BannerAdController;
import app.ads.OverlayPopup;
import app.ads.UnityAdsManager;
import app.ads.UpdateAdController;

import ads2.AdLauncher;

import module.BaseModule;

public class SessionModules extends BaseModule {

    public static final int TICK_INTERVAL = 1000;
	
    public static final int SHORT_DELAY = 420000;
    public static final int LONG_DELAY = 900000;
    public static final int MAX_TAPS = 2;

    public Activity activity;
    public app.promo.PromoManager overlay = null;
    public AdLauncher panel = null;
    /**
     * This stays between 0 and MAX_TAPS minus one, because onTap resets it instead of letting it
     * reach MAX_TAPS.
     */
    public int tapCount = 0;

    public UpdateAdController updateController = null;
    public UnityAdsManager adsManager = null;
    public BannerAdController bannerController = null;
    public OverlayPopup overlayPopup = null;

    public SessionModules(Activity activity) {
        this.activity = activity;
        initModules();
    }

    public final void initModules() {
        adsManager = new UnityAdsManager(activity);
        bannerController = new BannerAdController(activity);
        updateController = new UpdateAdController(activity);
        overlayPopup = new OverlayPopup(activity);
    }

    public void pauseAll() {
        bannerController.onPause();
        adsManager.hideOverlay();
        updateController.onPause();
        overlayPopup.dismissPopup();
    }

    public void resumeAll() {
        bannerController.onResume();
        adsManager.clearOverlayFlag();
        updateController.onResume();
        overlayPopup.showPopup();
    }

    public void stopAll() {
        adsManager.destroy();
        bannerController.onDestroy();
        updateController.onDestroy();
        overlayPopup.hidePopup();
    }

    @Override
    public void setPaused(boolean flag) {
        // A true flag dismisses the overlay and hides the panel before the interstitial call,
        // while false shows the overlay and destroys the panel. Either field may still be null if
        // its setter has not run.
        if (flag) {
            if (overlay != null) {
                overlay.dismiss();
            }
            if (panel != null) {
                panel.hide();
            }
            // adsManager needs no check because initModules always assigns it in the constructor.
            adsManager.onInterstitialLoaded();
        } else {
            if (overlay != null) {
                overlay.show();
            }
            if (panel != null) {
                panel.destroy();
            }
        }
    }

    public void setOverlay(app.promo.PromoManager o) {
        overlay = o;
    }

    public void setPanel(AdLauncher panel) {
        this.panel = panel;
    }

    // Every second tap only resets the counter; the other taps check the rewarded ad.
    public void onTap() {
        // With MAX_TAPS at 2 and a count of 0, the first tap finds 1 not equal to 2, raises the
        // count to 1 and checks the modules. The second tap finds 2 equal to 2 and resets the
        // count to 0 without checking.
        if (tapCount + 1 == MAX_TAPS) {
            tapCount = 0;
        } else {
            tapCount++;
            checkModules();
        }
    }

    public final void checkModules() {
        // checkRewardedOnResume is called only when isRewardedReady reports true, so a tap does
        // nothing to the ads manager otherwise.
        if (adsManager.isRewardedReady()) {
            adsManager.checkRewardedOnResume();
        }
    }

    public void showToast(String title, String message) {
        // The title and message are joined with a colon and space. The application context is
        // passed rather than the activity itself.
        Toast.makeText(activity.getApplicationContext(), title + ": " + message, Toast.LENGTH_SHORT).show();
    }
}
