package galvolor;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import annotation.NonNullArg;

/**
 * Hook handed the Glide instance and its Registry so an implementation can add components.
 */
@Deprecated
public interface LibraryModule {

	void register(
		@NonNullArg Context context,
		@NonNullArg Glide glide,
		@NonNullArg Registry registry);
}
