/*
 * Wraps a SessionController created for the given activity and forwards each call to one
 * controller method: tick to onTap, suspend to stopAll, restore to pauseAll and release to
 * resumeAll.
 */
package app.session;

import android.app.Activity;

/**
 * Forwards lifecycle and tap calls to a {@link SessionController}.
 */
public class SessionProxy {

    public SessionController controller;

    public SessionProxy(Activity activity) {
        this.controller = new SessionController(activity);
    }

    public void tick() {
        controller.onTap();
    }

    public void suspend() {
        controller.stopAll();
    }

    public void restore() {
        controller.pauseAll();
    }

    public void release() {
        controller.resumeAll();
    }
}
