/*
 * Stand-in for AMap search (not served). It hands on to Android's Geocoder off the main thread and
 * answers the listener on the main looper: rCode 0 with the places found (an empty list when none),
 * 27 when the geocoder can't be reached.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final Geocoder geocoder;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		geocoder = new Geocoder(context);
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Thread(new Runnable() {
			public void run() {
				RegeocodeResult result = null;
				int code = 0;
				try {
					LatLonPoint p = query.getPoint();
					// The query's radius and coordinate type are ignored, and Android's Geocoder
					// is asked for one address at the point, whereas AMap searches within the
					// given radius.
					List<Address> found = geocoder.getFromLocation(p.getLatitude(), p.getLongitude(), 1);
					String name = found == null || found.isEmpty() ? null : line(found.get(0));
					result = new RegeocodeResult(new RegeocodeAddress(name));
				} catch (Exception e) {
					code = 27;
				}
				final RegeocodeResult r = result;
				final int c = code;
				MAIN.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onRegeocodeSearched(r, c);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The city given to the GeocodeQuery is dropped, so the name is looked up without it, unlike
	 * AMap, which searches within that city.
	 */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		new Thread(new Runnable() {
			public void run() {
				if (Build.VERSION.SDK_INT >= 33) {
					geocoder.getFromLocationName(query.getLocationName(), 5, new Geocoder.GeocodeListener() {
						public void onGeocode(List<Address> found) {
							answer(found, 0);
						}

						public void onError(String message) {
							answer(null, 27);
						}
					});
				} else {
					try {
						answer(geocoder.getFromLocationName(query.getLocationName(), 5), 0);
					} catch (Exception e) {
						answer(null, 27);
					}
				}
			}
		}).start();
	}

	private void answer(List<Address> found, final int code) {
		final List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
		if (found != null) {
			for (Address a : found) {
				list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude()), line(a)));
			}
		}
		MAIN.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(code == 0 ? new GeocodeResult(list) : null, code);
				}
			}
		});
	}

	private static String line(Address a) {
		return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
	}
}
