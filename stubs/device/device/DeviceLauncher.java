// Stand-in for the device: Robolectric hosts the app. This launcher plays the device's part only:
// it starts the remote-store stand-in on 127.0.0.1, points the two base URLs at it, runs
// MainActivity through its lifecycle and prints each step and what shows.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.MainActivity;
import app.storage.DropboxStorage;
import app.storage.NuCoreStorage;
import remotestore.RemoteStoreServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceLauncher {

	public ActivityController<MainActivity> controller;

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		File folder = Files.createTempDirectory("remote-store").toFile();
		Files.writeString(new File(folder, "app.main").toPath(), "{\"active\":true,\"is_ads\":true,"
				+ "\"is_sub_unity\":false,\"p_first_up\":20,\"p_repeat_up\":2,\"interval\":1,"
				+ "\"banner_enabled\":true,\"banner_first_show\":5,\"banner_repeat_show\":30}");
		RemoteStoreServer server = new RemoteStoreServer(folder);
		NuCoreStorage.API_BASE_URL = server.url() + "v1";
		DropboxStorage.API_BASE_URL = server.url();
		try {
			step("create, start, resume MainActivity");
			controller = Robolectric.buildActivity(MainActivity.class).setup();
			show();
			step("15 minutes: the first-launch countdown ends and the session opens");
			advance(15 * 60);
			waitForNetwork();
			show();
			step("30 seconds: the rewarded offer");
			advance(30);
			show();
			Dialog offer = ShadowDialog.getLatestDialog();
			if (offer instanceof android.app.AlertDialog && offer.isShowing()) {
				step("tap Watch");
				((android.app.AlertDialog) offer).getButton(Dialog.BUTTON_POSITIVE).performClick();
				advance(1);
			}
			step("pause, resume (the remote config now applies to the banner)");
			controller.pause();
			controller.resume();
			advance(6);
			show();
			step("4 minutes: interstitial loads and shows; config checked each minute");
			advance(4 * 60);
			waitForNetwork();
			show();
			step("tap the bottom promo banner");
			View bottom = controller.get().proxy.controller.overlay.popupPromo.bottomImage;
			bottom.performClick();
			show();
			step("pause, destroy");
			controller.pause().stop().destroy();
			advance(1);
			show();
		} finally {
			server.stop();
		}
	}

	public void step(String text) {
		System.out.println("== " + text);
	}

	public void advance(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	/** Lets the network threads answer and their results reach the main looper. */
	public void waitForNetwork() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	public void show() {
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.isShown()) {
				System.out.println("  window " + root.getClass().getSimpleName() + ": " + describe(root));
			}
		}
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		if (intent != null) {
			System.out.println("  started " + intent.getAction() + " " + intent.getData());
		}
	}

	public View faintPopupRoot() {
		app.session.SessionModules session = controller.get().proxy.controller.session;
		return session == null ? null : session.overlayPopup.popup.getContentView().getRootView();
	}

	public String describe(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && view.getRootView() == faintPopupRoot()) {
			return "faint text (OverlayPopup) ";
		}
		if (view instanceof TextView) {
			return "text \"" + ((TextView) view).getText() + "\" ";
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable image = (BitmapDrawable) ((ImageView) view).getDrawable();
			return "image " + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight() + " ";
		}
		StringBuilder text = new StringBuilder();
		if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
			return view.getClass().getSimpleName() + " ";
		}
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(describe(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}
}
