/* Stand-in for Google Maps (Play services), which needs a phone; it keeps what it is told and draws no map. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	/** The stand-in has nothing to load. */
	public static void initialize(Context context) {
	}
}
