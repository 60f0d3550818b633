/*
 * Shows the weather for one place. onActivityCreated reads a lat/long and city name from the
 * arguments and asks Connection for the weather, and Connection reports back through
 * onDataLoadSuccess, which parses the JSON with Gson into WeatherAPI. The current condition fills
 * the top views, and its icon is loaded by Picasso and tints the details panel with its top-left
 * pixel. generateViews appends one tile per other day to cont, and tapping a tile opens
 * showWeatherDetial with the day stored in its tag. Without internet, the tab content is replaced
 * by NoConnection.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DisplayWeather extends Fragment implements DataLoading {
	TextView temp;
	TextView status;
	TextView city;
	TextView huminty;
	TextView windspeed;
	TextView presure;
	ImageView weatherIcon;
	LinearLayout details;
	LinearLayout cont;
	LinearLayout holder;
	LinearLayout extra;
	HorizontalScrollView bottom;
	private Connection conn;
	ProgressBar progress;
	private Dialog showDetial;
	int width;
	String cityName;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle data = getArguments();
		conn = new Connection();
		conn.setDataLoadingListener(this);
		// Without arguments no request is made, so onDataLoadSuccess is not triggered from here.
		if (data != null) {
			CheckInternetAccess checkAccess = new CheckInternetAccess(
					getActivity());
			if (checkAccess.isConnectingToInternet()) {
				cityName = data.getString("cityName");
				conn.getWeather(data.getString("LatLong"));
			} else {
				FragmentTransaction trans = getActivity()
						.getSupportFragmentManager().beginTransaction();
				// This replacement is not added to the back stack.
				trans.replace(android.R.id.tabcontent, new NoConnection())
						.commit();
			}
		}
		WindowManager w = getActivity().getWindowManager();
		Display d = w.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		// generateViews sizes each day tile to a fifth of this screen width, so 1080 pixels gives
		// tiles 216 pixels wide.
		width = metrics.widthPixels;

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.home, null);
		temp = (TextView) v.findViewById(R.id.temp_c);
		status = (TextView) v.findViewById(R.id.temp_status);
		city = (TextView) v.findViewById(R.id.city_name);
		huminty = (TextView) v.findViewById(R.id.humonity);
		presure = (TextView) v.findViewById(R.id.pressure);
		windspeed = (TextView) v.findViewById(R.id.windspeed);
		weatherIcon = (ImageView) v.findViewById(R.id.temp_icon);
		details = (LinearLayout) v.findViewById(R.id.detail);
		cont = (LinearLayout) v.findViewById(R.id.bottom_layout);
		progress = (ProgressBar) v.findViewById(R.id.loading);
		holder = (LinearLayout) v.findViewById(R.id.holder);
		extra = (LinearLayout) v.findViewById(R.id.extra);
		bottom = (HorizontalScrollView) v.findViewById(R.id.bottom);
		return v;
	}

	/**
	 * Takes the colour of the image's top-left pixel and rebuilds it with Color.rgb, which drops
	 * its alpha, so a pixel 0x80336699 becomes an opaque 0xFF336699. Type 1 recolours the layout's
	 * existing GradientDrawable background and keeps its shape; any other type replaces the
	 * background with a plain colour. The image must hold a BitmapDrawable, and for type 1 the
	 * background must be a GradientDrawable, or the casts throw ClassCastException.
	 */
	public void checkPixelColor(final ImageView img,
			final LinearLayout layout, final int type) {
		Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();

		int pixel = bitmap.getPixel(0, 0);
		int redValue = Color.red(pixel);
		int blueValue = Color.blue(pixel);
		int greenValue = Color.green(pixel);
		if (type == 1) {
			GradientDrawable shapeDrawable = (GradientDrawable) layout
					.getBackground();
			shapeDrawable.setColor(Color.rgb(redValue, greenValue, blueValue));
		} else
			layout.setBackgroundColor(Color
					.rgb(redValue, greenValue, blueValue));
	}

	@Override
	public void onDataLoadSuccess(String result) {
		// Back may have closed this screen before the reply came.
		if (!isAdded())
			return;
		// The panels are shown before parsing starts; if parsing then fails, bottom stays visible
		// and the progress bar stays hidden.
		holder.setVisibility(View.VISIBLE);
		bottom.setVisibility(View.VISIBLE);
		extra.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		Gson gson = new Gson();
		// A reply that does not parse, or lacks an object that a getter chain below reads, hides
		// extra and holder.
		try {
		WeatherAPI weather = gson.fromJson(result, WeatherAPI.class);
		temp.setText(" "
				+ weather.getWeather().getCurrentCondition().getTemp_C());
		status.setText(weather.getWeather().getCurrentCondition().getLang_ar()
				.getValue());
		windspeed.setText(weather.getWeather().getCurrentCondition()
				.getWindspeedKmph()
				+ " Kmph");
		huminty.setText(weather.getWeather().getCurrentCondition().getHumidity()
				+ "%");
		presure.setText(weather.getWeather().getCurrentCondition().getPressure()
				+ " hPa");
		// The city label shows only when the reply has a city with a non-empty query, and then a
		// name passed in the arguments takes precedence over that query. A city whose query is
		// null throws here and ends in the catch.
		if (weather.getWeather().getCity() != null
				&& weather.getWeather().getCity().getQuery().length() > 0) {
			city.setText((cityName != null ? cityName : weather.getWeather()
					.getCity().getQuery()));
			city.setVisibility(View.VISIBLE);
		} else
			city.setVisibility(View.INVISIBLE);

		FontManager.CustomFont(getActivity(), city);
		FontManager.CustomFont(getActivity(), status);
		// The icon is scaled to 65 by 65 pixels. Only when it loads is the details panel tinted
		// with type 1; on error its background is left as it was.
		Picasso.with(getActivity())
				.load(weather.getWeather().getCurrentCondition()
						.getWeatherIconUrl().getValue()).resize(65, 65)
				.into(weatherIcon, new Callback() {
					@Override
					public void onSuccess() {
						checkPixelColor(weatherIcon, details, 1);
					}

					@Override
					public void onError() {

					}
				});
		// Tiles are appended to cont, and existing ones are not removed first.
		generateViews(weather.getWeather().getOtherDaysWeather());
		} catch (Exception e) {
			extra.setVisibility(View.INVISIBLE);
			holder.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 
	 * @param info
	 *            generate views of another days sections ...
	 */
	public void generateViews(ArrayList<WeatherAPI.DaysWeatherInfo> info) {
		// The local holder shadows the field of the same name; each tile is a vertical column of
		// day name, icon and temperature.
		for (final WeatherAPI.DaysWeatherInfo item : info) {

			final LinearLayout holder = new LinearLayout(getActivity());
			holder.setOrientation(LinearLayout.VERTICAL);
			holder.setGravity(Gravity.CENTER);
			// Each tile has the fixed width width / 5, a weight of 2.0 and a 2-pixel right margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					width / 5, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
			lp.setMargins(0, 0, 2, 0);
			holder.setLayoutParams(lp);
			holder.setPadding(8, 8, 8, 8);
			// The day is stored as the tile's tag so that the click listener can pass it to
			// showWeatherDetial.
			holder.setTag(item);
			holder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showWeatherDetial(v.getTag());
				}
			});
			TextView date = new TextView(getActivity());
			date.setPadding(2, 2, 2, 2);
			// Keeps the first three characters of the weekday name, such as "Mon" from "Monday".
			// An empty name from a failed parse makes subSequence throw, and inside
			// onDataLoadSuccess that lands in its catch.
			date.setText(getDay(item.getDate()).subSequence(0, 3));
			date.setGravity(Gravity.CENTER);
			TextView temp = new TextView(getActivity());
			// The maximum comes before the minimum, so 30 and 20 become "30/20c".
			temp.setText(item.getTempMaxC() + "/" + item.getTempMinC() + "c");
			temp.setGravity(Gravity.CENTER);
			final ImageView icon = new ImageView(getActivity());
			Picasso.with(getActivity())
					.load(item.getWeatherIconUrl().getValue()).resize(65, 65)
					.into(icon, new Callback() {
						@Override
						public void onSuccess() {
							// Type 2 sets the tile's background to the plain colour of the icon's
							// top-left pixel.
							checkPixelColor(icon, holder, 2);
						}

						@Override
						public void onError() {

						}
					});

			holder.addView(date);
			holder.addView(icon);
			holder.addView(temp);
			cont.addView(holder);

		}

	}

	/**
	 * Parses a yyyy-MM-dd string and formats it as the full weekday name in the default locale. On
	 * any exception it prints the stack trace and returns the empty string.
	 */
	public String getDay(String date) {
		String s = "";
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
	 * display dialog of weather detail
	 * 
	 * @param item
	 *            daysWeatherInfo object
	 */
	public void showWeatherDetial(Object item) {
		// Each call creates a new dialog and stores it in showDetial, and the close button cancels
		// that dialog.
		showDetial = new Dialog(getActivity(), R.style.FullHeightDialog);
		showDetial.setContentView(R.layout.weather_detail_dialog);
		// Touching outside the dialog does not dismiss it.
		showDetial.setCanceledOnTouchOutside(false);

		// The cast holds because generateViews tags each tile with a DaysWeatherInfo.
		final WeatherAPI.DaysWeatherInfo info = (WeatherAPI.DaysWeatherInfo) item;
		/** Set customize fonts */
		@SuppressWarnings("static-access")
		TextView minTempLabel = (TextView) showDetial
				.findViewById(R.id.minTempLabel);
		@SuppressWarnings("static-access")
		TextView maxTempLabel = (TextView) showDetial
				.findViewById(R.id.maxTempLabel);
		@SuppressWarnings("static-access")
		TextView windspeed = (TextView) showDetial
				.findViewById(R.id.windSpeedLabel);
		FontManager.CustomFont(getActivity(), minTempLabel);
		FontManager.CustomFont(getActivity(), maxTempLabel);
		FontManager.CustomFont(getActivity(), windspeed);

		TextView weatherStatus = (TextView) showDetial
				.findViewById(R.id.weather_status);
		TextView maxTemp = (TextView) showDetial.findViewById(R.id.max_temp);
		TextView minTemp = (TextView) showDetial.findViewById(R.id.min_temp);
		TextView windSpeed = (TextView) showDetial.findViewById(R.id.wind_speed);
		Button close = (Button) showDetial.findViewById(R.id.close_dialog);
		// Only the labels above get the custom font; FontManager is not applied to these value
		// views.
		weatherStatus.setText(info.getLang_ar().getValue());
		maxTemp.setText(String.valueOf(info.getTempMaxC()) + " c");
		minTemp.setText(String.valueOf(info.getTempMinC()) + " c");
		windSpeed.setText(info.getWindspeedKmph() + " kmph");

		/** cancel dialog */
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDetial.cancel();
			}
		});

		showDetial.show();

	}

}
