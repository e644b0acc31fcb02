package galvolor;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import annotation.NonNullArg;

/**
 * Hook handed the GlideBuilder so an implementation can set options on it.
 */
@Deprecated
public interface Initializer {

	void configure(@NonNullArg Context context, @NonNullArg GlideBuilder builder);
}
