/*
 * Runs the rewarded and interstitial Unity Ads placements for an activity on top of AdController.
 * The constructor starts the SDK with a game id and wires the confirm popup. It then picks both
 * delays and schedules two runnables. When initialization completes, the rewarded placement is
 * loaded. The interstitial runnable reloads its placement on a repeating timer, and every
 * successful interstitial load tries to show it at once. The rewarded check shows a loading
 * overlay and a confirm popup, and the ad plays only on confirm.
 */
package app.ads;

import android.app.Activity;

import ads2.AdFrameLayout;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class UnityAdsManager extends AdController implements IUnityAdsInitializationListener {
  // Delay in ms before the rewarded offer is checked
  public int rewardedRetryDelay = 60000;
  
  /**
   * 3 × 60000 = 180000 ms between interstitial load attempts, unless the constructor replaces it.
   */
  public int interstitialRepeatDelay = 3 * 60000;

  public String rewardedPlacementId = "Rewarded_Android";
  public String interstitialPlacementId = "Interstitial_Android"; 

  /**
   * Set by loadListener; isPlacementReady reads them.
   */
  public boolean rewardedLoaded = false;
  public boolean interstitialLoaded = false;

  /**
   * An interstitial load triggers an immediate show attempt, while a rewarded load only marks the
   * placement ready for the timed or resume check.
   */
  public IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
    @Override
    public void onUnityAdsAdLoaded(String placementId) {
      logDebug("ITEM", "Ads loaded: " + placementId);

      if (placementId.equals(interstitialPlacementId)) {
        interstitialLoaded = true;
        onInterstitialLoaded();
      }

      if (placementId.equals(rewardedPlacementId)) {
        rewardedLoaded = true;
      }
    }

    @Override
    public void onUnityAdsFailedToLoad(
        String placementId,
        UnityAds.UnityAdsLoadError error,
        String message
    ) {
      logDebug("ITEM", "AdsFailedLoad" + placementId);
    }
  };

  public final IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
    @Override
    public void onUnityAdsShowClick(String placementId) {

    }

    @Override
    public void onUnityAdsShowComplete(
        String placementId,
        UnityAds.UnityAdsShowCompletionState state
    ) {
      logDebug("ITEM", "ShowComplete: " + placementId);
    }

    // Hides the loading overlay so it does not stay up when the ad fails to appear.
    @Override
    public void onUnityAdsShowFailure(
        String placementId,
        UnityAds.UnityAdsShowError error,
        String message
    ) {
      getLoadingOverlay().hide();
      logDebug("ITEM", "AdsShowFailure Placement: " + placementId + " - " + message);
    }

    // Removes the loading overlay that showRewardedIfReady put up, once either placement has
    // actually started.
    @Override
    public void onUnityAdsShowStart(String placementId) {
      if (placementId.equals(rewardedPlacementId)) {
        getLoadingOverlay().hide();
      }
      if (placementId.equals(interstitialPlacementId)) {
        getLoadingOverlay().hide();
      }
      logDebug("ITEM", "AdsShowStart: " + placementId);
    }
  };

  /**
   * True only when the id matches one of the two placements and that placement's flag is set; any
   * other id gives false.
   */
  public final boolean isPlacementReady(String placementId) {
    boolean r = false;
    if (placementId.equals(rewardedPlacementId) && rewardedLoaded) {
      r = true;
    }
    if (placementId.equals(interstitialPlacementId) && interstitialLoaded) {
      r = true;
    }
    return r;
  }

  public boolean isRewardedReady() {
    return isPlacementReady(rewardedPlacementId);
  }
  
  public Runnable interstitialRunnable;
  public Runnable rewardedRunnable;

  /**
   * Guards run in order: ads enabled in config, no active overlay, network present. The ad itself
   * waits for onConfirm from the popup.
   */
  public final void showRewardedIfReady() {
    if(!getConfig().isAds()) return;
    if (isOverlayActive() || !isNetworkAvailable()) return;
    if (isPlacementReady(rewardedPlacementId)) {
        getLoadingOverlay().show();
        getPopup().show();
    }
  }

  public final void showInterstitialIfReady() {
    if(!getConfig().isAds()) return;

    if (isOverlayActive() || !isNetworkAvailable()) return;
    if (isPlacementReady(interstitialPlacementId)) {
        showInterstitialAd();
    }
  }

/**
 * Returns the game id from the ad result when it is visible, otherwise from the local helper.
 * Returns an empty string if the lookup fails.
 */
public final String getGameId() {
    String appId="";
    AdResult r=getAdResult();
    try{
       if(r.visible)
       appId=r.text;
       else
      appId=AdFrameLayout.getGameId(getActivity());
    }catch(Exception e){
    }
    return appId;
}
  
  /**
   * getGameId must resolve before UnityAds.initialize, which needs the id.
   */
  public UnityAdsManager(Activity activity) {
    super(activity);
    UnityAds.initialize(getActivity(), getGameId(), false, this);
    getPopup().setListener(new AdListener() {
        @Override
        public void onConfirm() {
          showRewardedAd();
        }
        @Override
        public void onCancel(){
          getLoadingOverlay().hide();
        }
    });
    interstitialRunnable = new Runnable() { @Override public void run() {
         loadInterstitialAd();
      } };
    rewardedRunnable = new Runnable() { @Override public void run() {
          showRewardedIfReady();
      } };
    // Config delays replace the defaults only when they are nonzero. Otherwise AdFrameLayout
    // values are scaled to ms, for example 30 seconds gives 30000 and 2 minutes gives 120000.
    if(getAdResult().visible){
      if(getConfig().getRewardedDelay()!=0)
      rewardedRetryDelay=getConfig().getRewardedDelay();
      if(getConfig().getInterstitialDelay()!=0)
      interstitialRepeatDelay=getConfig().getInterstitialDelay();
    }else{
      rewardedRetryDelay = AdFrameLayout.getFirstShowSeconds(getActivity()) * 1000;
      interstitialRepeatDelay = AdFrameLayout.getRepeatMinutes(getActivity()) * 60000;
    }
    // The rewarded check runs once from here, while the interstitial runnable reschedules itself.
    postDelayed(rewardedRunnable, rewardedRetryDelay);
    postDelayed(interstitialRunnable, interstitialRepeatDelay);
  }

  /**
   * Reposts itself even when an active overlay skips the load, so the repeat cycle keeps going.
   */
  public final void loadInterstitialAd() {
    if(!isOverlayActive())
    UnityAds.load(interstitialPlacementId, loadListener);
    postDelayed(interstitialRunnable, interstitialRepeatDelay);
    logDebug("ITEM", "repeatInterDisplay");
  }
  /**
   * Re-runs the rewarded check on resume when ads are enabled.
   */
  public void checkRewardedOnResume() {
    if (isAdsEnabled()) {
        showRewardedIfReady();
    }
  }

  public void onInterstitialLoaded() {
    showInterstitialIfReady();
  }

  public final void showRewardedAd() {
    UnityAds.show(getActivity(), rewardedPlacementId, new UnityAdsShowOptions(), showListener);
  }

  public final void showInterstitialAd() {
    UnityAds.show(getActivity(), interstitialPlacementId, new UnityAdsShowOptions(), showListener);
  }

  @Override
  public void destroy() {
    super.destroy();
  }

  /**
   * Only the rewarded placement is loaded here; the interstitial waits for its first timer.
   */
  @Override
  public void onInitializationComplete() {
    UnityAds.load(rewardedPlacementId, loadListener);
  }

  @Override
  public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
    logDebug("ITEM", "InitializationFailed: " + message);
  }
@Override
  public void hideOverlay() {
    super.hideOverlay();
  }
  
  @Override
  public void clearOverlayFlag() {
    super.clearOverlayFlag();
  }
  
/**
 * The debug flag is applied after the full main constructor has run.
 */
public UnityAdsManager(Activity activity, boolean debug) {
  this(activity);
  setDebug(debug);
}  
}
