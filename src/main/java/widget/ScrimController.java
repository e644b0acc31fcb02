package widget;

import android.view.View;

public interface ScrimController {
    void setViewVisible(View view, boolean visible);

    void setScrimColor(int color);
}
