/*
 * Shows a hybrid map centred on the GPS fix with two half-width buttons under it. One opens
 * DisplayWeather for the fix's coordinates; the other opens a dialog to name the place and store
 * it in the cities database, and optionally also as the default place in the "loc" preferences
 * that Home reads first. The map and buttons are bound in onCreateView and configured in
 * onActivityCreated. The database is opened in onActivityCreated and closed in onDestroyView. The
 * MapView gets each lifecycle call forwarded from the fragment.
 */
package com.almevan.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.weather.db.CitiesDataSource;
import com.weather.db.City;

import java.util.ArrayList;

public class MyLocation extends Fragment{
   MapView mMapView;
   
   /**
    * Obtained in onCreateView and configured in onActivityCreated, which relies on that order.
    */
   GoogleMap mMap;
   GPSTracker gps;
   CitiesDataSource dataSource;
   /**
    * Read once in onActivityCreated; both buttons use these values, not a fresh fix.
    */
   double latitude,longitude;
   Button myloc,addToFav;
   Dialog dialog;
   SharedPreferences pref;
   int width;
   boolean isShown=false;
   /**
    * Bound anew each time CreateDialog builds a dialog; the save handler reads the choice from it.
    */
   Spinner saveType;
	
	/**
	 * Measures the screen, opens the database and sets up the map before wiring the buttons, which
	 * rely on all three.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 pref=getActivity().getSharedPreferences("loc", getActivity().MODE_PRIVATE);
		 WindowManager w = getActivity().getWindowManager();
	      Display d = w.getDefaultDisplay();
	      DisplayMetrics metrics = new DisplayMetrics();      
	      d.getMetrics(metrics);
	      width = metrics.widthPixels;
		 dataSource = new CitiesDataSource(getActivity());
		 dataSource.open();
		 gps=new GPSTracker(getActivity());
		 mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		 mMap.getUiSettings().setZoomControlsEnabled(false);
		 if(gps.canGetLocation()){
			 latitude=gps.getLatitude();
			 longitude=gps.getLongitude();
			 mMap.addMarker(new MarkerOptions().position(new LatLng(latitude,longitude)).title("Hello world"));
		        CameraUpdate center=
		                CameraUpdateFactory.newLatLng(new LatLng(latitude,
		                		longitude));
		            CameraUpdate zoom=CameraUpdateFactory.zoomTo(13);

		            // The camera jumps to the fix first so the animated zoom to level 13 happens
		            // around it.
		            mMap.moveCamera(center);
		            mMap.animateCamera(zoom);
		 }else{
			 // Without a fix the map stays at its default view and the user is sent to the
			 // location settings.
			 gps.showSettingsAlert();
		 }
		 FontManager.CustomFont(getActivity(),  myloc);
		 FontManager.CustomFont(getActivity(),  addToFav);
		 LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)myloc.getLayoutParams();
		 // Each button takes half the screen, for example 540 px on a 1080 px display.
		 params.width=width/2;
		 myloc.setLayoutParams(params);
		 LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)addToFav.getLayoutParams();
		 params2.leftMargin=2;
		 params2.width=width/2;
		 addToFav.setLayoutParams(params2);
	
		 myloc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With no fix latitude and longitude are 0,0, which is no place of the user's.
				if(!gps.canGetLocation()){
					gps.showSettingsAlert();
					return;
				}
				FragmentTransaction trans=getActivity().getSupportFragmentManager().beginTransaction();
				DisplayWeather display=new DisplayWeather();
				Bundle b=new Bundle();
				// DisplayWeather receives the coordinates under "LatLong", for example
				// "30.0,31.2".
				b.putString("LatLong",latitude+","+longitude);
				display.setArguments(b);
				// Added to the back stack so Back returns to this map.
				trans.addToBackStack(null);
				trans.replace(android.R.id.tabcontent,display).commit();
			}
		});
		 
		 addToFav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isShown keeps a second dialog from opening. It is cleared whenever the dialog is
				// cancelled. With no fix there is no place to save.
				if(!gps.canGetLocation()){
					gps.showSettingsAlert();
				}else if(!isShown){
					CreateDialog();
					isShown=true;
				}
			   
			}
		});
		
	}
	
	/**
	 * Builds a new dialog on each call, with a name field and a two-entry spinner for how to save.
	 */
	public void CreateDialog(){
		dialog=new Dialog(getActivity(),R.style.FullHeightDialog);
		dialog.setContentView(R.layout.dailog);
		dialog.setCanceledOnTouchOutside(false);
		// Back cancels the dialog too, past the close button.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				isShown=false;
			}
		});
		TextView title=(TextView)dialog.findViewById(R.id.title);
		FontManager.CustomFont(getActivity(),  title);
		final EditText name=(EditText)dialog.findViewById(R.id.place_name);
	    Button save=(Button)dialog.findViewById(R.id.ok);
	    Button close=(Button)dialog.findViewById(R.id.close);
	    saveType=(Spinner)dialog.findViewById(R.id.saveTyp);
	    ArrayList<String> items=new ArrayList<String>();
	    // Index 0 in the save handler.
	    items.add("حفظ كمفضلة");
	    // Any other index, which also makes the place the default.
	    items.add("حفظ كمكان افتراضي");
	    ArrayAdapter<String> adp=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,items);
	    adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    saveType.setAdapter(adp);
	    close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
              dialog.cancel();
              isShown=false;
			}
		});
	    
	    FontManager.CustomFont(getActivity(),  save);
	    save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty name keeps the dialog open with a toast. Index 0 only inserts the city;
				// the other choice also writes "location" and "city" to the preferences, where
				// Home gives them priority over GPS, and then inserts the same city.
				int index=saveType.getSelectedItemPosition();
				if(name.getText().toString().length()>0){
					if(index==0){
						City c=new City();
						c.setLatLong(latitude+","+longitude);
						c.setName(name.getText().toString());
						dataSource.insertCity(c);
				    }else{
					  SharedPreferences.Editor edit=pref.edit();
					  edit.putString("location",latitude+","+longitude);
					  edit.putString("city",name.getText().toString());
					  // commit writes synchronously, so the new default is stored before the
					  // dialog closes.
					  edit.commit();
					  City c=new City();
					  c.setLatLong(latitude+","+longitude);
					  c.setName(name.getText().toString());
					  dataSource.insertCity(c);
				   }
				   isShown=false;
				   dialog.cancel();
				}else{
					Toast.makeText(getActivity(),"قم باداخال الاسم", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	    
	    dialog.show();
	
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		    @Nullable Bundle savedInstanceState) {
		
		View v=inflater.inflate(R.layout.my_loc, null);
		myloc=(Button)v.findViewById(R.id.myloc_weather);
		addToFav=(Button)v.findViewById(R.id.add_fav);
		mMapView = (MapView) v.findViewById(R.id.mapView);
		// MapView needs the fragment lifecycle forwarded to it: onCreate here, the others below.
		mMapView.onCreate(savedInstanceState);

		  try {
			    // The maps library must be initialized before camera updates are built in
			    // onActivityCreated; a failure is only printed.
			    MapsInitializer.initialize(getActivity().getApplicationContext());
			} catch (Exception e) {
			    e.printStackTrace();
			}

			mMap = mMapView.getMap();
			
		return v;
	}
	
	@Override
	 public void onResume() {
	 super.onResume();
	 mMapView.onResume();
	 }

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * Destroys the map and closes the database opened in onActivityCreated.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMapView.onDestroy();
		dataSource.close();
	}

}
