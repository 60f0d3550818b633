/*
 * Covers saved places: pinning a searched place, the Cities tab, and the Favourites tab's list,
 * default-place note, and open, pin and delete actions. save writes places straight into the
 * database before launch, so the tab finds them when it loads.
 */
package com.almevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.db.CitiesDataSource;
import com.weather.db.City;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlacesTest extends AppTest {

	/**
	 * Uses a data source of its own and closes it again, so nothing stays open across the launch.
	 */
	static void save(String name, String latLong) {
		CitiesDataSource source = new CitiesDataSource(context());
		source.open();
		City city = new City();
		city.setName(name);
		city.setLatLong(latLong);
		source.insertCity(city);
		source.close();
	}

	ListView favourites() {
		tab(FAVOURITE);
		return (ListView) activity.findViewById(R.id.fav_items);
	}

	static String names(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Joins names with commas in adapter order, for example "بيتي,العمل".
			names.append(names.length() > 0 ? "," : "").append(((City) adapter.getItem(i)).getName());
		}
		return names.toString();
	}

	static View row(ListView list, int position) {
		// Asks the adapter for a new row view at that position, independent of which rows the
		// ListView has laid out.
		return list.getAdapter().getView(position, null, list);
	}


	@Test
	public void aSearchedPlaceIsPinnedUnderAName() throws Exception {
		launch();
		tab(SEARCH);
		type(R.id.loc_name, "Cairo");
		click(R.id.search_loc);
		awaitWeather("Cairo");
		click(R.id.pin_place);
		Dialog dialog = dialog();
		click(dialog, R.id.ok);
		// The first ok, with no name entered, gives a toast and saves nothing.
		assertEquals("الرجاء ادخال الاسم", ShadowToast.getTextOfLatestToast());
		click(R.id.pin_place);
		dialog = dialog();
		((EditText) dialog.findViewById(R.id.place_name)).setText("بيتي");
		click(dialog, R.id.ok);
		assertFalse(dialog.isShowing());
		ListView list = favourites();
		assertEquals("بيتي", names(list));
		// The saved latLong is the search text itself, not coordinates.
		assertEquals("Cairo", ((City) list.getAdapter().getItem(0)).getLatLong());
	}

	@Test
	public void theCitiesTabListsEveryCityAndOpensOnesWeather() throws Exception {
		launch();
		tab(CITIES);
		ListView list = (ListView) activity.findViewById(R.id.cities);
		String[] cities = activity.getResources().getStringArray(R.array.citeis);
		assertEquals(cities.length, list.getAdapter().getCount());
		assertEquals(cities[2], ((TextView) row(list, 2)).getText().toString());
		// performItemClick goes through the list's item click listener, which opens that city's
		// weather under its name.
		list.performItemClick(row(list, 2), 2, 2);
		idle();
		awaitWeather(cities[2]);
		((LinearLayout) activity.findViewById(R.id.bottom_layout)).getChildAt(0).performClick();
		Dialog detail = dialog();
		// Day 0's detail shows its minimum in a form such as "24 c".
		assertTrue(text(detail, R.id.min_temp).matches("-?\\d+ c"));
		click(detail, R.id.close_dialog);
		assertFalse(detail.isShowing());
	}

	@Test
	public void favouritesShowAnEmptyNoteThenTheSavedPlacesAndTheDefault() {
		launch();
		ListView list = favourites();
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.favourite_location).getVisibility());
		save("بيتي", "31.5,34.46");
		save("العمل", "31.52,34.45");
		// The "city" key names the default place, and the note ends with that name.
		context().getSharedPreferences("loc", 0).edit().putString("city", "بيتي").commit();
		// Leaving the tab and opening it again makes it reload the list and the note.
		tab(HOME);
		list = favourites();
		assertEquals("بيتي,العمل", names(list));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.favourite_location).getVisibility());
		assertTrue(text(R.id.favourite_location).endsWith("بيتي"));
	}

	@Test
	public void tappingAFavouriteShowsItsWeatherUnderItsName() throws Exception {
		// A latLong with a space after the comma still opens, and the weather is titled with the
		// favourite's name.
		save("بيتي", "31.5, 34.46");
		launch();
		row(favourites(), 0).performClick();
		idle();
		awaitWeather("بيتي");
	}

	@Test
	public void aFavouritesPinMakesItTheDefaultPlaceForHome() throws Exception {
		save("بيتي", "31.52, 34.45");
		launch();
		row(favourites(), 0).findViewById(R.id.pin_location).performClick();
		Dialog dialog = dialog();
		assertEquals("بيتي", text(dialog, R.id.place_n));
		click(dialog, R.id.ok);
		// The pin stores the latLong with the space dropped: "31.52, 34.45" becomes "31.52,34.45".
		assertEquals("31.52,34.45", context().getSharedPreferences("loc", 0).getString("location", null));
		tab(HOME);
		awaitWeather("بيتي");
	}

	@Test
	public void deletingAsksAndWorksTwiceInOneVisit() {
		save("بيتي", "31.5,34.46");
		save("العمل", "31.52,34.45");
		save("البحر", "31.53,34.42");
		launch();
		ListView list = favourites();
		row(list, 0).findViewById(R.id.delete).performClick();
		click(dialog(), R.id.no);
		// Answering no leaves the list as it was.
		assertEquals("بيتي,العمل,البحر", names(list));
		row(list, 0).findViewById(R.id.delete).performClick();
		click(dialog(), R.id.ok);
		assertEquals("العمل,البحر", names(list));
		// After the first delete, position 1 holds البحر, so only العمل remains. Both deletes work
		// without leaving the tab.
		row(list, 1).findViewById(R.id.delete).performClick();
		click(dialog(), R.id.ok);
		assertEquals("العمل", names(list));
	}
}
