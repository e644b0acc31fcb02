/*
 * Counts launches in the activity's private preferences. After a countdown popup reports it has
 * finished, it builds a SessionModules instance, an ad launcher and a promo manager, and hands the
 * last two to the session. Lifecycle methods pass calls on only to those objects that already
 * exist, so each one is null-checked first. The ready flag decides whether a resume restarts the
 * countdown or opens the session directly. openSession checks opened, so repeated calls build the
 * objects only once.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.ads.CountdownProgressPopup;
import app.ads.GestureListener;

import ads2.AdLauncher;

/**
 * Counts launches and creates the session modules once the countdown has finished.
 */
public class SessionController {

    public static final String CLOSED_KEY = "cl";
	
    public SharedPreferences prefs;
    public Activity activity;
    public CountdownProgressPopup monitor;
    public Context appContext;
    public SessionModules session = null;
    public boolean opened = false;
    public boolean ready = true;
    public app.promo.PromoManager overlay;
    public AdLauncher panel;

    public SessionController(Activity activity) {
        this.activity = activity;
        appContext = this.activity.getApplicationContext();

        monitor = new CountdownProgressPopup(activity, new GestureListener() {
            @Override
            public void onFinished() {
                openSession();
                // ready is cleared after the session opens, so later resumes skip the countdown
                // and call openSession, which does nothing once opened is true.
                ready = false;
            }
        });

        countLaunch();
    }

    public final void countLaunch() {
        prefs = activity.getPreferences(Activity.MODE_PRIVATE);
        // With no stored value the default 0 gives a count of 1 on the first launch; each later
        // construction adds one.
        int count = prefs.getInt(CLOSED_KEY, 0) + 1;
        // commit writes synchronously on the calling thread, so the new count is stored before the
        // constructor returns.
        prefs.edit().putInt(CLOSED_KEY, count).commit();
    }

    public final boolean isOpened() {
        return opened;
    }

    public final void setOpened(boolean flag) {
        opened = flag;
    }

    public final void openSession() {
        // This check keeps a second countdown finish or a resume from replacing the existing
        // session, launcher and overlay.
        if (!isOpened()) {
            session = new SessionModules(activity);
            setOpened(true);

            panel = new AdLauncher(appContext, activity);
            overlay = new app.promo.PromoManager(activity, session);
            overlay.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlay.setPopupEnabled(true);
                    overlay.hide();
                    panel.hide();
                }
            });

            // The session receives the same overlay and panel the controller holds, so the
            // controller's lifecycle calls and the session's setPaused act on shared objects.
            session.setOverlay(overlay);
            session.setPanel(panel);
        }
    }

    public void onTap() {
        if (session != null) {
            session.onTap();
        }
    }

    public void stopAll() {
        if (null != session) {
            session.stopAll();
        }
        if (null != panel) {
            panel.show();
        }
        if (null != overlay) {
            overlay.destroy();
        }
        if (null != monitor) {
            monitor.hideOverlay();
        }
    }

    public void pauseAll() {
        if (null != session) {
            session.pauseAll();
        }
        if (null != panel) {
            panel.hide();
        }
        if (null != overlay) {
            overlay.dismiss();
        }
        if (null != monitor) {
            monitor.dismissPopup();
        }
    }

    public void resumeAll() {
        // This runs first so that a session opened here is resumed in the same call.
        resumeOrOpen();
        if (null != session) {
            session.resumeAll();
        }
        if (null != panel) {
            panel.destroy();
        }
        if (null != overlay) {
            overlay.show();
        }
    }

    public final void resumeOrOpen() {
        if (ready) {
            monitor.scheduleUpdate();
        } else {
            openSession();
        }
    }
}
