package com.jaltarex;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.GuideServer;

import java.util.function.BooleanSupplier;

/**
 * The host's part, shared by the start and the tests: the server replacement on this machine, the
 * proxy setting that points the app's fixed host at it, the device's location providers, and
 * running the main looper while the app's requests come back.
 */
public final class Host {
	private static GuideServer server;

	private Host() {
	}

	public static synchronized GuideServer server() {
		if (server == null) {
			try {
				server = new GuideServer().start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		return server;
	}

	/** Turns the GPS and network providers on, as on a phone with location switched on. */
	public static void locationOn(boolean gps) {
		android.content.Context c = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) c.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		String allowed = gps ? "gps,network" : "network";
		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, allowed);
		Settings.System.putString(c.getContentResolver(), Settings.System.LOCATION_PROVIDERS_ALLOWED, allowed);
	}

	/** Delivers a fix from the GPS provider, as the device would. */
	public static void fix(double latitude, double longitude) {
		android.content.Context c = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) c.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (at most 10 s of real time). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.nanoTime() + 10_000_000_000L;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts of the shown TextViews (buttons included) under a view, in screen order. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
