/*
 * Builds a list of cities from two parallel string resources, one of names and one of lat/long
 * strings, and shows it through CitiesAdapter. onCreateView must run first to find citiesList,
 * which onActivityCreated then fills. Tapping a row opens DisplayWeather in the tab content with
 * that row's lat/long and name as arguments.
 */
package com.almevan.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weather.adapters.CitiesAdapter;
import com.weather.json.CityItem;

import java.util.ArrayList;

public class CitiesWeather extends Fragment {
	ArrayList<CityItem> values;
	private String[] cites;
	private String[] locations;
	ListView citiesList;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		values = new ArrayList<CityItem>();
		cites = getResources().getStringArray(R.array.citeis);
		locations = getResources().getStringArray(R.array.geo_locations);
		int index = 0;
		// Names and locations are paired by index, so geo_locations needs at least as many entries
		// as citeis, or locations[index] throws ArrayIndexOutOfBoundsException.
		for (String item : cites) {
			CityItem city = new CityItem();
			city.setName(item);
			city.setLatLong(locations[index]);
			values.add(city);
			index++;
		}
		final CitiesAdapter adapter = new CitiesAdapter(getActivity(),
				getActivity().getSupportFragmentManager(), values, null);
		citiesList.setAdapter(adapter);
		citiesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Bundle b = new Bundle();
				b.putString("LatLong", ((CityItem) adapter.getItem(position))
						.getLatLong());
				// The name comes from cites at the tapped position, while the lat/long comes from
				// the adapter item at that same position.
				b.putString("cityName", cites[position]);
				FragmentTransaction trans = getActivity()
						.getSupportFragmentManager().beginTransaction();
				DisplayWeather display = new DisplayWeather();
				display.setArguments(b);
				// Adding to the back stack lets Back return to this list instead of leaving the
				// tab.
				trans.addToBackStack(null);
				trans.replace(android.R.id.tabcontent, display).commit();
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.cities, null);
		citiesList = (ListView) v.findViewById(R.id.cities);
		return v;
	}
}
