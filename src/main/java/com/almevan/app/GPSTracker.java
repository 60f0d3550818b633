/*
 * Takes one location snapshot when constructed and afterwards only reads it. GPS is asked first,
 * and the network provider is asked only when GPS is off or has no last fix. canGetLocation must
 * be checked before the coordinates are read, and showSettingsAlert is the dialog to show when it
 * is false.
 */
package com.almevan.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The last known position from the GPS provider, else the network provider, whichever is on.
 */
public class GPSTracker {
	private Context context;
	private Location location;

	public GPSTracker(Context context) {
		this.context = context;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			// The null check keeps a GPS fix. With both providers on and a GPS fix present, the
			// network provider is never asked.
			if (location == null && manager.isProviderEnabled(provider)) {
				location = manager.getLastKnownLocation(provider);
			}
		}
	}

	/**
	 * True when an enabled provider has a fix.
	 */
	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		// Throws NullPointerException when canGetLocation is false, since location stays null.
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	/**
	 * Says that location is off and offers the location settings or cancel.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(context)
		.setTitle(R.string.location_off)
		.setMessage(R.string.location_settings)
		.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.show();
	}
}
