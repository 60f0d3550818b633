/* Stand-in for Google Maps (Play services), which needs a phone; it keeps what it is told and draws no map. */
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Stored as given; the real LatLng clamps latitude to -90..90 and wraps longitude.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
