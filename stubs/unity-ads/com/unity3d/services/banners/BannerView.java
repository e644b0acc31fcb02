// Stand-in for the Unity Ads SDK: a banner as a plain coloured view of the given size;
// load() marks it loaded, destroy() removes it from its parent.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private static final String TAG = "UnityAds";
    private final String placementId;
    public boolean loaded = false;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        setBackgroundColor(Color.DKGRAY);
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
        Log.i(TAG, "BannerView " + placementId + " " + size.width + "x" + size.height);
    }

    public void load() {
        Log.i(TAG, "banner load " + placementId);
        loaded = true;
    }

    public void destroy() {
        Log.i(TAG, "banner destroy " + placementId);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
