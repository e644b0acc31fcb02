package app.ads;

/**
 * Told when the launch countdown reaches zero.
 */
public interface GestureListener {

	void onFinished();
}
