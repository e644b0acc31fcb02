package app.ads;

/**
 * Answers of the rewarded-ad popup.
 */
public interface AdListener {

	void onConfirm();

	void onCancel();
}
