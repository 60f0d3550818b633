/*
 * Lists saved cities from CitiesDataSource through FavouriteAdapter and shows the default place
 * stored in the "loc" preferences. It registers itself as the database's DataBaseTrigger, so
 * onEventDone reloads getAllCites into a new adapter after a change. The database is opened in
 * onActivityCreated, before any read, and closed in onDestroyView.
 */
package com.almevan.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.adapters.FavouriteAdapter;
import com.weather.db.CitiesDataSource;
import com.weather.db.DataBaseTrigger;

public class Favourite extends Fragment implements DataBaseTrigger {
	FavouriteAdapter adapter;
	CitiesDataSource dataBase;
	ListView list;
	private TextView cityName;
	public SharedPreferences pref;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.favourite, null);
		list = (ListView) v.findViewById(R.id.fav_items);
		cityName = (TextView) v.findViewById(R.id.favourite_location);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pref = getActivity().getSharedPreferences("loc", Context.MODE_PRIVATE);
		dataBase = new CitiesDataSource(getActivity());
		dataBase.setDataBaseTrigger(this);
		dataBase.open();
		adapter = new FavouriteAdapter(getActivity(),
				getActivity().getSupportFragmentManager(), dataBase.getAllCites(),
				dataBase);
		list.setAdapter(adapter);
		FontManager.CustomFont(getActivity(),
				(TextView) getView().findViewById(R.id.empty));
		// The empty view shows whenever the adapter has no rows, including after a rebuild in
		// onEventDone.
		list.setEmptyView(getView().findViewById(R.id.empty));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle b = new Bundle();

			}
		});

		// The label appears only when a city has been saved under "city", and the saved name
		// follows a fixed Arabic prefix.
		if (pref.getString("city", null) != null) {
			cityName.setVisibility(View.VISIBLE);
			FontManager.CustomFont(getActivity(), cityName);
			cityName.setText("المكان الإفتراضي هو : "
					+ pref.getString("city", null));
		}
	}

	@Override
	public void onEventDone() {
		// A new adapter over a new getAllCites result replaces the old one instead of updating it.
		adapter = new FavouriteAdapter(getActivity(),
				getActivity().getSupportFragmentManager(), dataBase.getAllCites(),
				dataBase);
		list.setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closing here pairs with the open in onActivityCreated, which runs again when the view is
		// recreated.
		dataBase.close();
	}

}
