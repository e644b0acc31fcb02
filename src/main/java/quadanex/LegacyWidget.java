/*
 * A deprecated widget that adds nothing to BaseWidget; the context-only constructor delegates to
 * the two-argument one with null attributes.
 */
package quadanex;

import android.content.Context;
import android.util.AttributeSet;

import annotations.NonNull;
import annotations.Nullable;

import widgets.BaseWidget;

@Deprecated
public class LegacyWidget extends BaseWidget {
    public LegacyWidget(@NonNull Context context) {
        this(context, null);
    }

    public LegacyWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
