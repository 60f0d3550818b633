/*
 * Drives the My Location tab: its map, its behaviour with location off, its weather button, and
 * its add dialog. The dialog's spinner chooses between saving a favourite only and also making it
 * Home's default.
 */
package com.almevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MyLocationTest extends AppTest {

	/**
	 * Opens the add dialog, picks the spinner entry and name, and presses ok. It returns the
	 * dialog so the caller can check whether it stayed open.
	 */
	Dialog addDialog(int saveType, String name) {
		click(R.id.add_fav);
		Dialog dialog = dialog();
		((Spinner) dialog.findViewById(R.id.saveTyp)).setSelection(saveType);
		((EditText) dialog.findViewById(R.id.place_name)).setText(name);
		click(dialog, R.id.ok);
		return dialog;
	}

	@Test
	public void theMapCentresOnTheFixWithAMarker() {
		launch();
		tab(MY_LOCATION);
		GoogleMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
		Marker marker = map.getMarkers().get(0);
		assertEquals(31.5, marker.getPosition().latitude, 0);
		assertEquals(34.46, marker.getPosition().longitude, 0);
		assertEquals(31.5, map.getCameraTarget().latitude, 0);
		assertEquals(34.46, map.getCameraTarget().longitude, 0);
		assertEquals(13, map.getCameraZoom(), 0);
	}

	@Test
	public void withLocationOffTheSettingsAlertShowsAndNoButtonUsesZeroZero() {
		fix(Double.NaN, 0);
		launch();
		tab(MY_LOCATION);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		assertTrue(alert.isShowing());
		click(R.id.add_fav);
		// With no fix, the add button opens nothing, so the latest dialog is still the settings
		// alert, which has no saveTyp view.
		assertNull(dialog().findViewById(R.id.saveTyp));
		click(R.id.myloc_weather);
		assertEquals(MyLocation.class, shown().getClass());
	}

	@Test
	public void theWeatherButtonShowsTheFixWeatherAndBackBeforeItIsSafe() throws Exception {
		launch();
		tab(MY_LOCATION);
		// Back is pressed before the reply can arrive. The half-second wait then lets that stray
		// reply land on MyLocation without a crash before the button is tried again.
		activity.findViewById(R.id.myloc_weather).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		activity.onBackPressed();
		assertEquals(MyLocation.class, shown().getClass());
		final long later = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > later);
		click(R.id.myloc_weather);
		awaitWeather("31.5,34.46");
		((DisplayWeather) shown()).onDataLoadSuccess("<html>");
		// A body that is not JSON hides the weather instead of crashing.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.holder).getVisibility());
	}

	@Test
	public void theAddDialogReopensAfterBackAndSavesAFavouriteOnceWithAName() {
		launch();
		tab(MY_LOCATION);
		click(R.id.add_fav);
		Dialog first = dialog();
		first.onBackPressed();
		idle();
		Dialog dialog = addDialog(0, "");
		// An empty name keeps the dialog open and shows a toast.
		assertEquals("قم باداخال الاسم", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		click(R.id.add_fav);
		// Pressing add again shows the same dialog instance, not a second one.
		assertSame(dialog, dialog());
		((EditText) dialog.findViewById(R.id.place_name)).setText("بيتي");
		click(dialog, R.id.ok);
		assertFalse(dialog.isShowing());
		// Spinner entry 0 saves only a favourite; the default-place key stays unset.
		assertFalse(context().getSharedPreferences("loc", 0).contains("location"));
		tab(FAVOURITE);
		assertEquals("بيتي", PlacesTest.names((ListView) activity.findViewById(R.id.fav_items)));
	}

	@Test
	public void theAddDialogSavesTheDefaultPlaceForHome() throws Exception {
		launch();
		tab(MY_LOCATION);
		addDialog(1, "بيتي");
		// Entry 1 also stores the fix as the default. With location then off, Home still shows
		// weather for it, titled with the favourite's name.
		assertEquals("31.5,34.46", context().getSharedPreferences("loc", 0).getString("location", null));
		tab(FAVOURITE);
		assertEquals("بيتي", PlacesTest.names((ListView) activity.findViewById(R.id.fav_items)));
		fix(Double.NaN, 0);
		tab(HOME);
		awaitWeather("بيتي");
	}
}
