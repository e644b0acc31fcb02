/*
 * A FrameLayout that hands each touch event reaching it to an optional listener before normal
 * dispatch, so children still receive the event. setOnTouchListener stores the listener here
 * instead of on View, and the listener's return value is ignored, so it cannot consume events.
 */
package app.promo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TouchInterceptLayout extends FrameLayout {

    public static final String ID = "MTY5NjE4Mg==";
    public static final String APP_NAME = "McMusic";
    public View.OnTouchListener touchListener;

    public static String getID() {
        return ID;
    }


    public TouchInterceptLayout(Context context) {
        super(context);
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        touchListener = l;
    }
}
