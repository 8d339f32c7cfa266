/*
 * Stand-in for AndroidEventBus (not served by the registries here). post(event, tag) calls, on the
 * main thread, every registered @Subscriber(tag) method, private ones too, whose one parameter
 * takes the event.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one shared list of subscriber objects. Each delivery copies that list under the lock, then
 * finds matching methods by reflection on every call, walking each class up to Object.
 */
public class EventBus {
	private static final EventBus DEFAULT = new EventBus();
	private final List<Object> subscribers = new ArrayList<Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(final Object event, final String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					deliver(event, tag);
				}
			});
		}
	}

	private void deliver(Object event, String tag) {
		List<Object> targets;
		synchronized (this) {
			targets = new ArrayList<Object>(subscribers);
		}
		for (Object target : targets) {
			for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					Subscriber s = m.getAnnotation(Subscriber.class);
					Class<?>[] types = m.getParameterTypes();
					if (s != null && s.tag().equals(tag) && types.length == 1
							&& types[0].isInstance(event)) {
						try {
							m.setAccessible(true);
							m.invoke(target, event);
						} catch (ReflectiveOperationException e) {
							throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
						}
					}
				}
			}
		}
	}
}
