/*
 * Holds one row of the locations table: ID, LatLong and Name, which CitiesDataSource fills from
 * query columns.
 */
package com.weather.db;

public class City 
{
	public int ID;
	public String LatLong;
	public String Name;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getLatLong() {
		return LatLong;
	}
	public void setLatLong(String latLong) {
		LatLong = latLong;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
