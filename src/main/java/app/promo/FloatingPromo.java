/*
 * Shows a full-screen, dimmed overlay window with a title image, a promo image and a close button,
 * and reports taps on them to a BaseModule listener. The constructor builds the view tree, adds it
 * to the WindowManager hidden, wires the clicks, and posts a runnable that makes the promo image
 * visible after SHOW_DELAY. setVisible shows or hides the overlay and attaches the shake animation
 * to the promo image. destroy takes the overlay out of the window and cancels pending posts, and
 * attachToWindow can add it back. On Android O and later the window uses the application-overlay
 * type, and the phone type before that.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import assets.PromoAssets;
import module.BaseModule;

public class FloatingPromo {

    public Context context;
    public LayoutInflater inflater;
    public WindowManager windowManager;
    /**
     * Dimmed RelativeLayout root made by buildViews; it lives inside container, which is what the
     * window manager holds.
     */
    public View floatingView;
    public ImageView closeImage;
    public ImageView promoImage;

    public Activity activity;
    public BaseModule listener;
    public Handler handler;
    /**
     * Window-level root; its visibility decides whether the whole overlay is on screen.
     */
    public TouchInterceptLayout container;
    /**
     * Lets the anonymous listeners reach this instance's listener field.
     */
    public FloatingPromo self;
    public Runnable showRunnable;
    public Animation shakeAnimation;
    /**
     * Milliseconds before the promo image appears: 5000 is 5 s after construction.
     */
    public static final int SHOW_DELAY = 5000;

    public FloatingPromo(Activity activity, BaseModule listener){
        // Application context serves system services and resources; the views themselves are
        // created with the activity.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.self = this;
        this.listener = listener;
        // container must exist before buildViews, which fills it and adds it to the window.
        container = new TouchInterceptLayout(context);
        this.handler = new Handler();

        buildViews();
        createShakeAnimation();
        // Needs promoImage and closeImage, so it must run after buildViews.
        setClickListeners();
        showRunnable = new Runnable() {
            @Override
            public void run() {
                // promoImage is set by buildViews, so this only skips the show if the field was
                // later cleared.
                if (promoImage != null) {
                        promoImage.setVisibility(View.VISIBLE);
                }
            }
        };
        // Stays queued on handler until it fires or destroy removes all callbacks.
        handler.postDelayed(showRunnable, SHOW_DELAY);
    }

    public final void attachToWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inflater = LayoutInflater.from(context);
        // floatingView is re-added only when detached, so repeated calls don't add it twice.
        if (floatingView.getParent() == null)
            container.addView(floatingView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, getWindowType(),
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        // FILL stretches the window over the whole screen.
        params.gravity = Gravity.FILL;
        // The overlay always comes back hidden; setVisible(true) is needed to show it.
        container.setVisibility(View.GONE);
        // Construction already adds the container; after destroy it is added again.
        if (container.getParent() == null)
            windowManager.addView(container, params);
    }

    public final void buildViews() {
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        // At density 2.0 this gives 120 px left and right and 40 px above the promo image.
        imageParams.setMargins(dp(60), dp(20), dp(60), 0);
        RelativeLayout.LayoutParams closeImageParams = new RelativeLayout.LayoutParams(dp(32), dp(32));
        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImageParams.setMargins(0, dp(10), dp(10), 0);

        // The column is a fixed 250 dp wide and centred both ways in the dimmed layer.
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(dp(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        columnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        columnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        ImageView titleImage = new ImageView(activity);
        titleImage.setLayoutParams(titleParams);
        titleImage.setAdjustViewBounds(true);
        titleImage.setImageBitmap(PromoAssets.getInstance(context).getTitleImage());

        promoImage = new ImageView(activity);
        promoImage.setAdjustViewBounds(true);
        promoImage.setLayoutParams(imageParams);
        promoImage.setImageBitmap(PromoAssets.getInstance(context).getPromoImage());
        promoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        closeImage = new ImageView(activity);
        closeImage.setAdjustViewBounds(true);
        closeImage.setLayoutParams(closeImageParams);
        closeImage.setImageBitmap(PromoAssets.getInstance(context).getCloseImage());
        closeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        LinearLayout column = new LinearLayout(activity);
        column.setLayoutParams(columnParams);
        column.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout cont = new RelativeLayout(activity);
        cont.setLayoutParams(containerParams);
        // Alpha 0x7f is 127 of 255, so black at about half opacity over the app below.
        cont.setBackgroundColor(Color.parseColor("#7f000000"));

        column.addView(titleImage);
        column.addView(promoImage);
        cont.addView(column);
        // Added after the column, so the close button draws on top at the top-right corner.
        cont.addView(closeImage);

        // NOT_FOCUSABLE keeps key focus with the app; TRANSLUCENT lets the half-transparent
        // background show what lies beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, getWindowType(),
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);

        floatingView = cont;
        container.addView(cont,containerParams);
        // Added hidden, so nothing is seen until setVisible(true).
        container.setVisibility(View.GONE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(container, params);

    }

    public final void setClickListeners() {
        promoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A promo tap reports true and leaves the overlay up; a close tap hides it and
                // reports false.
                self.listener.onPromoResult(true);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.setVisibility(View.GONE);
                self.listener.onPromoResult(false);
            }
        });
    }

    /**
     * Converts dp to pixels. At density 3.0, dp(60) gives 180 px and dp(32) gives 96 px.
     */
    public final int dp(int dips) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dips * density);
    }

    public final int getWindowType() {
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used only
        // on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    public void hideContainer(){
        container.setVisibility(View.GONE);
    }

    public final void createShakeAnimation(){
        // Swings from -5 to +5 degrees about the image centre.
        shakeAnimation = new RotateAnimation(
                -5, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        shakeAnimation.setDuration(70);
        // 70 ms per swing, repeated 5 times in reverse mode: 6 swings, about 420 ms.
        shakeAnimation.setRepeatCount(5);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
    }


    public void onReady() {
    }

    /**
     * Hides the overlay, removes it from the window manager and cancels the pending image show. Any
     * exception while clearing the promo click listener is ignored.
     */
    public void destroy() {
        hideContainer();
        // container must be attached here, so after one destroy, attachToWindow must run before
        // destroy is called again.
        windowManager.removeViewImmediate(container);
        // A null token removes every callback and message, including showRunnable if it has not
        // yet fired.
        handler.removeCallbacksAndMessages(null);
        try {
            promoImage.setOnClickListener(null);
        } catch (Exception e) {
        }
    }

    public void setVisible(boolean v) {
        // Showing the overlay before SHOW_DELAY leaves the promo image still hidden until
        // showRunnable runs.
        container.setVisibility(v ? View.VISIBLE : View.GONE);
        if(v){
            // The animation is attached rather than started; it plays when the image is next
            // drawn.
            promoImage.setAnimation(shakeAnimation);
        }
    }
}
