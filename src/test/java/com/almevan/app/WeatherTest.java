/*
 * Checks what the weather screens show: how Home chooses its place (saved default, GPS, network
 * fix), its no-network state, the five forecast days and their detail dialog, and how Search
 * handles names, coordinates, empty queries and bad replies.
 */
package com.almevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;

public class WeatherTest extends AppTest {

	int days() {
		// bottom_layout holds one child per forecast day.
		return ((LinearLayout) activity.findViewById(R.id.bottom_layout)).getChildCount();
	}

	@Test
	public void homeShowsTheGpsFixWeatherAndFiveDays() throws Exception {
		launch();
		awaitWeather("31.5,34.46");
		// Five days, because Connection asks for num_of_days=5.
		assertEquals(5, days());
		assertTrue(text(R.id.temp_c).trim().matches("-?\\d+"));
		assertTrue(text(R.id.temp_status).matches("[\\p{InArabic} ]+"));
		assertTrue(text(R.id.windspeed).endsWith(" Kmph"));
		assertTrue(text(R.id.humonity).endsWith("%"));
		assertTrue(text(R.id.pressure).endsWith(" hPa"));
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void homePrefersTheSavedPlaceWithItsSpacesDropped() throws Exception {
		// A saved default wins over the GPS fix and shows without the space: "30.04, 31.23"
		// becomes "30.04,31.23".
		context().getSharedPreferences("loc", 0).edit().putString("location", "30.04, 31.23").commit();
		launch();
		awaitWeather("30.04,31.23");
	}

	@Test
	public void homeTakesTheNetworkFixWhenGpsIsOff() throws Exception {
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// Only GPS is turned off. The network provider stays on from phone(), so GPSTracker falls
		// back to the network fix.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(24.5);
		location.setLongitude(46.5);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		launch();
		awaitWeather("24.5,46.5");
	}

	@Test
	public void homeWithoutNetworkShowsNoConnection() {
		network(false);
		launch();
		assertEquals(NoConnection.class, shown().getClass());
	}

	@Test
	public void tappingADayShowsItsDetailAndCloseClosesIt() throws Exception {
		launch();
		awaitWeather("31.5,34.46");
		((LinearLayout) activity.findViewById(R.id.bottom_layout)).getChildAt(1).performClick();
		Dialog detail = dialog();
		assertTrue(detail.isShowing());
		assertTrue(text(detail, R.id.weather_status).matches("[\\p{InArabic} ]+"));
		assertTrue(text(detail, R.id.max_temp).matches("-?\\d+ c"));
		assertTrue(text(detail, R.id.wind_speed).matches("\\d+ kmph"));
		click(detail, R.id.close_dialog);
		assertFalse(detail.isShowing());
	}

	@Test
	public void searchShowsEachPlaceInTurnAndAnEmptyOrBrokenReplyHidesIt() throws Exception {
		launch();
		tab(SEARCH);
		// An Arabic name containing a space and a coordinate pair are searched one after the other
		// on the same screen.
		for (String place : new String[] { "القاهرة الجديدة", "24.71,46.67" }) {
			type(R.id.loc_name, place);
			click(R.id.search_loc);
			awaitWeather(place);
			await(() -> days() == 5);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.pin_place).getVisibility());
		}
		((LinearLayout) activity.findViewById(R.id.bottom_layout)).getChildAt(4).performClick();
		assertTrue(text(dialog(), R.id.wind_speed).matches("\\d+ kmph"));
		// An empty query gets the server's error reply, which hides the weather, the extra block
		// and the pin button.
		type(R.id.loc_name, "");
		click(R.id.search_loc);
		await(() -> activity.findViewById(R.id.holder).getVisibility() == View.INVISIBLE);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.extra).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.pin_place).getVisibility());
		((Search) shown()).onDataLoadSuccess("<html>");
		// A reply that is not JSON keeps the weather hidden instead of crashing.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.holder).getVisibility());
	}
}
