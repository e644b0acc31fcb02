/*
 * Checks three storage back ends through the WriteCallback they report to: files in the app's
 * folder, a Dropbox-style upload and download, and the app-data read. The last two run against a
 * local server that serves a temp folder. call wraps an operation with a fresh Result, then sleeps
 * in real time and drains the main looper until either callback has fired, failing after about 5 s
 * if neither did.
 */
package app.storage;

import static org.junit.Assert.*;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import adapters.LocalAdapter;
import adapters.RemoteAdapter;
import codec.StorageCodec;
import remotestore.RemoteStoreServer;
import storage.StorageError;
import storagecore.WriteCallback;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	File folder;
	RemoteStoreServer server;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		folder = Files.createTempDirectory("remote-store").toFile();
		server = new RemoteStoreServer(folder);
		NuCoreStorage.API_BASE_URL = server.url() + "v1";
		DropboxStorage.API_BASE_URL = server.url();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Keeps whichever callback fired last; call treats non-null data or error as done, so a
	 * success with null data looks like no answer.
	 */
	static class Result implements WriteCallback {
		String data;
		StorageError error;
		String message;

		public void onSuccess(String data) {
			this.data = data;
		}

		public void onFailure(StorageError reason, String message) {
			error = reason;
			this.message = message;
		}
	}

	static Result call(Consumer<Result> op) throws InterruptedException {
		Result r = new Result();
		op.accept(r);
		// 250 passes of 20 ms give about 5 s.
		for (int i = 0; i < 250 && r.data == null && r.error == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(r.data != null || r.error != null);
		return r;
	}

	@Test
	public void fileStorageRoundTripThroughCodecAndMissingFile() throws Exception {
		FileStorage s = new FileStorage(activity, new LocalAdapter());
		// A JSON text of 136 characters.
		String text = "{\"servers\":[\"" + "x".repeat(120) + "\"]}";
		Result w = new Result();
		// write is not awaited: its error is read as soon as the call returns. The file on disk is
		// then expected to differ from the text, showing that the LocalAdapter encodes it, while
		// read gives the text back.
		s.write("f.txt", text, w);
		assertNull(w.error);
		assertNotEquals(text, Files.readString(new File(activity.getFilesDir(), "f.txt").toPath()));
		assertEquals(text, call(r -> s.read("f.txt", r)).data);
		// A file that is not there is reported as FILE_NOT_FOUND rather than as empty data.
		assertEquals(StorageError.FILE_NOT_FOUND, call(r -> s.read("none.txt", r)).error);

		// Without an adapter, store and read keep both \n and \r\n line endings.
		FileStorage plain = new FileStorage(activity);
		plain.store("lines.txt", "a\nb\r\n");
		assertEquals("a\nb\r\n", call(r -> plain.read("lines.txt", r)).data);
	}

	@Test
	public void dropboxUploadDownloadAndErrors() throws Exception {
		DropboxStorage d = new DropboxStorage(activity, "token");
		// The é checks that upload and download keep non-ASCII text intact.
		assertNull(call(r -> d.write("notes.txt", "h\u00e9llo", r)).error);
		assertEquals("h\u00e9llo", call(r -> d.read("notes.txt", r)).data);

		// The server answers a missing path with 409 and a not_found tag, which the test expects
		// as FILE_NOT_FOUND with DropboxStorage.NOT_FOUND as the message.
		Result missing = call(r -> d.read("none.txt", r));
		assertEquals(StorageError.FILE_NOT_FOUND, missing.error);
		assertEquals(DropboxStorage.NOT_FOUND, missing.message);

		// An empty token makes the server answer 401, expected as STORAGE_CUSTOM.
		DropboxStorage bad = new DropboxStorage(activity, "");
		assertEquals(StorageError.STORAGE_CUSTOM, call(r -> bad.read("notes.txt", r)).error);
	}

	@Test
	public void nuCoreReadsByTokenAndName() throws Exception {
		// Placed straight in the served folder; the server finds it by the base64-decoded data
		// field and sends its bytes back base64-encoded.
		Files.writeString(new File(folder, "data.txt").toPath(), "payload");
		NuCoreStorage n = new NuCoreStorage(activity, "token", new RemoteAdapter());
		assertEquals("payload", call(r -> n.read("data.txt", r)).data);

		// A missing name gives status 404 inside a 200 reply, which the test expects as success
		// with empty data, not as an error.
		Result missing = call(r -> n.read("none.txt", r));
		assertEquals("", missing.data);
		assertNull(missing.error);

		// A codec whose decode always throws; the failure is expected as STORAGE_CUSTOM.
		NuCoreStorage failing = new NuCoreStorage(activity, "token", new StorageCodec() {
			public String encode(String data) {
				return data;
			}

			public String decode(String data) {
				throw new IllegalArgumentException("bad data");
			}
		});
		assertEquals(StorageError.STORAGE_CUSTOM, call(r -> failing.read("data.txt", r)).error);

		// With an empty token the server answers 403, expected as STORAGE_CUSTOM.
		NuCoreStorage bad = new NuCoreStorage(activity, "");
		assertEquals(StorageError.STORAGE_CUSTOM, call(r -> bad.read("data.txt", r)).error);
	}
}
