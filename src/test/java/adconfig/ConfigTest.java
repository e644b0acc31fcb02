package adconfig;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import adapters.LocalAdapter;
import app.storage.DropboxStorage;
import app.storage.NuCoreStorage;
import remotestore.RemoteStoreServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	File folder;
	RemoteStoreServer server;

	@Before
	public void setUp() throws Exception {
		folder = Files.createTempDirectory("remote-store").toFile();
		server = new RemoteStoreServer(folder);
		NuCoreStorage.API_BASE_URL = server.url() + "v1";
		DropboxStorage.API_BASE_URL = server.url();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	void put(String name, String text) throws Exception {
		Files.writeString(new File(folder, name).toPath(), text);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	static PopupConfig cached(Activity a) throws Exception {
		String raw = Files.readString(new File(a.getFilesDir(), ConfigHandler.CACHE_FILE_NAME).toPath());
		assertFalse(raw.contains("interval"));
		return new PopupConfig(a, ConfigJson.parseJson(new LocalAdapter().decode(raw)));
	}

	@Test
	public void firstStartReadsRemoteAndCachesItThenNextStartReadsCache() throws Exception {
		Activity a = activity();
		put(a.getPackageName(), "{\"interval\":7}");
		ConfigHandler first = new ConfigHandler(a);
		await(() -> first.getConfig().getInterval() == 7);
		assertEquals(7, cached(a).getInterval());

		put(a.getPackageName(), "{\"interval\":9}");
		ConfigHandler next = new ConfigHandler(activity());
		settle();
		assertEquals(7, next.getConfig().getInterval());
		next.checkUpdates();
		await(() -> next.getConfig().getInterval() == 9);
	}

	@Test
	public void loadRemoteDefaultAppliesAndCachesDefault() throws Exception {
		put(ConfigHandler.DEFAULT_FILE_NAME, "{\"interval\":11}");
		Activity a = activity();
		ConfigHandler h = new ConfigHandler(a);
		settle();
		h.loadRemoteDefault();
		await(() -> h.getConfig().getInterval() == 11);
		assertEquals(11, cached(a).getInterval());
	}

	@Test
	public void inactiveConfigFinishesActivity() throws Exception {
		Activity a = activity();
		put(a.getPackageName(), "{\"active\":false}");
		new ConfigHandler(a);
		await(a::isFinishing);

		// cached inactive config: the remote copy decides
		put(a.getPackageName(), "{\"active\":true}");
		Activity b = activity();
		new ConfigHandler(b);
		settle();
		assertFalse(b.isFinishing());

		new File(folder, a.getPackageName()).delete();
		Activity c = activity();
		new ConfigHandler(c);
		await(c::isFinishing);
	}

	@Test
	public void configFileStorePlainAndEncoded() throws Exception {
		Activity a = activity();
		ConfigFileStore plain = new ConfigFileStore(a, "plain.json");
		assertNull(plain.readConfig());
		PopupConfig cfg = new PopupConfig(a);
		cfg.interval = 3;
		plain.writeConfig(cfg);
		assertEquals(3, plain.readConfig().getInterval());

		ConfigFileStore enc = new ConfigFileStore(a, "enc.json", true);
		enc.writeConfig(cfg);
		assertFalse(Files.readString(new File(a.getFilesDir(), "enc.json").toPath()).contains("interval"));
		assertEquals(3, enc.readConfig().getInterval());
	}

	@Test
	public void popupConfigJsonRoundTripDefaultsAndPick() throws Exception {
		Activity a = activity();
		JSONObject in = new PopupConfig(a, new JSONObject()).toJson();
		JSONArray keys = in.names();
		for (int i = 0; i < keys.length(); i++) {
			Object v = in.get(keys.getString(i));
			in.put(keys.getString(i), v instanceof Boolean ? !(Boolean) v
					: v instanceof String ? v + "x" : ((Number) v).intValue() + 7);
		}
		in.put(PopupConfig.POPUPS_KEY, new JSONArray("[{\"id\":0},{\"id\":1},{\"id\":2}]"));
		in.put(PopupConfig.SERVERS_KEY, new JSONArray("[\"s1\",\"s2\"]"));
		PopupConfig cfg = new PopupConfig(a, in);
		JSONObject out = cfg.toJson();
		assertEquals(in.length(), out.length());
		for (int i = 0; i < keys.length(); i++) {
			assertEquals(keys.getString(i), in.get(keys.getString(i)).toString(), out.get(keys.getString(i)).toString());
		}
		assertEquals(in.get(PopupConfig.POPUPS_KEY).toString(), out.get(PopupConfig.POPUPS_KEY).toString());
		assertEquals(in.get(PopupConfig.SERVERS_KEY).toString(), out.get(PopupConfig.SERVERS_KEY).toString());

		PopupConfig d = new PopupConfig(a);
		assertTrue(d.isActive() && d.isAds() && d.isNoSkippingEnabled() && !d.hasPopups());
		assertEquals(30000, d.getRewardedDelay());
		assertEquals(15 * 60000, d.getInterstitialDelay());
		assertEquals(180, new PopupConfig(a, new JSONObject()).getNoSkippingFirstShow());

		int prev = 0;
		for (int i = 0; i < 30; i++) {
			int index = cfg.popups.indexOf(cfg.pickPopup());
			assertNotEquals(prev, index);
			prev = index;
		}
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void imageCacheDownloadsAndScalesByDensity() throws Exception {
		Bitmap src = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.PNG, 100, png);
		Files.write(new File(folder, "pic.png").toPath(), png.toByteArray());
		ImageCache cache = new ImageCache(activity());
		String url = server.url() + "pic.png";
		cache.downloadFile(url);
		Bitmap[] got = new Bitmap[1];
		await(() -> (got[0] = cache.loadScaledBitmap(url)) != null);
		assertEquals(6, got[0].getWidth());
		assertEquals(5, got[0].getHeight());
	}

	@Test
	public void defaults() {
		assertEquals(Collections.singletonList(""), StaticDefaults.emptyServerList());
		assertNull(PopupFallback.getEmptyPopup());
		assertNull(PopupFallback.getFallbackPopup());
		assertNull(ConfigJson.parseOrNull("{\"a\":"));
	}
}
