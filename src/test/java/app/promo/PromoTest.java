/*
 * Checks the promo views under Robolectric, moving time with the main looper's clock. The
 * anonymous BaseModule records each setPaused flag in paused, so a test sees, in order, what the
 * promo code asked of the module. PopupPromo timing is checked through PromoManager, and link taps
 * through the intents the activity was asked to start.
 */
package app.promo;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import assets.PromoAssets;
import module.BaseModule;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

	Activity activity;
	List<Boolean> paused = new ArrayList<>();
	BaseModule module = new BaseModule() {
		@Override
		public void setPaused(boolean flag) {
			paused.add(flag);
		}
	};

	@Before
	public void setUp() {
		// A static field, cleared before each test so that nothing built by an earlier test is
		// reused.
		PromoAssets.instance = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	void assertOpens(View image, String url) {
		image.performClick();
		// Takes the next recorded intent off the queue, so each click is matched to its own
		// intent; if the click started nothing, this is null and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void bannersShowOnTimeOpenLinksAndRestore() {
		PromoManager manager = new PromoManager(activity, module);
		PopupPromo promo = manager.popupPromo;
		// The test expects the bottom banner at 5 s and not at 4 s, with the top one still hidden.
		ShadowLooper.idleMainLooper(4, SECONDS);
		assertFalse(promo.bottomPopup.isShowing());
		ShadowLooper.idleMainLooper(1, SECONDS);
		assertTrue(promo.bottomPopup.isShowing());
		assertFalse(promo.topPopup.isShowing());
		manager.dismiss();
		assertFalse(promo.bottomPopup.isShowing());
		// After dismiss, show brings the bottom banner back at once; the top one comes 35 s later,
		// 40 s after the manager was built.
		manager.show();
		assertTrue(promo.bottomPopup.isShowing());
		assertFalse(promo.topPopup.isShowing());
		ShadowLooper.idleMainLooper(35, SECONDS);
		assertTrue(promo.topPopup.isShowing());
		assertOpens(promo.bottomImage, "https://example.com/bottom");
		assertOpens(promo.topImage, "https://example.com/top");
		// hide hides both banners, and show restores both without a wait.
		manager.hide();
		assertFalse(promo.bottomPopup.isShowing() || promo.topPopup.isShowing());
		manager.show();
		assertTrue(promo.bottomPopup.isShowing() && promo.topPopup.isShowing());

		// Destroyed 5 s in, when the bottom banner is due; a minute later neither banner shows,
		// and the manager never called setPaused.
		PromoManager early = new PromoManager(activity, module);
		ShadowLooper.idleMainLooper(5, SECONDS);
		early.destroy();
		ShadowLooper.idleMainLooper(60, SECONDS);
		assertFalse(early.popupPromo.bottomPopup.isShowing() || early.popupPromo.topPopup.isShowing());
		assertTrue(paused.isEmpty());
	}

	@Test
	public void floatingPromoReportsTapsAndCloses() {
		FloatingPromo promo = new FloatingPromo(activity, module);
		// Starts hidden until setVisible(true).
		assertEquals(View.GONE, promo.container.getVisibility());
		promo.setVisible(true);
		assertEquals(View.VISIBLE, promo.container.getVisibility());
		// A tap on the image asks the module to pause and leaves the promo up; the close button
		// hides it and asks to unpause, giving [true, false].
		promo.promoImage.performClick();
		assertEquals(List.of(true), paused);
		assertEquals(View.VISIBLE, promo.container.getVisibility());
		promo.closeImage.performClick();
		assertEquals(View.GONE, promo.container.getVisibility());
		assertEquals(List.of(true, false), paused);
		// attachToWindow gives the container a parent, and destroy takes it away.
		promo.attachToWindow();
		assertNotNull(promo.container.getParent());
		promo.destroy();
		assertNull(promo.container.getParent());
	}
}
