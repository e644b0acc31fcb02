package startup;

import android.app.Activity;

public class StartupHelper {
    public Activity activity;

    public StartupHelper(Activity activity) {
        this.activity = activity;
    }
}
