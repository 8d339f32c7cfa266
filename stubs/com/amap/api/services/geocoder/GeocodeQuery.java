/* Stand-in for AMap search (not served): a place name to geocode within a city. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	private final String locationName;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}

	public String getLocationName() {
		return locationName;
	}
}
