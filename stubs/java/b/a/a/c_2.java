// Stand-in for the event bus that the sources call under this shrunk name: each call is handed on
// to greenrobot's EventBus 2.4 default bus.
package b.a.a;

import de.greenrobot.event.EventBus;

public final class c_2 {
	private static final c_2 DEFAULT = new c_2();

	/** The default bus. */
	public static c_2 a() {
		return DEFAULT;
	}

	/** Whether the subscriber is registered. */
	public boolean b(Object subscriber) {
		return EventBus.getDefault().isRegistered(subscriber);
	}

	public void a(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public void c(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}
}
