package com.weather.json;

import com.weather.db.City;

/**
 * A city of the cities list: its name and latLong, as a City holds them.
 */
public class CityItem extends City
{
}
