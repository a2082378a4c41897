// Stand-in for install4j's runtime API (com.install4j.api.Util), which no registry serves:
// only the members the game calls, answered from the running JVM.
package com.install4j.api;

import java.awt.Desktop;
import java.net.URL;

public class Util {

	private static String os() {
		return System.getProperty("os.name", "").toLowerCase();
	}

	public static boolean isWindows() {
		return os().startsWith("windows");
	}

	public static boolean isWindows9X() {
		return isWindows() && (os().contains("95") || os().contains("98") || os().contains("me"));
	}

	public static boolean isWindowsVista() {
		return os().equals("windows vista");
	}

	public static boolean isMacOS() {
		return os().startsWith("mac");
	}

	/** Opens the URL in the desktop's browser, where the desktop has one. */
	public static void showUrl(URL url) {
		try {
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(url.toURI());
			}
		} catch (Exception e) {
			System.err.println("Could not open " + url + ": " + e);
		}
	}
}
