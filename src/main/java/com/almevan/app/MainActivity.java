/*
 * Builds the tab bar at launch: it binds the fragment manager and container first, then adds one
 * tab per fragment class.
 */
package com.almevan.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

/**
 * The start: a tab host whose five tabs load their fragments into android.R.id.tabcontent, the
 * container the fragments replace into.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		String[] labels = getResources().getStringArray(R.array.tabs);
		Class<?>[] tabs = { Home.class, Search.class, MyLocation.class, CitiesWeather.class, Favourite.class };
		for (int i = 0; i < tabs.length; i++) {
			// Tab i takes label i from R.array.tabs, so that array needs at least five entries in
			// this order. The class's simple name becomes the tab's tag.
			tabHost.addTab(tabHost.newTabSpec(tabs[i].getSimpleName()).setIndicator(labels[i]), tabs[i], null);
		}
	}
}
