package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks whether to watch a video; the two buttons report to the listener.
 */
public class AdPopup {

	public Activity activity;
	public AdListener listener;
	public AlertDialog dialog = null;

	public AdPopup(Activity activity) {
		this.activity = activity;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog = new AlertDialog.Builder(activity)
				.setMessage("Watch a short video?")
				.setCancelable(false)
				.setPositiveButton("Watch", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onConfirm();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel();
					}
				})
				.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
