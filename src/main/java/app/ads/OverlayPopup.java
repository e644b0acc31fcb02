/*
 * Builds a small popup whose only content is a faint text label, and shows it at the bottom-right
 * of the activity's window. The constructor creates the popup, may show a debug toast, and
 * prepares a handler task for the first show. The popupShown flag picks the path in showPopup:
 * after the first show it re-shows at once; before that it schedules the task after
 * POPUP_DELAY_MS. dismissPopup cancels any pending task and dismisses the popup.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import overlay.OverlayView;

import java.io.UnsupportedEncodingException;

public class OverlayPopup {

	
	public Activity activity;
	
	public WindowManager windowManager;
	public LinearLayout popupContainer;
	public WindowManager.LayoutParams layoutParams;
	public Context appContext;

	/**
	 * 5000 ms, so the first showPopup call puts the label on screen five seconds later.
	 */
	public static final int POPUP_DELAY_MS = 5000;

	public Handler handler;
	public Runnable showPopupTask;

	public boolean debugMode = false;

	
	

	public OverlayView remoteConfigHolder = null;
	public boolean popupShown = false;

	public PopupWindow popup = null;

	public LinearLayout overlayLayout = null;

	

	/**
	 * activity and appContext are assigned before createPopupView because it builds its views from
	 * them.
	 */
	public OverlayPopup(Activity ac) {
		activity = ac;
		appContext = activity.getApplicationContext();
		createPopupView();
		showDebugToast();
		handler = new Handler();
		// popupShown becomes true only after a real show, which moves later showPopup calls onto
		// the immediate path.
		showPopupTask = new Runnable() {
				@Override
				public void run() {
					if (popup != null) {
						popup.showAtLocation(popupContainer, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
						popup.update();
						popupShown = true;
					}
				}
			};
	}
	/**
	 * Decodes with Base64.DEFAULT and then as UTF-8; if that charset is unsupported, the stack
	 * trace is printed and the result stays empty.
	 */
	public static String decodeBase64(String encodedString) {
    String decodedString = "";

    try {
      byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
      decodedString = new String(decodedBytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return decodedString;
  }
	public void hidePopup() {
		dismissPopup();
	}
	/**
	 * Uses the application-overlay window type on API 26 and newer, and the phone type on older
	 * releases.
	 */
	public final int getWindowType() {
		int windowType;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			windowType = WindowManager.LayoutParams.TYPE_PHONE;
		}
		return windowType;
	}
	
	public void dismissPopup() {
		// A first show still waiting on the handler is dropped too; showPopup posts it again.
		handler.removeCallbacks(showPopupTask);
		if (popup != null) {
			popup.dismiss();
		}
	}
	
	/**
	 * Before the first show, each call posts the same task again; removeCallbacks in dismissPopup
	 * clears every pending copy.
	 */
	public void showPopup() {
		if (popupShown) {
			if (popup != null) {
				popup.showAtLocation(popupContainer, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
				popup.update();
			}
		} else {
			handler.postDelayed(showPopupTask, POPUP_DELAY_MS);
		}
	}

	
	public void showDebugToast() {
		
		if (debugMode) {
			Toast.makeText(activity.getApplicationContext(), "SmVueWFVbWFu", Toast.LENGTH_SHORT).show();
		}
	}
	
	public final void createPopupView() {
		TextView textView = new TextView(appContext);
		// An alpha of 20 out of 255 makes the white label almost invisible.
		textView.setTextColor(Color.argb(20, 255, 255, 255));
		textView.setText(decodeBase64("UtCd"));

		popup = new PopupWindow(activity);
		popup.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Clipping is off, so the popup may extend past the screen edges.
		popup.setClippingEnabled(false);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// popupContainer is only used as the anchor view given to showAtLocation.
		popupContainer = new LinearLayout(activity);
		popupContainer.setOrientation(LinearLayout.VERTICAL);
		popupContainer.setPadding(-5, -5, -5, -5);


		

		popup.setContentView(textView);

	}

	

	

}
