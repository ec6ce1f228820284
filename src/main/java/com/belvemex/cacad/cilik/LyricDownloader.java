package com.belvemex.cacad.cilik;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the text at a link on a worker thread and hands it to get_data on the main thread. A
 * failed fetch hands on what was read, which is "" when nothing came.
 */
public class LyricDownloader {
	private final download_complete caller;

	public interface download_complete {
		void get_data(String data);
	}

	public LyricDownloader(download_complete caller) {
		this.caller = caller;
	}

	public void download_data_from_link(final String link) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String data = download(link);
				handler.post(new Runnable() {
					@Override
					public void run() {
						caller.get_data(data);
					}
				});
			}
		}).start();
	}

	private static String download(String link) {
		StringBuilder data = new StringBuilder();
		try {
			// Callers encode what they put in the link, such as a search keyword.
			HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				data.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data.toString();
	}
}
