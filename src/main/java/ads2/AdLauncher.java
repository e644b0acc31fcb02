/*
 * A thin wrapper that creates one AdManager and passes show, hide and destroy straight to it;
 * setupActivity forwards to the static AdManager.prepare.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

public class AdLauncher {

    public AdManager manager;

    public AdLauncher(Context context, Activity activity) {
        manager = new AdManager(context, activity);
    }

    public static void setupActivity(Activity activity) {
        AdManager.prepare(activity);
    }

    public void show() {
        manager.show();
    }

    public void hide() {
        manager.hide();
    }

    public void destroy() {
        manager.destroy();
    }
}
