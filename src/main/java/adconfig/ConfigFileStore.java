package adconfig;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigFileStore
{
	public String fileName;

	public Activity activity = null;
	public Context context = null;

	public boolean encrypted = false;

	public ConfigFileStore(Activity activity, String file)
	{
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.fileName = file;
	}

	public ConfigFileStore(Activity activity, String file, boolean encrypted)
	{
		this(activity, file);
		this.encrypted = encrypted;
	}

	/**
	 * Reverses encodeText: outer Base64, drop the 10-character prefix, then inner Base64. Any
	 * failure returns the input unchanged, so a plain JSON file still reads.
	 */
	public static String decodeText(String encodedText)
	{
		try {
			byte[] decodedBytes = Base64.decode(encodedText, Base64.DEFAULT);
			String text = new String(decodedBytes, "UTF-8");
			// the payload follows a 10-character prefix
			String subtext = text.substring(10, text.length());
			decodedBytes = Base64.decode(
					subtext, Base64.DEFAULT);
			text = new String(decodedBytes, "UTF-8");
			return text;
		} catch (Exception e) {
			return encodedText;
		}
	}

	/**
	 * On failure the text is returned unencoded.
	 */
	public static String encodeText(String text) {
		try {
			String prefixed = "A5fz13qERV" + Base64.encodeToString(text.getBytes("UTF-8"),
					Base64.DEFAULT);
			text = Base64.encodeToString(prefixed.getBytes("UTF-8"),
					Base64.DEFAULT);
		} catch (Exception e) {
		}
		return text;
	}

	public PopupConfig readConfig() throws IOException, JSONException
	{
		PopupConfig config = null;
		BufferedReader bufferedReader = null;

		try {
			final FileInputStream fileInputStream = context.openFileInput(fileName);
			final InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line;

			// Line breaks are dropped; the Base64 line wraps need none, and serialized JSON holds
			// no raw newlines.
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
			}

			String ret = stringBuilder.toString();

			if(encrypted)
				ret = decodeText(ret);

			// A top-level value other than an object throws ClassCastException, which is not
			// caught here.
			JSONObject json = (JSONObject) new JSONTokener(ret).nextValue();

			config = new PopupConfig(activity, json);

		} catch (FileNotFoundException e) {
			// nothing stored yet
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		}

		// null when the file does not exist yet.
		return config;
	}

	public void writeConfig(PopupConfig config) throws JSONException, IOException
	{
		OutputStreamWriter outputStreamWriter = null;

		try {
			// MODE_PRIVATE replaces any earlier file content.
			FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			outputStreamWriter = new OutputStreamWriter(fileOutputStream);

			String contents = config.toJson().toString();

			if(encrypted)
				contents = encodeText(contents);

			outputStreamWriter.write(contents);

		} finally {
			if (outputStreamWriter != null) {
				outputStreamWriter.close();
			}
		}
	}
}
