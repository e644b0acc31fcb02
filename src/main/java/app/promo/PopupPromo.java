/*
 * Shows two PopupWindow banners over an activity: a bottom-left one after FIRST_DELAY and a
 * top-centre one after SECOND_DELAY, each opening a link from PromoAssets.getLinks() with a view
 * intent when tapped. The constructor builds both popups, then posts the two show runnables on one
 * Handler. Each runnable sets bottomShown or topShown, so later showPopups calls redisplay only
 * banners whose delay has passed. dismissPopups hides both and leaves those flags set. destroy
 * also cancels pending shows and clears the banner click listeners.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import assets.PromoAssets;
import module.BaseModule;

public class PopupPromo {

    public Context context;
    public LayoutInflater inflater;
    public WindowManager windowManager;
    public WindowManager secondWindowManager;
    /**
     * Set once the bottom show runnable has run; showPopups checks it so that a banner never
     * appears before its delay.
     */
    public boolean bottomShown = false;
    public boolean topShown = false;
    public View bottomView;
    public View topView;
    public PopupWindow bottomPopup = null;
    public RelativeLayout bottomContent = null;
    public RelativeLayout topContent = null;
    public ImageButton closeButton;

    public ImageView topImage = null;
    public PopupWindow topPopup = null;

    public ImageView bottomImage = null;
    public ImageView rotatingIcon;
    public Activity activity;
    public static final String KEY = "Y29tLnNhbmRib3guZ2FtZQ==";
    /**
     * Delays in milliseconds: 5000 is 5 s for the bottom banner and 40000 is 40 s for the top one.
     */
    public static final int FIRST_DELAY = 5000;
    public static final int SECOND_DELAY = 40000;
    public Animation.AnimationListener animationListener;
    public Animation pulseAnimation;
    public TouchInterceptLayout topTouchLayout;
    public TouchInterceptLayout bottomTouchLayout;
    public Runnable showBottomRunnable;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper and posts
     * run there.
     */
    public Handler handler;
    public BaseModule listener;
    public Runnable showTopRunnable;
    public PopupPromo self;

    /**
     * context serves only dp conversion and the icon bitmap; views and popups are built with the
     * activity.
     */
    public PopupPromo(Context context, Activity activity, BaseModule listener) {
        this.context = context;
        this.activity = activity;
        this.self = this;
        this.listener = listener;
        initBeforeViews();
        this.handler = new Handler();

        // Both popups must exist before the runnables are posted, since those runnables use the
        // fields directly.
        buildBottomPopup();
        buildTopPopup();
        initAfterViews();

        showBottomRunnable = new Runnable() {
            @Override
            public void run() {
                if (bottomPopup != null) {
                    // BOTTOM|LEFT with zero offsets puts the banner in the corner; the 10 dp
                    // padding set in buildBottomPopup keeps it off the edges.
                    bottomPopup.showAtLocation(bottomContent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    bottomPopup.update();
                }
                // Set even when the popup is null; showPopups still checks for null on its own.
                bottomShown = true;
            }
        };

        // Shows the top popup, anchored to the decor view at top centre. It marks topShown so that
        // showPopups can bring it back after a dismiss.
        showTopRunnable = new Runnable() {
            @Override
            public void run() {
                if (topPopup != null) {
                    View parent = activity.getWindow().getDecorView();
                    topPopup.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    topPopup.update();
                }
                topShown = true;
            }
        };

        // The top runnable is posted first, but its longer delay makes the bottom banner appear
        // about 35 s before it.
        handler.postDelayed(showTopRunnable, SECOND_DELAY);
        // The bottom-left banner appears first, after FIRST_DELAY.
        handler.postDelayed(showBottomRunnable, FIRST_DELAY);

    }

    public final void initBeforeViews() {
    }

    public final void buildTopPopup() {

        topImage = new ImageView(activity);
        topImage.setPadding(0, 0, 0, 0);
        topImage.setImageBitmap(PromoAssets.getInstance(activity).getTopBanner());
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.setMargins(0, 0, 0, 0);
        topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topImage.setLayoutParams(topParams);
        // Tapping the top banner goes through openLink, which reads the top link.
        topImage.setOnClickListener(this::openLink);
        topPopup = new PopupWindow(activity);
        // Without clipping, the popup may extend past the screen edges instead of being pushed
        // inside.
        topPopup.setClippingEnabled(false);
        topPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        topPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        topPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        topContent = new RelativeLayout(activity);
        topContent.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams relativeParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topContent.setLayoutParams(relativeParams);
        topContent.addView(topImage);
        topPopup.setContentView(topContent);

    }

    public final void buildBottomPopup() {
        bottomImage = new ImageView(activity);
        bottomImage.setImageBitmap(PromoAssets.getInstance(activity).getBottomBanner());
        bottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read on each tap, so a change in the links object takes effect
                // without rebuilding.
                Uri uri = Uri.parse(PromoAssets.getLinks().getBottomLinkUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                self.activity.startActivity(intent);
            }
        });

        bottomPopup = new PopupWindow(activity);
        // Both dimensions wrap content, so the popup's size follows the banner bitmap plus
        // padding.
        bottomPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomPopup.setClippingEnabled(false);
        bottomPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomContent = new RelativeLayout(activity);
        // Padding of 10 dp at left and bottom: 20 px at density 2.0.
        bottomContent.setPadding(dpToPx(10), 0, 0, dpToPx(10));
        bottomContent.addView(bottomImage);
        bottomPopup.setContentView(bottomContent);
    }


    /**
     * Nests the icon in a horizontal LinearLayout inside a RelativeLayout, with 5 dp top and 10 dp
     * right/bottom margins. It also builds window params for a bottom-right overlay. Only
     * rotatingIcon is kept in a field.
     */
    public final void buildIconLayout() {
        ViewGroup.MarginLayoutParams rotatingIconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rotatingIconParams.setMargins(0, dpToPx(5), 0, 0);
        rotatingIcon = new ImageView(activity);
        rotatingIcon.setLayoutParams(rotatingIconParams);
        rotatingIcon.setImageBitmap(PromoAssets.getInstance(context).getIconImage());

        ViewGroup.MarginLayoutParams rotatingIconLLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rotatingIconLLParams.setMargins(0, 0, dpToPx(10), dpToPx(10));
        LinearLayout rotatingIconLL = new LinearLayout(activity);
        rotatingIconLL.setLayoutParams(rotatingIconLLParams);
        rotatingIconLL.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams rotatingRLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout rotatingIconRL = new RelativeLayout(activity);
        rotatingIconRL.setLayoutParams(rotatingRLParams);
        rotatingIconRL.setBackgroundResource(0);
        rotatingIconLL.addView(rotatingIcon);
        rotatingIconRL.addView(rotatingIconLL);

        WindowManager.LayoutParams rotatingParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, getWindowType(), WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        rotatingParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    }

    public final void initAfterViews() {
    }

    public final int dpToPx(int dp) {
        // Rounds dp times density: at density 1.5, dpToPx(10) is 15 and dpToPx(5) is 8 (7.5
        // rounded up).
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }


    public AnimationSet createIconAnimation() {
        // shareInterpolator true makes the linear interpolator apply to both child animations.
        AnimationSet frameAnimation = new AnimationSet(true);
        frameAnimation.setInterpolator(new LinearInterpolator());
        // Shrinks from full size to nothing over 1500 ms; the pivot values 50, 50 are absolute
        // pixels from the view's top-left.
        ScaleAnimation frameScaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, 50f, 50f);
        frameScaleAnimation.setDuration(1500);
        RotateAnimation frameRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        frameRotateAnimation.setDuration(500);
        // Each full turn takes 500 ms and repeats 3 more times, for 4 turns in all.
        frameRotateAnimation.setRepeatCount(3);
        frameAnimation.addAnimation(frameScaleAnimation);
        frameAnimation.addAnimation(frameRotateAnimation);
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // rotatingIcon must have been built by buildIconLayout before this set runs.
                // Clearing the animation first stops the finished transformation from staying
                // applied to the hidden icon.
                rotatingIcon.clearAnimation();
                rotatingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        frameAnimation.setAnimationListener(animationListener);
        return frameAnimation;

    }

    public final int getWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    public final void createPulseAnimation() {
        // Scales to half size and back about the absolute pixel point 50, 50.
        pulseAnimation = new ScaleAnimation(
                1f,    // Starting horizontal scale factor
                0.5f,  // Ending horizontal scale factor
                1f,    // Starting vertical scale factor
                0.5f,  // Ending vertical scale factor
                50f, // Pivot point X
                50f);// Pivot point Y

        pulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimation.setDuration(1000);
        // Repeats without end, 1000 ms each way, until the caller clears it.
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
    }

    public final void openLink(View v) {
        Uri uri = Uri.parse(PromoAssets.getLinks().getTopLinkUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        self.activity.startActivity(intent);
    }

    public void destroy() {
        // Dismissing first, then removing callbacks, means no banner is on screen and none can be
        // shown later by a pending runnable.
        dismissPopups();
        handler.removeCallbacksAndMessages(null);
        try {
            bottomImage.setOnClickListener(null);
            topImage.setOnClickListener(null);
        } catch (Exception e) {
        }
    }

    /**
     * The shown flags stay set, so showPopups can later restore exactly the banners that had
     * appeared.
     */
    public void dismissPopups() {
        if (bottomPopup != null)
            bottomPopup.dismiss();

        if (topPopup != null)
            topPopup.dismiss();
    }

    public void showPopups() {
        // Before the first delay nothing is shown; between 5 s and 40 s only the bottom banner
        // returns.
        if (bottomPopup != null && bottomShown) {
            bottomPopup.showAtLocation(bottomContent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            bottomPopup.update();
        }
        if (topPopup != null && topShown) {
            // The activity's decor view supplies the window the top banner is anchored to.
            View parent = activity.getWindow().getDecorView();
            topPopup.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            topPopup.update();
        }
    }


}
