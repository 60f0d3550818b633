/*
 * Callback contract that receives loaded data as one string on success.
 */
package com.weather.app.interfaces;

public interface DataLoading {

	public void onDataLoadSuccess(String data);
}
