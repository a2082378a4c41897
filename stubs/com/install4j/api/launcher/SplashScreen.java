// Stand-in for install4j's launcher splash screen API, which no registry serves. Programs started
// from this project's own starts show no install4j splash, so there is none to hide.
package com.install4j.api.launcher;

public class SplashScreen {

	public static void hide() {
		java.awt.SplashScreen splash = java.awt.SplashScreen.getSplashScreen();
		if (splash != null) {
			splash.close();
		}
	}
}
