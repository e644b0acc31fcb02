package galvolor;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import annotation.NonNullArg;

/**
 * No-op defaults, so subclasses override only the hooks they need; isEnabled is true unless
 * overridden.
 */
public abstract class BaseInitializer
	extends BaseLibraryModule
	implements Initializer {

	public boolean isEnabled() {
		return true; // default implementation
	}

	@Override
	public void configure(@NonNullArg Context context, @NonNullArg GlideBuilder builder) {
		// default implementation
	}
}
