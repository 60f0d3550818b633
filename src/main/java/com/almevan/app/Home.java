/*
 * Shows the current weather and a row of coming days for a place taken from saved preferences or
 * from GPS. onCreateView binds the views, then onActivityCreated measures the screen and, when
 * online, asks Connection for weather; Connection reports back through onDataLoadSuccess because
 * this fragment is its DataLoading listener. That callback parses the JSON with Gson, fills the
 * text fields, loads icons with Picasso and tints backgrounds from each icon's corner pixel. It
 * then builds one tappable column per coming day, and a tap opens the shared detail dialog. When
 * offline, the tab content is swapped for NoConnection and no request is made.
 */
package com.almevan.app;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.weather.app.connection.CheckInternetAccess;
import com.weather.app.connection.Connection;
import com.weather.app.interfaces.DataLoading;
import com.weather.json.WeatherAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Home extends Fragment implements DataLoading{
	
	/**
	 * Created in onActivityCreated with this fragment as its listener, so its result arrives in
	 * onDataLoadSuccess.
	 */
	private Connection conn;
	TextView temp;
	TextView status;
	TextView city;
	TextView huminty;
	TextView presure;
	TextView windspeed;
	ImageView weatherIcon;
	GPSTracker gps;
	LinearLayout details;
	HorizontalScrollView bottom;
	LinearLayout holder,extra;
	LinearLayout cont;
	/**
	 * The "loc" preferences: "location" holds the query to request and "city" the name to show;
	 * MyLocation writes both when a place is saved as the default.
	 */
	SharedPreferences pref;
	/**
	 * Screen width in pixels, measured in onActivityCreated; generateViews gives each day column a
	 * fifth of it.
	 */
	int width;
	ProgressBar progress;
	double latitude,longitude;
	
	
	/**
	 * Runs after onCreateView, so every bound view exists before a result can be shown. A saved
	 * location takes priority over GPS; if there is neither a saved location nor a fix, nothing is
	 * requested.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState);
	      pref=getActivity().getSharedPreferences("loc", getActivity().MODE_PRIVATE);
	      gps=new GPSTracker(getActivity());
	      conn=new Connection();
	      conn.setDataLoadingListener(this);
	      WindowManager w = getActivity().getWindowManager();
	      Display d = w.getDefaultDisplay();
	      DisplayMetrics metrics = new DisplayMetrics();      
	      d.getMetrics(metrics);
	      width = metrics.widthPixels;
	      
	      if(new CheckInternetAccess(getActivity()).isConnectingToInternet()){
	    	  if(pref.getString("location", null)!=null ){
	    		  // Spaces are stripped from the saved query, so "30.0, 31.2" is sent as
	    		  // "30.0,31.2".
	    		  conn.getWeather(pref.getString("location", null).replaceAll(" ",""));
	    	  }else{
	    		  if(gps.canGetLocation()){
	    			 latitude=gps.getLatitude();
	    			 longitude=gps.getLongitude();
	    			 // The fix is sent as "lat,long", for example 30.0 and 31.2 become
	    			 // "30.0,31.2".
	    			 conn.getWeather(latitude+","+longitude);
	    		 }
	    	  }
	    	  
	    	 
	      }
	      else{
	    	  
	    	  // Offline, the whole tab content is replaced, so this fragment's views are no longer
	    	  // shown.
	    	  FragmentTransaction trans=getActivity().getSupportFragmentManager().beginTransaction();
	    	  trans.replace(android.R.id.tabcontent,new NoConnection()).commit();
	      }
	}
	
	
	/**
	 * Only binds view fields; the data arrives later through onDataLoadSuccess, which needs all of
	 * them set here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.home,null);
		temp=(TextView)v.findViewById(R.id.temp_c);
		status=(TextView)v.findViewById(R.id.temp_status);
		city=(TextView)v.findViewById(R.id.city_name);
		huminty=(TextView)v.findViewById(R.id.humonity);
		presure=(TextView)v.findViewById(R.id.pressure);
		windspeed=(TextView)v.findViewById(R.id.windspeed);
		weatherIcon=(ImageView)v.findViewById(R.id.temp_icon);
		details=(LinearLayout)v.findViewById(R.id.detail);
		cont=(LinearLayout)v.findViewById(R.id.bottom_layout);
		progress=(ProgressBar)v.findViewById(R.id.loading);
		holder=(LinearLayout)v.findViewById(R.id.holder);
		extra=(LinearLayout)v.findViewById(R.id.extra);
		bottom=(HorizontalScrollView)v.findViewById(R.id.bottom);
		return v;
	}
	
	 /**
	  * Takes the top-left pixel of the loaded bitmap and rebuilds it as an opaque color from its
	  * red, green and blue parts, so 0x80336699 becomes 0xFF336699. Type 1 recolors the layout's
	  * existing GradientDrawable background and keeps its shape; any other type replaces the
	  * background with a plain color. The image must already hold a BitmapDrawable, which is why
	  * it is called only from Picasso's onSuccess.
	  */
	 public void checkPixelColor(ImageView img,LinearLayout layout,int type) {
	        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
	        int pixel = bitmap.getPixel(0, 0);
	        int redValue = Color.red(pixel);
	        int blueValue = Color.blue(pixel);
	        int greenValue = Color.green(pixel);
	        if(type==1){
	        	 GradientDrawable shapeDrawable = (GradientDrawable)layout.getBackground();
	        	 shapeDrawable.setColor(Color.rgb(redValue, greenValue, blueValue));
	        }else{
	        	layout.setBackgroundColor(Color.rgb(redValue, greenValue, blueValue));
	        }
	    }


	/**
	 * Content is shown and the spinner hidden before parsing, so they switch even if parsing
	 * fails; an exception at any step ends the update there and keeps the fields set so far.
	 */
	@Override
	public void onDataLoadSuccess(String result) {
		holder.setVisibility(LinearLayout.VISIBLE);
		bottom.setVisibility(LinearLayout.VISIBLE);
		extra.setVisibility(LinearLayout.VISIBLE);
		progress.setVisibility(LinearLayout.GONE);
		try{
			Gson gson=new Gson();
			WeatherAPI weather=gson.fromJson(result,WeatherAPI.class);
			temp.setText(" "+weather.getWeather().getCurrentCondition().getTemp_C());
			status.setText(weather.getWeather().getCurrentCondition().getLang_ar().getValue());
			windspeed.setText(weather.getWeather().getCurrentCondition().getWindspeedKmph()+" Kmph");
			huminty.setText(String.valueOf(weather.getWeather().getCurrentCondition().getHumidity())+"%");
			presure.setText(weather.getWeather().getCurrentCondition().getPressure()+" hPa");
			// A saved city name wins over the query echoed in the response.
			city.setText(pref.getString("city", null)!=null?pref.getString("city", " "):weather.getWeather().getCity().getQuery());
			FontManager.CustomFont(getActivity(),  city);
			FontManager.CustomFont(getActivity(),  status);
			
			 // Icon is scaled to 65 by 65; once it is loaded, the details panel's shaped
			 // background takes the icon's corner color.
			 Picasso.with(getActivity())
	         .load(weather.getWeather().getCurrentCondition().getWeatherIconUrl().getValue())
	         .resize(65, 65)
	         .into(weatherIcon, new Callback() {

	             @Override
	             public void onSuccess() {
	                 checkPixelColor(weatherIcon, details,1);
	             }

	             @Override
	             public void onError() {
	                
	             }

	         });
			 
		   // Adds the coming-day columns under the current conditions.
		   generateViews(weather.getWeather().getOtherDaysWeather());
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * For each day builds a vertical column of short day name, icon and "max/min c", and appends
	 * it to cont without removing columns added before. Each column stores its day as the view tag
	 * so the click handler can pass it on.
	 */
	public void generateViews(ArrayList<WeatherAPI.DaysWeatherInfo> info){
		for (WeatherAPI.DaysWeatherInfo item: info){
			final LinearLayout holder=new LinearLayout(getActivity());
			holder.setOrientation(LinearLayout.VERTICAL);
			holder.setGravity(Gravity.CENTER);
			// Width is a fifth of the screen with weight 2, for example 1080 px gives 216 px
			// columns with a 2 px gap on the right.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(((width)/5),LinearLayout.LayoutParams.WRAP_CONTENT,2.0f);
			lp.setMargins(0,0, 2, 0);
			holder.setLayoutParams(lp);
			holder.setPadding(8, 8, 8, 8);
			holder.setTag(item);
			TextView date=new TextView(getActivity());
			date.setPadding(2, 2, 2, 2);
			// Keeps the first three letters of the weekday, so "Monday" shows as "Mon".
			date.setText(getDay(item.getDate()).subSequence(0, 3));
			date.setGravity(Gravity.CENTER);
			TextView temp=new TextView(getActivity());
			temp.setText(item.getTempMaxC()+"/"+item.getTempMinC()+"c");
			temp.setGravity(Gravity.CENTER);
			final ImageView icon=new ImageView(getActivity());
			
			 Picasso.with(getActivity())
	         .load(item.getWeatherIconUrl().getValue())
	         .resize(65, 65)
	         .into(icon, new Callback() {

	             @Override
	             public void onSuccess() {
	                 // Type 2 gives the column a plain background in the icon's corner color.
	                 checkPixelColor(icon, holder,2);
	             }

	             @Override
	             public void onError() {
	                
	             }

	         });
			
			
			holder.addView(date);
			holder.addView(icon);
			holder.addView(temp);
			holder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // The tag set above is the DaysWeatherInfo the dialog casts to.
					 showWeatherDetial(getActivity(), v.getTag());
					
				}
			});
			cont.addView(holder);
		}
	}
	
	/**
	 * Parses a yyyy-MM-dd string and formats the full weekday name in the device's default locale;
	 * on a parse error it prints the trace and returns an empty string.
	 */
	public String getDay(String date){
		String ReturnValue = "";
		try {
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
		Date convertedDate = sdf.parse(date);
		SimpleDateFormat f = new SimpleDateFormat("EEEE");
		ReturnValue= f.format(convertedDate);
		} catch (Exception e) {
		e.printStackTrace();
		}
		return ReturnValue;
	}
	
	/**
	 * Expects a DaysWeatherInfo, as set by generateViews. A new dialog is built on every tap and
	 * cancelled by its close button. Search shows its days with it too.
	 */
	public static void showWeatherDetial(Context context, Object item){
		final Dialog showDetial=new Dialog(context,R.style.FullHeightDialog);
		showDetial.setContentView(R.layout.weather_detail_dialog);
		showDetial.setCanceledOnTouchOutside(false);
		// The cast throws if item is not a DaysWeatherInfo.
		WeatherAPI.DaysWeatherInfo info=(WeatherAPI.DaysWeatherInfo) item;
		TextView minTempLabel=(TextView)showDetial.findViewById(R.id.minTempLabel);
		TextView maxTempLabel=(TextView)showDetial.findViewById(R.id.maxTempLabel);
		TextView windspeed=(TextView)showDetial.findViewById(R.id.windSpeedLabel);
		FontManager.CustomFont(context,  minTempLabel);
		FontManager.CustomFont(context,  maxTempLabel);
		FontManager.CustomFont(context,  windspeed);
		TextView weatherStatus=(TextView) showDetial.findViewById(R.id.weather_status);
		TextView maxTemp=(TextView) showDetial.findViewById(R.id.max_temp);
		TextView minTemp=(TextView) showDetial.findViewById(R.id.min_temp);
		TextView windSpeed=(TextView) showDetial.findViewById(R.id.wind_speed);
		Button close=(Button)showDetial.findViewById(R.id.close_dialog);
		weatherStatus.setText(info.getLang_ar().getValue());
		maxTemp.setText(String.valueOf(info.getTempMaxC())+" c");
		minTemp.setText(String.valueOf(info.getTempMinC())+" c");
		windSpeed.setText(info.getWindspeedKmph()+" kmph");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel dismisses this dialog only; the next tap builds a new one.
				showDetial.cancel();
				
			}
		});
		showDetial.show();
	 }
	
	
	

}
