/*
 * Searches weather for a typed place, shows the current conditions and a strip of daily forecast
 * cells, and can save the result as a named city. onCreateView binds the views, and
 * onActivityCreated then opens the cities store, registers this fragment as the Connection
 * listener, records the screen width and wires the buttons. A search sends the text to Connection,
 * and its reply comes back as JSON in onDataLoadSuccess, which Gson parses into the weather field.
 * That reply fills the views and builds the forecast cells, and the same field is read again later
 * when the pin dialog saves a city. Icons load through Picasso, and each loaded icon's top-left
 * pixel sets the colour of its surrounding layout.
 */
package com.almevan.app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.weather.app.connection.CheckInternetAccess;
import com.weather.app.connection.Connection;
import com.weather.app.interfaces.DataLoading;
import com.weather.db.CitiesDataSource;
import com.weather.db.City;
import com.weather.json.WeatherAPI;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implementing DataLoading lets Connection deliver the reply to onDataLoadSuccess.
 */
public class Search extends Fragment implements DataLoading{
	TextView temp,status,city,huminty,presure,windspeed;
	LinearLayout cont;
	ImageView weatherIcon;
	Button search,pinPlace;

	WeatherAPI weather;
	EditText locationName;
	Dialog dialog;
	
	ProgressBar progress;
	private Connection conn;
	HorizontalScrollView  bottom;
	LinearLayout extra,holder,details;
	/**
	 * Screen width in pixels, recorded in onActivityCreated; each forecast cell is width/5 wide,
	 * so 1080 gives 216.
	 */
	int width;
	CitiesDataSource dataSource;

	
	
	/**
	 * Runs after onCreateView, so every view field used below is already bound.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		
		
		
		// Opened here and closed in onDestroyView; the pin dialog's insertCity needs it open.
		dataSource=new CitiesDataSource(getActivity());
		 dataSource.open();
		
		conn=new Connection();
		conn.setDataLoadingListener(this);
		WindowManager w = getActivity(). getWindowManager();
		Display d = w.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		width=metrics.widthPixels;
		// Stays hidden until a search starts, and onDataLoadSuccess hides it again.
		progress.setVisibility(View.INVISIBLE);

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a connection, no request is sent and the tab content is replaced by
				// NoConnection.
				if(new CheckInternetAccess(getActivity()).isConnectingToInternet()){
					// Pin stays hidden until a result arrives, and old forecast cells are cleared so
					// new ones do not stack after them.
					pinPlace.setVisibility(View.GONE);
					cont.removeAllViews();
					// The request runs asynchronously; its reply arrives in onDataLoadSuccess.
					conn.getWeather(locationName.getText().toString());
						progress.setVisibility(View.VISIBLE);
				}else{
					FragmentTransaction  trans =getActivity().getSupportFragmentManager().beginTransaction();
					trans.replace(android.R.id.tabcontent, new NoConnection()).commit();

				}

			}
		});
		pinPlace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CreateDialog();
			}
		});



	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View v= inflater.inflate(R.layout.search, null);
		temp=(TextView) v.findViewById(R.id.temp_c);
		status=(TextView) v.findViewById(R.id.temp_status);
		city=(TextView) v.findViewById(R.id.city_name);
		huminty=(TextView) v.findViewById(R.id.humonity);
		presure=(TextView) v.findViewById(R.id.pressure);
		windspeed=(TextView) v.findViewById(R.id.windspeed);
		weatherIcon=(ImageView) v.findViewById(R.id.temp_icon);
		details=(LinearLayout) v.findViewById(R.id.detail);
		cont=(LinearLayout) v.findViewById(R.id.bottom_layout);
		pinPlace=(Button) v.findViewById(R.id.pin_place);
		progress=(ProgressBar) v.findViewById(R.id.loading);
		holder=(LinearLayout) v.findViewById(R.id.holder);
		extra=(LinearLayout) v.findViewById(R.id.extra);
		bottom=(HorizontalScrollView) v.findViewById(R.id.bottom);
		search=(Button) v.findViewById(R.id.search_loc);
		locationName=(EditText) v.findViewById(R.id.loc_name);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		dataSource.close();
	}



	/**
	 * Reads pixel (0,0) of the image's bitmap and paints the layout with its red, green and blue
	 * values, dropping alpha. The image must already hold a BitmapDrawable, which is why both
	 * callers run it from Picasso's onSuccess.
	 */
	public void checkPixelColor(ImageView img,LinearLayout layout,int type)
	{
		Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
		int pixel = bitmap.getPixel(0, 0);
		int redValue = Color.red(pixel);
		int blueValue = Color.blue(pixel);
		int greenValue = Color.green(pixel);
		if(type==1)
		{
	
			// For type 1 the layout's background must be a GradientDrawable; only its fill colour
			// changes, so its shape is kept.
			GradientDrawable shapeDrawable = (GradientDrawable) layout.getBackground();
			shapeDrawable.setColor(Color.rgb(redValue, greenValue, blueValue));
		}else{
		 // Any other type replaces the whole background with a plain colour.
		 layout.setBackgroundColor(Color.rgb(redValue, greenValue, blueValue));
		}
	}

	/**
	 * Any exception while parsing or filling the views, including a null or incomplete parse
	 * result, is caught and hides extra and holder.
	 */
	@Override
	public void onDataLoadSuccess(String result) {

		// These are shown before parsing; on failure the catch hides extra and holder again, while
		// bottom and the progress state stay as set here.
		holder.setVisibility(View.VISIBLE);
		bottom.setVisibility(View.VISIBLE);
		extra.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		Gson gson=new Gson();
		try{
		weather=gson.fromJson(result, WeatherAPI.class );
		// Pin saves the city query, so it shows only when the reply names a city.
		if(weather.getWeather().getCity()!=null)
			pinPlace.setVisibility(View.VISIBLE);

		temp.setText(" "+ weather.getWeather().getCurrentCondition().getTemp_C());
		// Status text comes from the getLang_ar value, and the custom font is applied to it
		// further down.
		status.setText(  weather.getWeather().getCurrentCondition().getLang_ar().getValue());
		windspeed.setText(weather.getWeather().getCurrentCondition().getWindspeedKmph()+" Kmph");
		huminty.setText( weather.getWeather().getCurrentCondition().getHumidity()+"%");
		presure.setText( weather.getWeather().getCurrentCondition().getPressure()+" hPa");
		// A null city or an empty query makes the name INVISIBLE, which keeps its space in the
		// layout.
		if(weather.getWeather().getCity()!=null && weather.getWeather().getCity().getQuery().length()>0){
			city.setText(weather.getWeather().getCity().getQuery());
			city.setVisibility(View.VISIBLE);}else
			{city.setVisibility(View.INVISIBLE);}
		FontManager.CustomFont(getActivity(), status);
		// The icon is resized to 65x65; on success the details panel takes the icon's pixel
		// colour, and load errors are ignored.
		Picasso.with(getActivity())
		.load(weather.getWeather().getCurrentCondition().getWeatherIconUrl().getValue())
		.resize(65, 65)
		.into(weatherIcon,new Callback(){

			@Override
			public void onError() {

			}

			@Override
			public void onSuccess() {
				checkPixelColor(weatherIcon,details,1);

			}

		});
		// Cells are appended to cont, which the search click emptied beforehand.
		generateViews(weather.getWeather().getOtherDaysWeather());
		
			
		}catch(Exception e){
			extra.setVisibility(View.INVISIBLE);
			holder.setVisibility(View.INVISIBLE);


		}
		


	}
	
	/**
	 * Builds one vertical cell per forecast day, holding weekday, icon and max/min temperature,
	 * and adds it to cont in list order. Each cell carries its day item as a tag, so a tap passes
	 * that item to Home.showWeatherDetial.
	 */
	public void generateViews(ArrayList<WeatherAPI.DaysWeatherInfo> info){

		for (WeatherAPI.DaysWeatherInfo item : info) {
			final LinearLayout holder = new LinearLayout(getActivity());

			holder.setOrientation(LinearLayout.VERTICAL);
			holder.setGravity(Gravity.CENTER);
			// Fixed width of width/5 with weight 2, plus a 2 px right margin between cells.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width/5,
					LinearLayout.LayoutParams.WRAP_CONTENT,2);
			lp.setMargins(0, 0, 2, 0);
			holder.setLayoutParams(lp);
			holder.setPadding(8, 8, 8, 8);
			final TextView date = new TextView(getActivity());
			date.setPadding(2, 2, 2, 2);
			// The weekday name is cut to its first three characters, so "Monday" becomes "Mon".
			date.setText(getDay(item.getDate()).subSequence(0, 3));
			date.setGravity(Gravity.CENTER);


			TextView temp = new TextView(getActivity());
			// A max of 30 and a min of 21 give "30/21c".
			temp.setText(item.getTempMaxC()+"/"+item.getTempMinC()+"c");
			temp.setGravity(Gravity.CENTER);

			final ImageView icon = new ImageView(getActivity());

			Picasso.with(getActivity())
			.load(item.getWeatherIconUrl().getValue()).resize(65, 65)

			.into(icon,new Callback(){

				@Override
				public void onError() {

				}

				@Override
				public void onSuccess() {
					// Type 2 gives the cell a plain background colour taken from its own icon.
					checkPixelColor(icon,holder,2);

				}
			});

			holder.addView(date);
			
			holder.addView(icon);

			holder.addView(temp);
			holder.setTag(item);
			holder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Home.showWeatherDetial(getActivity(), v.getTag());
				}
			});
			cont.addView(holder);

		}	

	}
	
	/**
	 * Parses a yyyy-MM-dd string and returns the full weekday name in the default locale. On a
	 * parse failure it prints the stack trace and returns the empty string.
	 */
	public String getDay(String date){
		String s="";
		try {
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date inputDate = dateFormat.parse(date);
			DateFormat f = new SimpleDateFormat("EEEE");

			s = f.format(inputDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Opens a dialog that ignores touches outside it. Save stores a City whose latLong is the
	 * query from the last reply and whose name is the typed text. An empty name only shows a
	 * toast. Either button closes the dialog.
	 */
	public void CreateDialog(){
		dialog = new Dialog(getActivity(),R.style.FullHeightDialog);
		dialog.setContentView(R.layout.search_dailog);
		dialog.setCanceledOnTouchOutside(false);
		TextView title=(TextView) dialog.findViewById(R.id.title);
		FontManager.CustomFont(getActivity(), title);
		final EditText name=(EditText) dialog.findViewById(R.id.place_name);
		Button save=(Button) dialog.findViewById(R.id.ok);
		Button close=(Button) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		FontManager.CustomFont(getActivity(), save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(name.getText().toString().length()>0){
					City instance=new City();
					// Uses weather from the last load. Pin is made visible only once a parse
					// produced a city.
					instance.setLatLong(weather.getWeather().getCity().getQuery());
					instance.setName(name.getText().toString());
					dataSource.insertCity(instance);
				}
				else
					Toast.makeText(getActivity(), "الرجاء ادخال الاسم", Toast.LENGTH_SHORT).show();
				// Runs in both branches, so an empty name also closes the dialog.
				dialog.cancel();
			}
		});
		dialog.show();
	}	}
