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

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.Map;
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

	/** Starts a new, empty server replacement in place of the running one. */
	public static synchronized GuideServer restartServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
		return server();
	}

	/**
	 * Calls a server path directly, as another device or the payment provider would: the values
	 * go as a form, or as multipart when one is a byte[] (a picture). Returns the JSON reply.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> call(String path, Object... keysAndValues) {
		server();
		boolean files = false;
		for (Object v : keysAndValues) {
			files |= v instanceof byte[];
		}
		RequestBody body;
		if (files) {
			MultipartBuilder b = new MultipartBuilder().type(MultipartBuilder.FORM);
			for (int i = 0; i < keysAndValues.length; i += 2) {
				Object v = keysAndValues[i + 1];
				if (v instanceof byte[]) {
					b.addFormDataPart((String) keysAndValues[i], "photo.jpg",
							RequestBody.create(MediaType.parse("application/octet-stream"), (byte[]) v));
				} else {
					b.addFormDataPart((String) keysAndValues[i], String.valueOf(v));
				}
			}
			body = b.build();
		} else {
			FormEncodingBuilder b = new FormEncodingBuilder();
			for (int i = 0; i < keysAndValues.length; i += 2) {
				b.add((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
			}
			body = b.build();
		}
		try {
			String url = path.startsWith("http") ? path : "http://203.0.113.10/guide/index.php/Mobile/" + path;
			String json = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build())
					.execute().body().string();
			return new Gson().fromJson(json, Map.class);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs with the app's requests answered by a second, empty server that knows no session, as
	 * when the server refuses a reply. The runnable waits for what the refusal shows.
	 */
	public static void refusing(Runnable r) {
		GuideServer other;
		try {
			other = new GuideServer().start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("http.proxyPort", String.valueOf(other.getPort()));
		try {
			r.run();
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server().getPort()));
			other.stop();
		}
	}

	/**
	 * Runs with every request of the app dropped on the way (the connection closes unanswered), as
	 * on a failing network. The runnable waits for what the failure shows.
	 */
	public static void dropped(Runnable r) {
		try (java.net.ServerSocket drop = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
			Thread t = new Thread(() -> {
				while (true) {
					try {
						drop.accept().close();
					} catch (java.io.IOException e) {
						return;
					}
				}
			});
			t.setDaemon(true);
			t.start();
			System.setProperty("http.proxyPort", String.valueOf(drop.getLocalPort()));
			try {
				r.run();
			} finally {
				System.setProperty("http.proxyPort", String.valueOf(server().getPort()));
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the app's event bus still holds this object as a subscriber. */
	public static boolean subscribed(Object o) {
		try {
			java.lang.reflect.Field f = org.simple.eventbus.EventBus.class.getDeclaredField("subscribers");
			f.setAccessible(true);
			return ((java.util.List<?>) f.get(org.simple.eventbus.EventBus.getDefault())).contains(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the screen's own progress dialog (BaseActivity's) is showing. */
	public static boolean progressShowing(android.app.Activity a) {
		try {
			java.lang.reflect.Field f = com.jaltarex.base.BaseActivity.class.getDeclaredField("progressDialog");
			f.setAccessible(true);
			android.app.Dialog d = (android.app.Dialog) f.get(a);
			return d != null && d.isShowing();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logs a user in through the server's paths and returns the session. */
	public static String login(String mobile) {
		call("Message/getCode", "mobile", mobile);
		return (String) call("Member/fastLogin", "mobile", mobile, "mobile_code", server().lastCode(mobile))
				.get("session_id");
	}

	/** Makes an approved guide who has reported a position, and returns the guide's session. */
	public static String approvedGuide(String mobile, String name, double latitude, double longitude) {
		String session = login(mobile);
		byte[] photo = { 1, 2, 3 };
		call("Ciceroni/apply", "session_id", session, "real_name", name);
		call("Ciceroni/apply", "session_id", session, "city", "北京");
		call("Ciceroni/apply", "session_id", session, "id_card_front", photo, "id_card_back", photo);
		call("Ciceroni/apply", "session_id", session, "card_photo", photo);
		call("Ciceroni/apply", "session_id", session);
		call("Ciceroni/updPoint", "session_id", session, "longitude", longitude, "latitude", latitude);
		return session;
	}

	/** Publishes a demand as the tourist of this session and returns its id. */
	@SuppressWarnings("unchecked")
	public static String publish(String session, String destination) {
		call("Person/demand", "session_id", session, "destination", destination, "peoples", 2,
				"trip_start", "2030-01-01 09:00:00", "trip_end", "2030-01-01 10:00:00", "price", 20000, "type", "景区游");
		java.util.List<Map<String, Object>> mine = (java.util.List<Map<String, Object>>) call("Person/orderList",
				"session_id", session, "condition", 0, "page", 1, "list", 50).get("datalist");
		return (String) mine.get(mine.size() - 1).get("demand_id");
	}

	/** Pays a taken order as the payment provider reports it: the notify URL with the trade number. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> paid(String touristSession, String demandId) {
		Map<String, Object> info = (Map<String, Object>) call("Person/pay", "session_id", touristSession,
				"demand_id", demandId, "is_ticket", 0, "pay_mode", "weixin").get("pay_info");
		return call((String) info.get("notify_url"), "out_trade_no", info.get("out_trade_no"));
	}

	/** Takes, is paid for and serves a demand of this tourist, so that it waits for the comment (status 3). */
	public static void served(String touristSession, String guideSession, String demandId) {
		call("Ciceroni/rob", "session_id", guideSession, "demand_id", demandId);
		paid(touristSession, demandId);
		call("Ciceroni/updOrder", "session_id", guideSession, "demand_id", demandId, "is_ready", 1);
		call("Ciceroni/updOrder", "session_id", guideSession, "demand_id", demandId, "is_ready", 2);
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

	/**
	 * Runs the main looper until the condition holds (at most 10 s of real time). The app's clock
	 * moves 100 ms for every 20 ms waited, so its delayed messages and polls come due.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.nanoTime() + 10_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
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

	/** The first view under root of that class, or null. */
	public static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first TextView (or button) under root that shows this text, or null. */
	public static TextView withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
