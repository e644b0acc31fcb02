package adconfig;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageCache
{
	public Context context;
	public Activity activity;

	public ImageCache(Activity activity)
	{
		this.activity = activity;
		this.context = activity.getApplicationContext();
	}

	/**
	 * Scales by screen density and rounds. For example, 3 dips at density 1.5 gives 4.5, rounded
	 * to 5.
	 */
	public final int toPixels(int dips)
	{
		return Math.round(dips *
				activity.getApplicationContext().getResources().getDisplayMetrics().density);
	}

	public final InputStream openInputFile(String fileName)
	{
		InputStream inputStream = null;

		try {
			inputStream = context.openFileInput(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return inputStream;
	}

	/**
	 * Reads the file that downloadFile saved for the same URL and enlarges it by density. Any
	 * failure, including a missing file, returns null.
	 */
	public Bitmap loadScaledBitmap(String fileUrl)
	{
		Bitmap bitmap = null;

		try (InputStream input = openInputFile(guessFileName(fileUrl))) {
			Bitmap b = BitmapFactory.decodeStream(input);
			int w = toPixels(b.getWidth());
			int h = toPixels(b.getHeight());
			bitmap = Bitmap.createScaledBitmap(b, w, h, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public void downloadFile(String url)
	{
		new DownloadTask().execute(url);
	}

	public class DownloadTask extends AsyncTask<String, Void, Void>
	{
		@Override
		public Void doInBackground(String... params)
		{
			if (params.length == 0) {
				return null;
			}

			int count;
			String urlName = params[0];
			try (InputStream input = new URL(urlName).openStream();
				// Overwrites any earlier file of the same name.
				OutputStream output = context.openFileOutput(guessFileName(urlName), Context.MODE_PRIVATE)) {
				byte data[] = new byte[1024];

				while ((count = input.read(data, 0, 1024)) != -1) {
					output.write(data, 0, count);
				}

				output.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public final String guessFileName(String fileNameOrUrl)
	{
		// Only the URL is used, so two URLs ending in the same file name share one cached file.
		return fileNameOrUrl == null ? null : URLUtil.guessFileName(fileNameOrUrl, null, null);
	}
}
