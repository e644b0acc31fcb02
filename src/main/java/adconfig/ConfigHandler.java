package adconfig;

import android.app.Activity;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;

import adapters.LocalAdapter;
import adapters.RemoteAdapter;
import startup.StartupHelper;
import storage.LoadListener;
import storage.SaveListener;
import storage.Storage;
import storage.StorageError;
import app.storage.FileStorage;
import app.storage.NuCoreStorage;

/**
 * Loads the popup config from the cached file first and from the remote store when no cache
 * exists. An inactive config closes the activity.
 */
public class ConfigHandler
{
	public static final boolean DEBUG = false;

	public static final String TAG = "ConfigHandler";

	public static final String CACHE_FILE_NAME = "cache.dbs";
	public static final String ERRORS_DIR = "errors/";
	public static final String JSON_EXTENSION = ".json";
	/** Key of the default config in the remote store. */
	public static final String DEFAULT_FILE_NAME = "default.json";

	public Activity activity;

	//////////////   local store   ////////////////////

	private LoadListener m_loadLocalConfigListener = new LoadListener()
	{
		@Override
		public void onSuccess(String data)
		{
			log("local load default: success: " + data);
			loadConfig(data);
		}

		@Override
		public void onFailure(StorageError reason, String message)
		{
			// Other failures leave the default config from the constructor in place.
			log("local load default: error - " + message);
			// no cached config on the device yet
			if (reason == StorageError.FILE_NOT_FOUND) {
				loadRemoteConfig();
			}
		}
	};

	//////////////   remote store   ////////////////////

	private LoadListener m_loadRemoteConfigListener = new LoadListener()
	{
		// loads the file named after the app package from the remote store

		@Override
		public void onSuccess(String data)
		{
			log("remote load Under Package name. Success: " + data);
			reloadConfig(data);
		}

		@Override
		public void onFailure(StorageError reason, String message)
		{
			log("remote load Under Package name. Error: " + message);
		}
	};

	private SaveListener m_saveRemoteListener = new SaveListener()
	{
		@Override
		public void onSuccess(String data)
		{
		}

		@Override
		public void onFailure(StorageError reason, String message)
		{
			reportError(message);
		}
	};

	private LoadListener m_loadRemoteDefaultConfigListener = new LoadListener()
	{
		@Override
		public void onSuccess(String data)
		{
			// Applies and caches the data first, then writes the same text back to the remote
			// store under the package name.
			reloadConfig(data);
			log("load remote default. Success: " + data);
			storeRemote(data);
		}

		@Override
		public void onFailure(StorageError reason, String message) {
			log("load remote default. Error: " + message);
		}
	};

	public PopupConfig config = null;

	/**
	 * Constructor for the config-handler part of the app. It builds the
	 * infrastructure based on a local and a remote store.
	 */
	public ConfigHandler(Activity activity)
	{
		this.activity = activity;

		initLibraries();

		// config gets defaults before the first read, so it stays non-null whatever the reads do.
		config = new PopupConfig(this.activity);
	    localStore = new FileStorage(activity, new LocalAdapter());
		remoteStore = new NuCoreStorage(activity, StaticDefaults.getKey(), new RemoteAdapter());

		loadDefaultConfig();
	}

	/**
	 * Fetches updated config from the remote store.
	 */
	public void checkUpdates() {
		log("checkUpdates");
		retryLoadRemote();
	}

	public PopupConfig getConfig() {
		// When config is null, a fresh default object is returned but not stored.
		return (config == null) ? new PopupConfig(activity) : config;
	}

	public final String getPackageName() {
		return activity.getApplication().getPackageName();
	}

	public boolean isAdsEnabled() {
		return config.isAds();
	}

	public final void loadConfig(String data)
	{
		try {
			config = new PopupConfig(activity, ConfigJson.parseJson(data));

			// An inactive cached config is checked against the remote copy before the activity
			// closes; config itself is not replaced.
			if (!config.isActive()) {
				loadRemoteOrFinish();
			}
		} catch (Exception ex) {
			reportError("loadConfig: " + ex.getMessage());
		}
	}

	public final void initLibraries()
	{
		try {
			// Any failure here finishes the activity and ends the whole process.
			Glide.get(activity);
			new StartupHelper(activity);
		} catch (Exception ex) {
			ex.printStackTrace();
			activity.finish();
			System.exit(0);
		}
	}

	public Storage localStore;
	public Storage remoteStore;

	public final void loadDefaultConfig()
	{
		localStore.read(CACHE_FILE_NAME, m_loadLocalConfigListener);
	}

	public final void loadRemoteConfig() {
		remoteStore.read(getPackageName(), m_loadRemoteConfigListener);
	}

	public final void log(String msg)
	{
		// logging is disabled
	}

	public final void retryLoadRemote()
	{
		loadRemoteConfig();
	}

	public final void loadRemoteOrFinish()
	{
		// Finishes unless the remote copy parses and is active; a read or parse failure also
		// finishes.
		remoteStore.read(getPackageName(), new LoadListener()
		{
			@Override
			public void onSuccess(String data)
			{
				try {
					final PopupConfig cfg = new PopupConfig(activity, ConfigJson.parseJson(data));

					if (!cfg.isActive()) {
						activity.finish();
					}
				} catch (Exception e1) {
					activity.finish();
				}
			}

			@Override
			public void onFailure(StorageError reason, String message) {
				activity.finish();
			}
		});
	}

	public final void reportError(final String message)
	{
		final SimpleDateFormat dtF = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		// The id joins local time and package name, so error files from different apps stay apart.
		// Two errors in the same second share one name.
		final String id = String.format("%s_%s", dtF.format(new Date()), getPackageName());

		remoteStore.store(ERRORS_DIR + id, message);
	}

	public final void reloadConfig(final String data)
	{
		try {
			config = new PopupConfig(activity, ConfigJson.parseJson(data));

			// The cache is written before the active check, so an inactive config is also kept for
			// the next start.
			localStore.store(CACHE_FILE_NAME, ConfigJson.toJsonString(config));

			if (!config.isActive()) {
				activity.finish();
			}
		} catch (Exception e) {
			reportError("reloadConfig: " + e.getMessage());
		}
	}

	public final void loadRemoteDefault()
	{
		remoteStore.read(DEFAULT_FILE_NAME, m_loadRemoteDefaultConfigListener);
	}

	public final void storeRemote(String data)
	{
		remoteStore.write(getPackageName(), data, m_saveRemoteListener);
	}
}
