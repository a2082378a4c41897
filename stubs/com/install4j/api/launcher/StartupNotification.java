// Stand-in for install4j's startup notification API, which no registry serves: install4j's
// launcher called the registered listener when the program was started again with a file to
// open. Without that launcher nothing starts it a second time, so the listener is only kept.
package com.install4j.api.launcher;

public class StartupNotification {

	public interface Listener {
		void startupPerformed(String parameters);
	}

	private static Listener listener;

	public static void registerStartupListener(Listener startupListener) {
		listener = startupListener;
	}
}
