/*
 * A deprecated view that only forwards its constructors to BaseView; the one-argument form passes
 * a null attribute set.
 */
package quadanex;

import android.content.Context;
import android.util.AttributeSet;

import views.BaseView;

@Deprecated
public class LegacyView extends BaseView {
    public LegacyView(Context context) {
        this(context, null);
    }

    public LegacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
