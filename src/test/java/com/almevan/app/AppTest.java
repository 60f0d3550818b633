/*
 * Base for the app's tests. Each test gets a fresh local weather server, whose address goes into
 * the weather.url property that Connection reads, plus a connected network and a GPS fix at
 * 31.5,34.46. Subclasses launch MainActivity, switch tabs, type and click. Weather is fetched on a
 * background thread and posted back, so they wait for it with await rather than a single idle.
 */
package com.almevan.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weather.service.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The phone as a user has it: a network, a GPS fix, and the weather stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Tab indices in the order MainActivity adds the tabs.
	 */
	static final int HOME = 0, SEARCH = 1, MY_LOCATION = 2, CITIES = 3, FAVOURITE = 4;
	WeatherServer server;
	MainActivity activity;

	@Before
	public void phone() throws Exception {
		server = new WeatherServer();
		// Set before launch; Connection reads it on each request.
		System.setProperty("weather.url", server.url());
		network(true);
		fix(31.5, 34.46);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void network(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi info makes CheckInternetAccess report true, and null makes it report
		// false.
		shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** A GPS fix, or location off when lat is NaN. */
	static void fix(double lat, double lon) {
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// NaN disables both providers, so GPSTracker finds no location. Otherwise both providers
		// are on, but only GPS gets the fix, which the app names "31.5,34.46".
		boolean on = !Double.isNaN(lat);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
		if (on) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(lat);
			location.setLongitude(lon);
			location.setTime(System.currentTimeMillis());
			shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		}
	}

	MainActivity launch() {
		// setup runs the activity through create, start, resume and visible, so Home is already
		// showing when this returns.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity;
	}

	void tab(int index) {
		((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// Runs the fragment transaction that the tab switch posts.
		idle();
	}

	Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's background requests and Picasso's loads come back, for at most 10 s. */
	static void await(Callable<Boolean> done) throws Exception {
		// Each round lets 10 ms of looper time run posted callbacks, such as a reply's delivery,
		// then sleeps 10 ms of real time for the server and background thread. After 1000 rounds,
		// about 10 s, the final assertion fails.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	/** Waits until the shown weather names this place. */
	void awaitWeather(final String place) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				View holder = activity.findViewById(R.id.holder);
				return holder != null && holder.getVisibility() == View.VISIBLE && place.equals(text(R.id.city_name));
			}
		});
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs whatever the click posted, such as a dialog's show or a
		// fragment transaction.
		idle();
	}

	static Dialog dialog() {
		// The most recently shown dialog, which is still an older one if the click opened none.
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}
}
