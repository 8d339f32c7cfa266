/*
 * On construction, registers one listener with every enabled provider, with updates delivered on
 * the main looper, a 5000 ms minimum interval hint and no minimum distance. Each fix is stored in
 * a field. getLocation reads that field or falls back to the providers' cached positions.
 * closeLocation unregisters the listener from all of them.
 */
package com.jaltarex.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/** Keeps the device's latest position from the LocationManager's enabled providers. */
public class Gps {
	private final LocationManager manager;
	private Location location;
	private final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location l) {
			location = l;
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public Gps(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String p : manager.getProviders(true)) {
			manager.requestLocationUpdates(p, 5000, 0, listener, Looper.getMainLooper());
		}
	}

	/** The latest fix, else the newest last known position of any provider, else null. */
	public Location getLocation() {
		if (location != null) {
			return location;
		}
		Location best = null;
		for (String p : manager.getProviders(true)) {
			Location l = manager.getLastKnownLocation(p);
			// The newest cached fix wins by its timestamp, e.g. a fix at time 2000 beats one at
			// 1500.
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return best;
	}

	public void closeLocation() {
		manager.removeUpdates(listener);
	}
}
