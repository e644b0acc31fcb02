import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ads2.AdConfig;
import ads2.AdFrameLayout;
import ads2.BackgroundMusic;
import app.animation.AnimatorScale;
import app.promo.TouchInterceptLayout;
import app.scrim.ScrimAnimations;
import common.ClientSettings;
import database.CursorReader;
import galvolor.BaseInitializer;
import groups.SetGroup;
import groups.Shard;
import internal.SignInClientImpl;
import quadanex.LegacyView;
import quadanex.LegacyWidget;
import signin.SignIn;
import signin.SignInCredentials;
import signin.SignInOptions;
import widget.ScrimController;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void musicLoopsAndTogglesPauseAndResume() throws Exception {
		// No app raw resource exists; the shadow player only needs the id's data source registered.
		int id = android.R.raw.loaderror;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName()
				+ "/" + id), new ShadowMediaPlayer.MediaInfo(60000, 0));
		AdConfig config = new AdConfig(activity);
		config.backgroundMusic = new BackgroundMusic(activity, id);
		config.secondaryMusic = new BackgroundMusic(activity, id);
		config.backgroundMusic.play(false);
		config.secondaryMusic.play(true);
		config.backgroundMusic.player.get(5, SECONDS);
		config.secondaryMusic.player.get(5, SECONDS);
		MediaPlayer music = config.backgroundMusic.player.mediaPlayer;
		MediaPlayer sfx = config.secondaryMusic.player.mediaPlayer;
		assertTrue(music.isLooping() && music.isPlaying());
		assertTrue(sfx.isLooping() && !sfx.isPlaying());
		config.toggleMusic();
		assertTrue(config.getMusicPlaying() && music.isPlaying());
		config.toggleMusic();
		assertFalse(config.getMusicPlaying() || music.isPlaying());
		config.toggleSfx();
		assertTrue(config.getSfxPlaying() && sfx.isPlaying());
		config.toggleSfx();
		assertFalse(config.getSfxPlaying() || sfx.isPlaying());
	}

	@Test
	public void touchLayoutsPassEveryEventAndUnitySettings() {
		for (FrameLayout layout : new FrameLayout[] {new AdFrameLayout(activity), new TouchInterceptLayout(activity)}) {
			List<Integer> seen = new ArrayList<>();
			layout.setOnTouchListener((v, e) -> seen.add(e.getAction()) && v == layout);
			View child = new View(activity);
			child.setClickable(true);
			layout.addView(child, 100, 100);
			layout.layout(0, 0, 100, 100);
			child.layout(0, 0, 100, 100);
			assertTrue(layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
			assertTrue(layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0)));
			assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), seen);
		}
		assertEquals("0000000", AdFrameLayout.getGameId(activity));
		Bundle meta = new Bundle();
		meta.putString("UNITY_ADS_GAME_ID", "1234567");
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = meta;
		assertEquals("1234567", AdFrameLayout.getGameId(activity));
		assertEquals(30, AdFrameLayout.getFirstShowSeconds(activity));
		assertEquals(4, AdFrameLayout.getRepeatMinutes(activity));
	}

	@Test
	public void cursorReaderMapsNullAndValues() {
		MatrixCursor c = new MatrixCursor(new String[] {"n", "i", "s", "b"});
		c.addRow(new Object[] {null, 7, "x", new byte[] {1}});
		c.moveToFirst();
		assertNull(CursorReader.readInt(c, 0));
		assertNull(CursorReader.readString(c, 0));
		assertNull(CursorReader.readBlob(c, 0));
		assertEquals(Integer.valueOf(7), CursorReader.readInt(c, 1));
		assertEquals(Long.valueOf(7), CursorReader.readLong(c, 1));
		assertEquals(Double.valueOf(7), CursorReader.readDouble(c, 1));
		assertEquals("x", CursorReader.readString(c, 2));
		assertArrayEquals(new byte[] {1}, CursorReader.readBlob(c, 3));
	}

	static Shard shard(int id, int bit, long start, long end) {
		BitSet bits = new BitSet();
		bits.set(bit);
		return new Shard(id, bits, start, end);
	}

	@Test
	public void setGroupIdsBoundsOrderAndContains() {
		SetGroup low = new SetGroup("low", new LinkedHashSet<>(List.of(shard(5, 0, 5, 10), shard(3, 1, 3, 12))));
		SetGroup high = new SetGroup("high", Set.of(shard(9, 2, 0, 1)));
		assertArrayEquals(new int[] {5, 3}, low.getIds());
		assertEquals(3, low.getMinStart());
		assertEquals(12, low.getMaxEnd());
		assertEquals(-1, low.compareTo(high));
		assertEquals(1, high.compareTo(low));
		assertEquals(0, low.compareTo(low));
		SetGroup lowHigh = new SetGroup("lowHigh", Set.of(shard(1, 0, 0, 1), shard(2, 2, 0, 1)));
		SetGroup midHigh = new SetGroup("midHigh", Set.of(shard(3, 1, 0, 1), shard(4, 2, 0, 1)));
		assertEquals(-1, lowHigh.compareTo(midHigh));
		assertEquals(1, midHigh.compareTo(lowHigh));
		assertTrue(low.containsId(3));
		assertFalse(low.containsId(9));
	}

	@Test
	public void scrimFadesToZeroAndHideResets() {
		List<Object> calls = new ArrayList<>();
		ScrimController callback = new ScrimController() {
			public void setViewVisible(View view, boolean visible) {
				calls.add(view);
				calls.add(visible);
			}

			public void setScrimColor(int color) {
				calls.add(color);
			}
		};
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.addUpdateListener(ScrimAnimations.createFadeListener(callback));
		animator.setCurrentFraction(0f);
		animator.setCurrentFraction(1f);
		assertEquals(List.of(ScrimAnimations.SCRIM_COLOR, ScrimAnimations.SCRIM_COLOR & 0xffffff), calls);
		calls.clear();
		View view = new View(activity);
		ScrimAnimations.createHideListener(callback, view).onAnimationEnd(animator);
		assertEquals(List.of(view, false, ScrimAnimations.SCRIM_COLOR), calls);
	}

	@Test
	public void animatorScaleReadsGlobalSetting() {
		ContentResolver resolver = activity.getContentResolver();
		assertEquals(1.0f, new AnimatorScale().getAnimatorScale(resolver), 0f);
		Settings.Global.putFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0.5f);
		assertEquals(0.5f, new AnimatorScale().getAnimatorScale(resolver), 0f);
	}

	@Test
	public void signInBuildersCredentialsAndOptions() {
		ClientSettings settings = new ClientSettings();
		SignInClientImpl client = (SignInClientImpl) SignIn.CLIENT_BUILDER.buildClient(activity,
				Looper.getMainLooper(), settings, SignInOptions.DEFAULT, null, null);
		assertSame(settings, client.clientSettings);
		assertSame(activity, client.context);
		SignInCredentials credentials = new SignInCredentials();
		assertThrows(NullPointerException.class, () -> SignIn.INTERNAL_CLIENT_BUILDER.buildClient(activity,
				Looper.getMainLooper(), settings, credentials, null, null));
		assertThrows(NullPointerException.class, () -> credentials.equals(credentials));
		assertThrows(NullPointerException.class, credentials::hashCode);
		SignInOptions other = new SignInOptions(true, true, "s", true, "a", "h", true, 1L, 2L, null);
		assertEquals(SignInOptions.DEFAULT, other);
		assertEquals(SignInOptions.DEFAULT.hashCode(), other.hashCode());
	}

	@Test
	public void glideBasesAndLegacyViews() {
		BaseInitializer initializer = new BaseInitializer() {
		};
		assertTrue(initializer.isEnabled());
		initializer.configure(null, null);
		initializer.register(null, null, null);
		initializer.configure(activity, new GlideBuilder());
		initializer.register(activity, Glide.get(activity), new Registry());
		assertSame(activity, new LegacyView(activity).getContext());
		assertSame(activity, new LegacyWidget(activity).getContext());
	}
}
