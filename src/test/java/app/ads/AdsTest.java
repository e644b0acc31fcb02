/*
 * Drives the ad controllers under Robolectric with configuration from two places: a cached copy
 * seeded per test through FileStorage and read when a controller is built, and a remote app.main
 * file that a local RemoteStoreServer serves from a temp folder. Time moves only when a test calls
 * idle, which advances the paused main looper's clock and runs whatever became due, so delays of
 * minutes take no real time. Ad calls are seen by counting exact messages logged under the ads
 * tag. Values fetched over the network are polled with await, or checked after settle to show that
 * nothing changed.
 */
package app.ads;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import adapters.LocalAdapter;
import adconfig.ConfigHandler;
import adconfig.PopupConfig;
import ads2.AdFrameLayout;
import app.storage.DropboxStorage;
import app.storage.FileStorage;
import app.storage.NuCoreStorage;
import remotestore.RemoteStoreServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	File dir;
	RemoteStoreServer server;
	Activity a;

	@Before
	public void setUp() throws Exception {
		// A new folder per test; the server reads files from it on each request, so rewriting a
		// file there changes what the next fetch returns.
		dir = Files.createTempDirectory("rs").toFile();
		// Written before the server starts, so the first config fetch in any test sees p_repeat_up
		// 7.
		remote(7);
		server = new RemoteStoreServer(dir);
		// Both base URLs are static, so each setUp points them at this test's server port before
		// any storage object is built; the server routes app-data posts under v1 and the file API
		// under 2/files.
		NuCoreStorage.API_BASE_URL = server.url() + "v1";
		DropboxStorage.API_BASE_URL = server.url();
		a = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Frees the port; a delay of 0 closes open exchanges at once.
		server.stop();
	}

	void remote(int repeat) throws Exception {
		// remote(8), for example, writes {"interval":1,"p_repeat_up":8}; the update test reads
		// p_repeat_up back to tell which fetch has landed.
		Files.writeString(new File(dir, "app.main").toPath(), "{\"interval\":1,\"p_repeat_up\":" + repeat + "}");
	}

	/** Seeds the cached config, which ConfigHandler reads synchronously. */
	void cache(String json) {
		new FileStorage(a, new LocalAdapter()).store(ConfigHandler.CACHE_FILE_NAME, json);
	}

	static void idle(long ms) {
		// Moves the looper clock ahead by ms and runs each task posted for that time or earlier,
		// so idle(19999) then idle(1) splits a 20 s delay at its last millisecond.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	static long logs(String msg) {
		// The log is not cleared within a test, so counts are running totals that include earlier
		// calls.
		return ShadowLog.getLogsForTag("UnityAds").stream().filter(l -> l.msg.equals(msg)).count();
	}

	/** Lets Volley answers reach the main looper until value reads want (at most 5 s). */
	static void await(IntSupplier value, int want) throws InterruptedException {
		// The value is re-read on each pass; if 250 passes go by without a match, the assertion
		// after the loop fails with the last value seen.
		for (int i = 0; i < 250 && value.getAsInt() != want; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(want, value.getAsInt());
	}

	/** Gives a request that should not have been made the time to answer. */
	static void settle() throws InterruptedException {
		// After 300 ms of real time and one drain, callers assert that the old value still holds,
		// which only shows that no answer came in that window.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rewardedOfferedAfterFirstDelayConfirmShowsCancelHides() {
		// The test expects the rewarded offer 20 s after construction (p_first_up 20) and 4242 as
		// the game id passed to initialize.
		cache("{\"is_sub_unity\":true,\"sub_unity_code\":\"4242\",\"p_first_up\":20,\"p_repeat_up\":60}");
		UnityAdsManager m = new UnityAdsManager(a);
		assertEquals(1, logs("initialize gameId=4242 testMode=false"));
		idle(19999);
		assertNull(m.popup.dialog);
		idle(1);
		// The offer brings up both the loading overlay and the dialog; Watch then logs one show
		// and hides the overlay.
		assertTrue(m.loadingOverlay.isShowing() && m.popup.dialog.isShowing());
		m.popup.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, logs("show Rewarded_Android"));
		assertFalse(m.loadingOverlay.isShowing());

		// With the overlay flag cleared, the resume check offers again; declining hides the
		// overlay and the show count stays at 1.
		m.clearOverlayFlag();
		m.checkRewardedOnResume();
		assertTrue(m.loadingOverlay.isShowing());
		m.popup.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(m.loadingOverlay.isShowing());
		assertEquals(1, logs("show Rewarded_Android"));

		// without a cached sub-unity config the local game id is used
		a.deleteFile(ConfigHandler.CACHE_FILE_NAME);
		// A fresh activity whose manager finds no cache, so its initialize message uses the game
		// id from AdFrameLayout.
		Activity b = Robolectric.buildActivity(Activity.class).setup().get();
		new UnityAdsManager(b);
		assertEquals(1, logs("initialize gameId=" + AdFrameLayout.getGameId(b) + " testMode=false"));
	}

	@Test
	public void interstitialShownWhenLoadedUnlessAdsOffOrOverlay() {
		// p_first_up 3600 keeps the rewarded offer out of the first hour, leaving only the
		// interstitial, which the test expects at 60 s and not before.
		cache("{\"is_sub_unity\":true,\"sub_unity_code\":\"1\",\"p_first_up\":3600,\"p_repeat_up\":1}");
		UnityAdsManager m = new UnityAdsManager(a);
		idle(59999);
		assertEquals(0, logs("load Interstitial_Android"));
		idle(1);
		assertEquals(1, logs("show Interstitial_Android"));
		// With ads off, the next cycle still loads, as the count of 2 shows, while the show count
		// checked below stays at 1.
		m.getConfig().ads = false;
		idle(60000);
		assertEquals(2, logs("load Interstitial_Android"));
		m.getConfig().ads = true;
		// While the overlay is showing, a cycle adds no load and a direct onInterstitialLoaded
		// shows nothing; once the flag is cleared, the same callback shows the ad.
		m.getLoadingOverlay().show();
		idle(60000);
		m.onInterstitialLoaded();
		assertEquals(2, logs("load Interstitial_Android"));
		assertEquals(1, logs("show Interstitial_Android"));
		m.clearOverlayFlag();
		m.onInterstitialLoaded();
		assertEquals(2, logs("show Interstitial_Android"));
	}

	@Test
	public void bannerFollowsConfigKeys() {
		// With banner_enabled false, ten minutes pass and no banner view is built.
		cache("{\"banner_enabled\":false}");
		BannerAdController b = new BannerAdController(a);
		idle(600000);
		assertNull(b.bannerView);
		PopupConfig c = b.getConfig();
		// The config object is changed in place and onResume picks it up; first and repeat shows
		// are in seconds, so loads are expected at 5 s and 35 s.
		c.bannerEnabled = true;
		c.bannerFirstShow = 5;
		c.bannerRepeatShow = 30;
		b.onResume();
		View v = b.bannerView;
		// The banner is added to the activity's content frame, pinned bottom-centre.
		assertSame(a.findViewById(android.R.id.content), v.getParent());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity);
		idle(4999);
		assertEquals(0, logs("banner load Banner_Android"));
		idle(1);
		assertEquals(1, logs("banner load Banner_Android"));
		idle(30000);
		assertEquals(2, logs("banner load Banner_Android"));
		// Pause hides the view and stops the repeat, so ten more minutes add no load; destroy then
		// detaches the view.
		b.onPause();
		assertEquals(View.GONE, v.getVisibility());
		idle(600000);
		assertEquals(2, logs("banner load Banner_Android"));
		b.onDestroy();
		assertNull(v.getParent());
	}

	@Test
	public void updateChecksConfigEveryIntervalWhileResumed() throws Exception {
		// With interval 1, checks are expected every 60 s; the cache has no p_repeat_up, so the 15
		// seen before the first fetch is the controller's own value.
		cache("{\"interval\":1}");
		UpdateAdController u = new UpdateAdController(a);
		IntSupplier repeat = () -> u.getConfig().getPRepeatUp();
		idle(59000);
		// settle after 59 s shows that no fetch has landed before the first minute.
		settle();
		assertEquals(15, repeat.getAsInt());
		idle(1000);
		// The first fetch brings the 7 that setUp wrote to the remote file.
		await(repeat, 7);
		remote(8);
		idle(60000);
		await(repeat, 8);
		// While paused, three minutes with the remote at 9 leave the value at 8; after resume, the
		// next minute's check brings 9.
		u.onPause();
		remote(9);
		idle(180000);
		settle();
		assertEquals(8, repeat.getAsInt());
		u.onResume();
		idle(60000);
		await(repeat, 9);
	}

	@Test
	public void overlayPopupShowsAfterDelayThenAtOnce() {
		// The first showPopup waits 5000 ms; after dismiss, a second showPopup shows at once.
		OverlayPopup p = new OverlayPopup(a);
		p.showPopup();
		idle(4999);
		assertFalse(p.popup.isShowing());
		idle(1);
		assertTrue(p.popup.isShowing());
		p.dismissPopup();
		assertFalse(p.popup.isShowing());
		p.showPopup();
		assertTrue(p.popup.isShowing());
		p.hidePopup();
		assertFalse(p.popup.isShowing());

		// hidePopup during the first delay keeps the pending show from appearing later.
		OverlayPopup early = new OverlayPopup(a);
		early.showPopup();
		idle(1000);
		early.hidePopup();
		idle(5000);
		assertFalse(early.popup.isShowing());
	}
}
