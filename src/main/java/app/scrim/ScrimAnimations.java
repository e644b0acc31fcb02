/*
 * Fades a scrim from its base translucent black to fully transparent, then resets it for the next
 * use. The update listener turns each frame's animated fraction into an alpha that moves from the
 * base alpha toward zero. The end listener hides the scrim view and puts back the full color. Both
 * work only through the ScrimController they are given.
 */
package app.scrim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

import widget.ScrimController;

import anim.ColorEvaluator;

/**
 * Animations for a scrim color.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ScrimAnimations {

    @NonNull
    public static Animator.AnimatorListener createHideListener(
            @NonNull final ScrimController callback, @NonNull final View scrimView) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The color is reset after the view is hidden, so the next time the scrim is shown
                // it starts at full strength rather than at the faded-out color.
                callback.setViewVisible(scrimView, false);
                callback.setScrimColor(SCRIM_COLOR);
            }
        };
    }

    public static final int SCRIM_COLOR = 0x99000000;
    /**
     * This is derived from SCRIM_COLOR's alpha byte, so changing SCRIM_COLOR also changes where
     * the fade starts.
     */
    public static final int SCRIM_ALPHA = Color.alpha(SCRIM_COLOR);

    @NonNull
    public static ValueAnimator.AnimatorUpdateListener createFadeListener(@NonNull final ScrimController callback) {
        return animation -> applyFade(callback, animation);
    }

    public static void applyFade(ScrimController callback, ValueAnimator animation) {
        // getAnimatedFraction already has the animator's interpolator applied, so the alpha
        // follows the animator's easing whatever values it animates.
        float progress = animation.getAnimatedFraction();
        int alpha = ColorEvaluator.lerp(SCRIM_ALPHA, 0, progress);
        callback.setScrimColor(ColorUtils.setAlphaComponent(SCRIM_COLOR, alpha));
    }
}
