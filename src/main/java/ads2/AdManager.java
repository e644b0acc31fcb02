/*
 * Holds the context, the activity, the view references and the enabled, visible and hidden flags
 * for an overlay ad. The constructor starts it enabled, not visible and not hidden. getOverlayType
 * picks the window type an overlay uses on the running Android version.
 */
package ads2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

public class AdManager {


    public Context context;
    public Activity activity;
    public boolean enabled;
    public boolean visible;
    public AdManager self;
    public Handler handler;

    public LayoutInflater inflater;
    public AdFrameLayout adView;
    public View rootView;
    public WindowManager windowManager;
    public ImageButton expandButton;
    public ImageButton minimizeButton;
    public boolean hidden;
    public AdConfig settings;
    public Runnable hideRunnable;

    public static final String PACKAGE_KEY = "Y29tLnNhbmRib3guZ2FtZQ==";
    public static final int SHOW_DELAY_MS = 2000;

    public AdManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.hidden = false;
        this.self = this;
        this.enabled = true;
        this.visible = false;

    }

    public static void prepare(Activity activity) {


    }

    public void show() {

    }
    public void hide() {

    }

    public void destroy() {


    }

    public final void setup() {

    }

    /**
     * From Android 8.0 (API 26) apps can no longer use TYPE_PHONE for overlays, so this returns
     * TYPE_APPLICATION_OVERLAY there and TYPE_PHONE on older versions.
     */
    public final int getOverlayType()
    {
        int result = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return result;
    }

}
