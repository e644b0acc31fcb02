package galvolor;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import annotation.NonNullArg;

/**
 * Empty register, so subclasses that add no components need not implement it.
 */
public abstract class BaseLibraryModule
	implements LibraryModule {

	@Override
	public void register(
		@NonNullArg Context context,
		@NonNullArg Glide glide,
		@NonNullArg Registry registry) {

	}
}
