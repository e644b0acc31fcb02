package app.animation;

import android.content.ContentResolver;
import android.provider.Settings;

import l.O_2;
import l.d0_2;
import l.n0_2;

@d0_2(d0_2.a_2.LIBRARY_GROUP)
public class AnimatorScale {
	
	public static float scale = 1.0f;
	
	@n0_2
	public static void setAnimatorScale(float _scale) {
		scale = _scale;
	}
	
	
	/**
	 * Reads the system animator duration scale, defaulting to 1.0. The static field is not read or
	 * changed here.
	 */
	public float getAnimatorScale(@O_2 ContentResolver resolver) {

		float scale = android.provider.Settings.Global.getFloat(
				resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
		
		return scale;
	}
}
