/*
 * Runs the session controller's countdown and the modules it opens under Robolectric, with the
 * remote app.main served as {"active":true} by a local server and time moved in seconds on the
 * main looper. The first test goes through MainActivity, whose proxy holds the controller, and
 * follows lifecycle calls and taps into each module. The second drives a SessionController on a
 * plain activity to check countdown length, paused time and a single finish.
 */
package app.session;

import static org.junit.Assert.*;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.MainActivity;
import app.ads.GestureListener;
import app.promo.PopupPromo;
import app.storage.DropboxStorage;
import app.storage.NuCoreStorage;
import remotestore.RemoteStoreServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	RemoteStoreServer server;

	@Before
	public void setUp() throws Exception {
		File dir = Files.createTempDirectory("rs").toFile();
		// Served when the app posts for app.main with a non-empty token.
		Files.writeString(new File(dir, "app.main").toPath(), "{\"active\":true}");
		server = new RemoteStoreServer(dir);
		NuCoreStorage.API_BASE_URL = server.url() + "v1";
		DropboxStorage.API_BASE_URL = server.url();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Takes seconds, unlike the millisecond helper in the ads tests.
	 */
	static void idle(long s) {
		ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
	}

	@Test
	public void sessionOpensAfterCountdownAndGetsLifecycleAndTaps() {
		ActivityController<MainActivity> ac = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = ac.get();
		SessionController c = a.proxy.controller;
		// The first interaction shows the monitor popup and starts the countdown, which the test
		// expects to end at 900 s, not 899.
		a.onUserInteraction();
		assertTrue(c.monitor.popup.isShowing());
		idle(899);
		assertNull(c.session);
		idle(1);
		// Once the session exists the popup is gone, and the session shares the controller's panel
		// and overlay rather than holding its own.
		SessionModules s = c.session;
		assertFalse(c.monitor.popup.isShowing());
		assertNotNull(s.adsManager);
		assertNotNull(s.bannerController);
		assertNotNull(s.updateController);
		assertNotNull(s.overlayPopup);
		assertSame(c.panel, s.panel);
		assertSame(c.overlay, s.overlay);
		PopupPromo p = c.overlay.popupPromo;
		// 40 s on, both promo banners show, matching the promo tests, and the rewarded offer's
		// loading overlay is up.
		idle(40);
		assertTrue(p.bottomPopup.isShowing() && p.topPopup.isShowing());
		assertTrue(s.adsManager.loadingOverlay.isShowing());

		// Pause reaches every module: banners and overlay hide and the update runnable is no
		// longer queued; resume reposts it and brings the banners back.
		ac.pause();
		assertFalse(p.bottomPopup.isShowing() || p.topPopup.isShowing());
		assertFalse(s.adsManager.loadingOverlay.isShowing());
		assertFalse(s.updateController.handler.hasCallbacks(s.updateController.updateRunnable));
		ac.resume();
		assertTrue(p.bottomPopup.isShowing() && p.topPopup.isShowing());
		assertTrue(s.updateController.handler.hasCallbacks(s.updateController.updateRunnable));
		// The overlay popup's 5 s first delay ran from resume.
		idle(5);
		assertTrue(s.overlayPopup.popup.isShowing());

		// the first tap offers the loaded rewarded ad again (resume cleared the overlay flag)
		a.onUserInteraction();
		assertEquals(1, s.tapCount);
		assertTrue(s.adsManager.loadingOverlay.isShowing());
		// A second tap brings the count back to 0.
		a.onUserInteraction();
		assertEquals(0, s.tapCount);

		// Destroy dismisses the popups and removes the queued interstitial runnable.
		ac.pause().stop().destroy();
		assertFalse(s.overlayPopup.popup.isShowing() || p.bottomPopup.isShowing());
		assertFalse(s.adsManager.handler.hasCallbacks(s.adsManager.interstitialRunnable));
	}

	@Test
	public void countdownShortAfterFirstLaunchSkipsPausedTimeAndFinishesOnce() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The first controller on this activity is built and dropped; the test expects the second
		// to run a shorter countdown of 420 s, the 180 + 240 resumed seconds below.
		new SessionController(a);
		SessionController c = new SessionController(a);
		int[] n = {0};
		GestureListener l = c.monitor.listener;
		// Wraps the listener so that each finish is counted and still forwarded.
		c.monitor.listener = () -> {
			n[0]++;
			l.onFinished();
		};
		c.resumeAll();
		assertTrue(c.monitor.popup.isShowing());
		idle(180);
		// The 600 s spent paused do not count: after resume, 239 s give no session and the 240th
		// does.
		c.pauseAll();
		assertFalse(c.monitor.popup.isShowing());
		idle(600);
		c.resumeAll();
		idle(239);
		assertNull(c.session);
		idle(1);
		assertNotNull(c.session);
		// A later pause, resume and 900 s must not finish again, so n stays 1.
		c.pauseAll();
		c.resumeAll();
		idle(900);
		assertEquals(1, n[0]);
		assertFalse(c.monitor.popup.isShowing());
	}
}
