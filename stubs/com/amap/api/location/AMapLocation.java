/* Stand-in for AMap location 1.x (a device service; not served): a fix, copied from Android's Location. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocException getAMapException() {
		return new AMapLocException(0);
	}
}
