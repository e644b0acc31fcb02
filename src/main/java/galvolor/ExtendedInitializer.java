package galvolor;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import annotation.NonNullArg;

/**
 * Combines both hooks in one type; the redeclarations restate the inherited signatures and add
 * nothing.
 */
@Deprecated
public interface ExtendedInitializer
	extends LibraryModule, Initializer {

	@Override
	void configure(@NonNullArg Context context, @NonNullArg GlideBuilder builder);

	@Override
	void register(
		@NonNullArg Context context,
		@NonNullArg Glide glide,
		@NonNullArg Registry registry);
}
