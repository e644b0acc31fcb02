package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseWidget extends FrameLayout {
    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
