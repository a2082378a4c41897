/*
 * Holds an ImageRegion read through getServer, a logger and a staging directory resolved against
 * the working directory.
 */
package unnamed;

import java.io.File;

import org.apache.log4j.Logger;

public class ScreenshotStager {

	// dir for staged screenshots
	private static final File screenshotDir = new File("staged_screenshot");
	private static final Logger logger = Logger.getLogger(ScreenshotStager.class);


	private ImageRegion server;
	
	public ImageRegion getServer() {
		return server;
	}
	

}
