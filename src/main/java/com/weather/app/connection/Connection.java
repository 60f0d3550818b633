/*
 * Each getWeather call starts its own thread, reads the whole reply and posts it through a
 * main-looper Handler, so onDataLoadSuccess runs on the UI thread. Replies to several calls can
 * arrive in any order.
 */
package com.weather.app.connection;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.weather.app.interfaces.DataLoading;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the weather for a query off the main thread and hands the JSON body to the listener on
 * the main thread. The service address is the system property weather.url.
 */
public class Connection {
	public static final String SERVICE = "https://api.worldweatheronline.com/premium/v1/weather.ashx";
	private DataLoading listener;
	private Handler mainThread = new Handler(Looper.getMainLooper());

	public void setDataLoadingListener(DataLoading listener) {
		this.listener = listener;
	}

	public void getWeather(final String query) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The address is read on every request, so it can be redirected before a call.
					// For example, query "31.5,34.46" goes out as q=31.5%2C34.46, always asking
					// for five days in Arabic.
					URL url = new URL(System.getProperty("weather.url", SERVICE) + "?q="
							+ URLEncoder.encode(query, "UTF-8") + "&format=json&num_of_days=5&lang=ar");
					HttpURLConnection http = (HttpURLConnection) url.openConnection();
					InputStream in = http.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						body.write(buffer, 0, n);
					}
					in.close();
					final String result = body.toString("UTF-8");
					mainThread.post(new Runnable() {
						@Override
						public void run() {
							// The listener is read when the reply is delivered, so it must be set
							// by then.
							listener.onDataLoadSuccess(result);
						}
					});
				} catch (Exception e) {
					// Failures are only logged; the listener gets no call at all.
					Log.e("Connection", "weather request failed", e);
				}
			}
		}).start();
	}
}
