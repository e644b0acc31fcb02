/*
 * A FrameLayout that passes every touch it dispatches to one stored listener before normal
 * dispatch, plus static helpers that supply scheduling values. getGameId reads the app manifest
 * meta-data and falls back to a fixed value. getFirstShowSeconds and getRepeatMinutes parse fixed
 * strings and fall back to defaults when the parsed number is zero or less.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class AdFrameLayout extends FrameLayout
{
    public static final String LOCAL_ID = "MTY5NjE4Mg==";

    public static final String PUBLISHER_ID = "MzkxNTEzOQ==";

    public static final String LOG_TAG = "McMusic";

    public AdFrameLayout(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }
    public AdFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdFrameLayout(Context context) {
        super(context);
    }

    public static String getGameId(Activity activity) {
        // The host app sets the id as <meta-data android:name="UNITY_ADS_GAME_ID"> in its manifest.
        String gameId = null;
        try {
            // A missing package leaves gameId null, and a manifest without meta-data gives a null
            // metaData; the check below handles both cases.
            Bundle meta = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            gameId = meta == null ? null : meta.getString("UNITY_ADS_GAME_ID");
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A null or blank id logs an error and returns the fallback.
        if (gameId != null && !gameId.isBlank()) {
            return gameId;
        }
        Log.e(LOG_TAG, "UNITY_ADS_GAME_ID not set");
        return "0000000";
    }

    /**
     * The activity argument is not read. The string is fixed at "30", so the parse gives 30 and
     * the method returns 30. The 60-second default applies only if the string were blank or parsed
     * to zero or less, and a non-numeric string would throw NumberFormatException.
     */
    public static int getFirstShowSeconds(Activity activity) {
        var unityFirstShow = "30";
        if (!unityFirstShow.isBlank()) {
            var seconds = Integer.parseInt(unityFirstShow);
            if (seconds > 0)
                return seconds;
        }
        Log.e(LOG_TAG, "UNITY_FIRST_SHOW not set. Default 60 sec");
        return 60;
    }

    /**
     * Same pattern without the blank check: "4" parses to 4 minutes, and a value of zero or less
     * would return 5.
     */
    public static int getRepeatMinutes(Activity activity) {
        var unityRepeatShow = "4";
        var minutes = Integer.parseInt(unityRepeatShow);
        if (minutes > 0)
            return minutes;
        Log.e(LOG_TAG, "UNITY_REPEAT_SHOW not set. Default 5 min");
        return 5;
    }

    public static String getID()  {
        return LOCAL_ID;
    }


    /**
     * Filled by setOnTouchListener, which keeps the listener here instead of handing it to the
     * base View.
     */
    public View.OnTouchListener touchListener;
    /**
     * The listener's return value is ignored, so it can watch touches but cannot consume them;
     * super still dispatches every event to the children.
     */
    @Override
    public boolean dispatchTouchEvent (MotionEvent event) {
        if (touchListener != null)
            touchListener.onTouch(this, event);
        return super.dispatchTouchEvent(event);
    }
    @Override
    public void setOnTouchListener (View.OnTouchListener listener) {
        touchListener = listener;
    }
}
