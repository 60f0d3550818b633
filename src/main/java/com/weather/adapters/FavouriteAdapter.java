/*
 * Lists saved cities for a ListView and gives each row three actions. Tapping a row opens
 * DisplayWeather in the tab content, passing the city's lat/long with spaces removed and its name,
 * and adds the change to the back stack. The pin button opens a dialog that saves that city as the
 * default in the "loc" preferences. The delete button opens a confirmation dialog that removes the
 * city's row from the database by its id. Both dialog builders share the single dialog field.
 */
package com.weather.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.almevan.app.DisplayWeather;
import com.almevan.app.FontManager;
import com.almevan.app.R;
import com.weather.db.CitiesDataSource;
import com.weather.db.City;

import java.util.ArrayList;

public class FavouriteAdapter  extends BaseAdapter{
	private Context context;
	/**
	 * Read directly by getCount, getItem and getView, so the row count is items.size().
	 */
	private ArrayList<City> items;
	public CitiesDataSource dataBase;

	FragmentManager fragmentMnager;
	/**
	 * Each dialog builder replaces this field, and the button listeners cancel whatever dialog it
	 * holds when they are clicked.
	 */
	Dialog dialog;
	SharedPreferences pref;
	boolean isShown=false;

	public FavouriteAdapter(Context context, FragmentManager f, ArrayList<City> items,CitiesDataSource dataBase)
	{
		this.context=context;
		this.items=items;
		this.fragmentMnager=f;
		this.dataBase=dataBase;
		// The "loc" file holds the default "location" and "city" keys written by CreateDialog.
		pref=context.getSharedPreferences("loc", Context.MODE_PRIVATE);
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

		// The row position doubles as the id.
		return position;
	}
	public void CreateDialog(final String city,final String latLong){
		dialog = new Dialog(context,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.set_deafult_loc);
		dialog.setCanceledOnTouchOutside(false);
		TextView title=(TextView) dialog.findViewById(R.id.title);
		TextView cityName=(TextView) dialog.findViewById(R.id.place_n);
		cityName.setText(city);


		FontManager.CustomFont(context, title);
		FontManager.CustomFont(context, cityName);
		
		Button save=(Button) dialog.findViewById(R.id.ok);
		Button close=(Button) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				isShown=false;
				

			}
		});
		FontManager.CustomFont(context, save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences.Editor edit=pref.edit();
				edit.putString("location", latLong);
				edit.putString("city", city);

				// commit writes the two keys together and synchronously before the dialog closes.
				edit.commit();
				isShown=false;
				dialog.cancel();
			}
		});
		dialog.show();
	}
	/**
	 * Asks for confirmation. ok deletes the city with this id through dataBase, while no and close
	 * only cancel the dialog.
	 */
	public void DeleteCityDialog(String city,final int id){
		dialog = new Dialog(context,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.delete_deafult_loc);
		dialog.setCanceledOnTouchOutside(false);
		TextView title=(TextView) dialog.findViewById(R.id.title);
		TextView cityName=(TextView) dialog.findViewById(R.id.place_n);
		cityName.setText(city);


		FontManager.CustomFont(context, title);
		FontManager.CustomFont(context, cityName);
		
		Button ok=(Button) dialog.findViewById(R.id.ok);
		Button no=(Button) dialog.findViewById(R.id.no);

		Button close=(Button) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				isShown=false;
				

			}
		});
		FontManager.CustomFont(context, ok);
		FontManager.CustomFont(context, no);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dataBase.deleteCity(id);
				dialog.cancel();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				dialog.cancel();
			}
		});
		dialog.show();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so every field below is set again on each call.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fav_row, null);
		}
		// Odd and even positions get different colours; both branches set a colour because a
		// recycled row keeps its old background.
		if(position%2==1){
			convertView.setBackgroundColor(Color.parseColor("#ccdefa"));
		}
		else{
			convertView.setBackgroundColor(Color.parseColor("#a9c6f2"));}

		TextView location =(TextView) convertView.findViewById(R.id.location_name);
		FontManager.CustomFont(context, location);
		Button pin =(Button) convertView.findViewById(R.id.pin_location);

		Button delete =(Button) convertView.findViewById(R.id.delete);

		location.setText(items.get(position).getName());
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is final, so each listener reads the city at its own row when clicked.
				DeleteCityDialog(items.get(position).getName(),items.get(position).getID() );
				
			}
		});

		pin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// All spaces are removed from the lat/long, so "30.1, 31.2" is stored as
				// "30.1,31.2".
				CreateDialog((items.get(position).getName()),(items.get(position).getLatLong().replaceAll(" ", "")));
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b=new Bundle();
				b.putString("LatLong", (items.get(position).getLatLong()).replaceAll(" ", ""));
				b.putString("cityName",(items.get(position).getName()) );
				FragmentTransaction trans =fragmentMnager.beginTransaction();
				DisplayWeather display=new DisplayWeather();
				display.setArguments(b);
				// The back stack entry lets Back return from DisplayWeather to this list.
				trans.addToBackStack(null);
				trans.replace(android.R.id.tabcontent, display).commit();


			}
		});

		return convertView;
	}



}
