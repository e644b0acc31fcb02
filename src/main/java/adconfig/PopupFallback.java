package adconfig;

import popup.Popup;

/**
 * Both fallbacks return null, so callers of either must handle null.
 */
public class PopupFallback
{
	/** Used in place of a first popup when the config has none. */
	public static Popup getEmptyPopup() {
		return null;
	}

	/** Used in place of a random popup when the config has none. */
	public static Popup getFallbackPopup() {
		return null;
	}
}
