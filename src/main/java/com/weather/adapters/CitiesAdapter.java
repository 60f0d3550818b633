/*
 * Feeds a list of CityItem to a ListView as one text row per city name, using the position as both
 * item index and id.
 */
package com.weather.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevan.app.FontManager;
import com.almevan.app.R;
import com.weather.db.CitiesDataSource;
import com.weather.json.CityItem;

import java.util.ArrayList;

/**
 * Rows with the city names; the caller opens a city's weather on a tap.
 */
public class CitiesAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CityItem> items;

	public CitiesAdapter(Context context, FragmentManager f, ArrayList<CityItem> items, CitiesDataSource dataBase) {
		this.context = context;
		// The list is held as given, so changes to it show once the adapter is notified.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only newly inflated rows get the custom font; recycled rows already carry it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_row, parent, false);
			FontManager.CustomFont(context, (TextView) convertView);
		}
		((TextView) convertView).setText(items.get(position).getName());
		return convertView;
	}
}
