package com.weather.json;

import java.util.ArrayList;

public class WeatherAPI 
{
	
	/**
	 * Inner classes are non-static, so each instance needs an enclosing WeatherAPI.
	 */
	public class Weather
	{
		//you need to check number at index for other days
		public ArrayList<DaysWeatherInfo> weather;
		
		//also you need to check number at index
		public ArrayList<City> request;		
		
		//also you need to check number at index		
		ArrayList<WeatherInfo> current_condition;


		public ArrayList<DaysWeatherInfo> getOtherDaysWeather() {
			return weather;
		}

		public City getCity()
		{
			// Only the first entry is used; an empty list throws IndexOutOfBoundsException.
			return request.get(0);
		}

		public WeatherInfo getCurrentCondition() {
			// Same rule: the first entry only, and the list must not be empty.
			return current_condition.get(0);
		}

		
		
	}
	
	/**
	 * Separate from com.weather.db.City; carries only the query string.
	 */
	public class City
	{
		public String query;

		public String getQuery() {
			return query;
		}
	}
	
	/**
	 * Adds a date and daily min and max temperatures to the WeatherInfo fields.
	 */
	public class DaysWeatherInfo extends WeatherInfo
	{
		public String date;
		
		public int tempMaxC;		
		public int tempMinC;
		public String getDate() {
			return date;
		}
		public int getTempMaxC() {
			return tempMaxC;
		}
		public int getTempMinC() {
			return tempMinC;
		}		
	}
	
	public class WeatherInfo
	{
		public int cloudcover;
		public int humidity;
		public String windspeedKmph;
		
		//you need to check number at index
		public ArrayList<Value> lang_ar;		
		
		public String observation_time;
		public String pressure;
		public String temp_C;
		
		//you need to check number at index
		public ArrayList<Value> weatherIconUrl;
		
		
		public int getCloudcover() {
			return cloudcover;
		}
		public int getHumidity() {
			return humidity;
		}
		public String getWindspeedKmph() {
			return windspeedKmph;
		}
		public Value getLang_ar() {
			return lang_ar.get(0);
		}
		public String getObservation_time() {
			return observation_time;
		}
		public String getPressure() {
			return pressure;
		}
		public String getTemp_C() {
			return temp_C;
		} 
		public Value getWeatherIconUrl() {
			return weatherIconUrl.get(0);
		}
		
	}
	
	public class Value
	{
		public String value;

		public String getValue() {
			return value;
		}
		
	}
	
	public Weather data;

	public Weather getWeather() {
		return data;
	}

}
