/*
 * Holds a static animator scale that tests may overwrite, and reads the device's animator duration
 * scale from global settings.
 */
package app.animation;

import android.content.ContentResolver;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimatorScale {
	
	public static float scale = 1.0f;
	
	@VisibleForTesting
	public static void setAnimatorScale(float _scale) {
		scale = _scale;
	}
	
	
	/**
	 * Returns 1.0 when the setting is absent; the static scale field is not consulted here.
	 */
	public float getAnimatorScale(@NonNull ContentResolver resolver) {
		return Settings.Global.getFloat(
				resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
	}
}
