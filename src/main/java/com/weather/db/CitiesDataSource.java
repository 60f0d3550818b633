/*
 * Stores and reads saved cities in the locations table through one shared SQLiteDatabase. open()
 * must run before any insert, query or delete, and deleteCity reports each deletion to the
 * registered trigger.
 */
package com.weather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CitiesDataSource 
{
	//Database fields
	public SQLiteDatabase dataBase;
	DataBaseHelper dbHelper;
	public String[] allCols = { "id", "latLong", "name"};
	
	private DataBaseTrigger listener;
	public CitiesDataSource(Context context) {
		dbHelper = new DataBaseHelper(context);
	}

	public void setDataBaseTrigger(DataBaseTrigger trigger)
	{
		this.listener = trigger;
	}
	
	public void open() throws SQLException 
	{
		dataBase = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	public void insertCity(City c)
	{
		ContentValues values = new ContentValues();
		values.put("name", c.getName());
		values.put("latLong", c.getLatLong());
		
		dataBase.insert("locations", null, values);
	}
	
	public void updateCity(int id)
	{
		
	}
	
	public ArrayList<City> getAllCites()
	{
		ArrayList<City> cities = new ArrayList<City>();
		// Columns come back in allCols order, so indexes 0, 1 and 2 below are id, latLong and
		// name.
		Cursor c = dataBase.query("locations", allCols, null, null, null, null, null);
		
		// On an empty table the cursor is already after the last row, so an empty list is
		// returned.
		c.moveToFirst();
		while(!c.isAfterLast())
		{
			City city = new City();
			city.setID(c.getInt(0));
			city.setLatLong(c.getString(1));
			city.setName(c.getString(2));
			cities.add(city);
			c.moveToNext();
		}
		c.close();
		
		return cities;
	}
	
	public void deleteCity(int id)
	{
		dataBase.delete("locations", "id = "+id, null);
		// setDataBaseTrigger must have been called first, because the listener is used here
		// without a check.
		listener.onEventDone();
	}
}
