package app.ads;

/**
 * Whether the remote sub-unity code applies, and the code itself.
 */
public class AdResult {

	public boolean visible;
	public String text;

	public AdResult(boolean visible, String text) {
		this.visible = visible;
		this.text = text;
	}
}
