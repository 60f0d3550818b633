/*
 * Callback that CitiesDataSource invokes after it deletes a city row.
 */
package com.weather.db;

public interface DataBaseTrigger 
{
	public void onEventDone();
}
