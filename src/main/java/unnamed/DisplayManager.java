/*
 * Owns the LWJGL display window and drives the frame loop for a DisplayApplication. The
 * constructor creates the window through setDisplayMode2, which also derives the target frame time
 * and a FramePhaseTimer from the display frequency. run then repeats visibility tracking,
 * sleep-based throttling, input polling, layout, rendering and buffer swaps until stop clears the
 * running flag, and tears the display down in a finally block. Static helpers pick one display
 * mode per resolution from the available modes, preferring the requested size, the desktop
 * frequency and the requested bit depth.
 */
package unnamed;

import java.awt.Dimension;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Controllers;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.PixelFormat;

public class DisplayManager {
	
	private static final Logger log = Logger.getLogger(DisplayManager.class);
	
	/**
	 * Application that receives frame, visibility and lifecycle calls; the constructor registers
	 * this manager as its controller.
	 */
	private DisplayApplication game;
	private boolean running;
	
	private FrameTimer frameTimer = new FrameTimer(3, 180);
	
	private boolean visible;
	
	/**
	 * Read once when the class initialises; every mode-selection helper compares against this
	 * snapshot.
	 */
	public static final DisplayMode desktopMode = Display.getDesktopDisplayMode();
	
	/**
	 * Null while the display is being recreated; afterwards it holds the mode that was actually
	 * created.
	 */
	private DisplayMode currentMode;
	private boolean vsync;
	/**
	 * Target milliseconds per frame, for example 1000/60 ≈ 16.67 on a 60 Hz display; throttle
	 * steers the average toward it.
	 */
	private double frameTime;
	
	private FramePhaseTimer frameSync;
	private ByteBuffer[] icons;
	
	public DisplayManager(DisplayApplication game, DisplayMode mode, PixelFormat pf, boolean fullscreen, boolean vsync, ByteBuffer[] icons) throws LWJGLException {
		this.game = game;
		game.setController(this);
		// Icons are stored before setDisplayMode2 runs because that call reads them while creating
		// the window.
		this.icons = icons;
		
		setDisplayMode2(mode, pf, fullscreen, vsync);
	}
	
	public void run() throws LWJGLException {
		try {
			game.update();
			running = true;
			mainLoop();
		} finally {
			try {
				game.onHide();
			} catch (Throwable e) {
				log.error("Error during shutdown", e);
			}
			
			log.info("destroying display");
			
			try {
				Display.destroy();
			} catch (Throwable e) {
				log.error("Display destroy failed", e);
			}
			log.info("frame exited");
		}
	}
	
	private void mainLoop() throws LWJGLException {
		while (running) {
			// setActive is called only when the state changes, not every frame; visible caches the
			// last state and also picks the throttle branch.
			boolean active = Display.isVisible() && Display.isActive();
			if (visible != active) {
				game.setActive(active);
				visible = active;
			}
			
			// Sleeps first, then timestamps this frame's phases in frameSync in order: update,
			// render, swap and frame end.
			throttle();
			frameSync.recordUpdate();
			
			pollInput();
			
			game.layout((float) frameTimer.sampleFrameTime());
			
			frameSync.recordRender();
			
			// Rendering is skipped while the window is hidden or once stop has been called during
			// input or layout, but input and layout still run on every pass.
			if (Display.isVisible() && running) {
				game.renderFrame();
				frameSync.recordSwap();
				Display.swapBuffers();
				frameSync.recordFrame();
				
				GlDraw.flush();
				
				// onResize is sent once, after the first frame has been presented.
				if (!started) {
					started = true;
					game.onResize();
				}
			}
			
			// A close request only notifies the game; the loop keeps going until stop clears
			// running.
			if (Display.isCloseRequested()) {
				game.dispose();
			}
		}
	}
	
	/**
	 * Adaptive sleep per frame in milliseconds, moved by one each frame and reset by setFrameTime.
	 */
	private int sleepTime = 0;
	
	private void throttle() {
		frameSync.tickDelta();
		// A hidden or inactive window sleeps a flat 200 ms per pass.
		if (!visible) {
			ThreadFactory.sleep(200);
		} else {
			// nudge the sleep time so the average frame time stays near the target
			if (frameSync.getDeltaAverage() > frameTime * 1.003) {
				sleepTime--;
			} else {
				sleepTime++;
			}
			// Keeps the sleep between 0 and twice the frame time: at 60 Hz the cap is 33 ms, and
			// any average above 16.72 ms shortens the sleep.
			sleepTime = MathUtils.clampInt(sleepTime, 0, (int) Math.round(frameTime * 2));
			ThreadFactory.sleep(sleepTime);
		}
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public boolean isFullscreen() {
		return Display.isFullscreen();
	}
	
	public boolean isVsync() {
		return vsync;
	}
	
	/**
	 * Applies a gamma curve computed from the given value. Only done in
	 * fullscreen mode.
	 */
	public void setGamma(float value) {
		if (!isFullscreen())
			return;

		// Quartic in value: a value of 0 gives gamma 3, and a value of 1 gives about 0.33.
		double gamma = 3 - 12.18968379 * value + 27.66296444 * value * value
				- 26.99110670 * value * value * value + 8.84782609 * value * value * value * value;

   float saturate = 0.0f;
   float contrast = 1.0f;

		try {
			Display.setDisplayConfiguration((float) gamma, saturate, contrast);
		} catch (Exception e) {
			log.warn("Failed to set display configuration: " + e.getMessage());
		}
	}
	
	public void setTitle(String title) {
		try {
			Display.setTitle(title);
		} catch (Throwable e) {
			log.error("Failed to set title: " + title, e);
		}
	}
	
	/**
	 * Matches the create-failure message that reports a capped mode; group 1 is the requested
	 * mode, and groups 2 and 3 are the width and height actually granted.
	 */
	Pattern capPattern = Pattern.compile(".*AWT capped mode: requested mode = (\\S+) but got (\\d+) (\\d+).*");
	
	public void setDisplayMode2(DisplayMode mode, PixelFormat pf, boolean fullscreen, boolean vsync) throws LWJGLException {
		log.info("setDisplayMode(" + mode + ", fs=" + fullscreen + ", vsync=" + vsync + ")");
		
		// An existing window is destroyed so that the new fullscreen, mode and vsync settings
		// apply to a freshly created one.
		if (Display.isCreated()) {
			currentMode = null;
			Display.destroy();
		}
		
		// Fullscreen, mode, vsync, title and icon are all applied before Display.create, so the
		// window is created with them.
		Display.setFullscreen(fullscreen);
		Display.setDisplayMode(mode);
		
		this.vsync = vsync;
		Display.setVSyncEnabled(this.vsync);
		
		setTitle(game.getCaption());
		
		if (icons != null) {
			try {
				Display.setIcon(icons);
			} catch (Exception e) {
				log.error("Failed to set icon", e);
			}
		}
		
		// A failed creation is retried once: with the best mode at the capped size when the
		// message matches capPattern, otherwise with the default pixel format. If the retry fails
		// too, its LWJGLException propagates.
		try {
			Display.create(pf);
		} catch (Exception e) {
			log.error("Failed to create display", e);
			
			Display.destroy();
			String message = e.getMessage();
			Matcher match = message == null ? null : capPattern.matcher(message);
			if (match != null && match.matches()) {
				String requested = match.group(1);
				int cappedWidth = Integer.parseInt(match.group(2));
				int cappedHeight = Integer.parseInt(match.group(3));
				
				DisplayMode retry = findBestMode(new Dimension(cappedWidth, cappedHeight), 
						mode.getBitsPerPixel());
				log.error("Detected capped mode, attempted=" + requested + ", capped=" + 
					cappedWidth + "x" + cappedHeight + ", nextAttempt=" + retry +
					 ", choosable=" + listDisplayModes());
				Display.setDisplayMode(retry);
				Display.create(pf);
			} else {
				log.error("Fallback attempt: creating Display with unspecified PixelFormat, choosable=" + listDisplayModes());
				Display.create();
			}
		}
		
		// Reads back the mode that was created, which can differ from the requested one after a
		// retry.
		DisplayMode dm = Display.getDisplayMode();
		currentMode = dm;

		int displayFreq = dm.getFrequency();
		log.info("Display.reportedFrequency=" + displayFreq);
		// A frequency of 0 or less counts as 60 Hz and anything above 180 is capped, so a 240 Hz
		// display gets a frame time of 1000/180 ≈ 5.56 ms.
		if (displayFreq <= 0) {
			displayFreq = 60;
		} else if (displayFreq > 180) {
			displayFreq = 180;
		}
		log.info("Display.targetedFrequency=" + displayFreq);
		frameTime = 1000.0 / displayFreq;

		// Sample count for frameSync; since the frequency is already at most 180, only the lower
		// bound can apply, so a 24 Hz display gets 30.
		int resolution = MathUtils.clampInt(displayFreq, 30, 200);
		frameSync = new FramePhaseTimer(3, resolution);
	}
	
	public DisplayMode getDisplayMode() {
		return currentMode;
	}
	
	public double getFrameTime() {
		return frameTime;
	}
	
	/**
	 * Sets the target frame time in milliseconds and resets the frame samples.
	 */
	public void setFrameTime(double d) {
		frameTime = d;
		// The resolution follows the new rate: d = 16.67 gives 60, and d = 50 gives 20, which is
		// raised to 30. The sleep restarts at the frame time rounded down to whole milliseconds.
		int resolution = MathUtils.clampInt((int) Math.round(1000.0 / d), 30, 200);
		sleepTime = (int) d;
		frameSync.resetSamples(resolution);
	}
	
	public FrameTimer getFrameTimer() {
		return frameTimer;
	}
	
	public FramePhaseTimer getFrameSync() {
		return frameSync;
	}
	
	public void resetTimer() {
		frameTimer.tick();
	}
	
	/**
	 * Set after the first presented frame so that onResize runs only once.
	 */
	private boolean started;
	
	public void stop() {
		// Takes effect at the next loop check; the current pass still finishes, but it skips
		// rendering if rendering has not begun yet.
		running = false;
	}
	
	private void pollInput() {
		// Window messages are processed first, and each input device is polled only if it has been
		// created.
		Display.processMessages();
		
		if (Mouse.isCreated()) {
			Mouse.poll();
			Mouse.updateCursor();
		}
		
		if (Controllers.isCreated()) {
			Controllers.poll();
		}
		
		if (Keyboard.isCreated()) {
			Keyboard.poll();
		}
	}
	
	public static boolean isLargerThanDesktop(Dimension res) {
		return res.width > desktopMode.getWidth() || res.height >= desktopMode.getHeight();
	}
	
	/**
	 * Chooses a display mode for the given resolution: {@link #findBestMode}
	 * in fullscreen, {@link #findFallbackMode} otherwise.
	 */
	public static DisplayMode findDisplayMode(Dimension targetResolution,
			int bpp, boolean fullscreen) {
		if (fullscreen) {
			return findBestMode(targetResolution, bpp);
		} else {
			return findFallbackMode(targetResolution, bpp);
		}
	}
	
	public static DisplayMode findBestMode(Dimension targetResolution,
	                                       int bpp) {
		// Candidates hold one mode per resolution of at least 640x480, sorted by resolutionOrder.
		List modes = getModesForFrequency(bpp);
		DisplayMode targetMode = null;
  
  float desktopAspect = Math.round((100f * desktopMode.getWidth())
      / desktopMode.getHeight());
  float targetAspect = Math.round((100f * targetResolution.width)
      / targetResolution.height);
  
  // look for an exact resolution match
  boolean tryAspectRatio = true;
  // Priority: the exact target size, then the desktop size, then the first mode in resolution
  // order.
  if (tryAspectRatio) {
    for (Iterator it = modes.iterator(); it.hasNext();) {
      DisplayMode mode = (DisplayMode) it.next();
      int resX = mode.getWidth(), resY = mode.getHeight();
      if (resX == targetResolution.width
          && resY == targetResolution.height) {
        targetMode = mode;
        break;
      }
    }
  }

  // otherwise try the desktop resolution
  if (targetMode == null) {
    for (Iterator it = modes.iterator(); it.hasNext();) {
      DisplayMode mode = (DisplayMode) it.next();
      int resX = mode.getWidth(), resY = mode.getHeight();
      if (resX == desktopMode.getWidth() && resY == desktopMode.getHeight()) {
        targetMode = mode;
        break;
      }
    }
  }
		
		// fall back to the first one
		if (targetMode == null) {
			// Needs at least one candidate; Iterator.next throws NoSuchElementException when there
			// is none.
			targetMode = (DisplayMode) modes.iterator().next();
		}
		
		return targetMode;
	}
	
	public static DisplayMode findFallbackMode(Dimension targetResolution,
	                                           int bpp) {
		List modes = getModesForFrequency(bpp);
		DisplayMode eligibleExact = null;
		for (Iterator it = modes.iterator(); it.hasNext();) {
			DisplayMode m = (DisplayMode) it.next();
			if (m.getWidth() == targetResolution.width && 
			    m.getHeight() == targetResolution.height) {
				eligibleExact = m;
				break;
			}
		}
		
		// Moving the exact match to the front makes it win the scan below whenever it fits the
		// desktop.
		if (eligibleExact != null) {
			modes.remove(eligibleExact);
			modes.add(0, eligibleExact);
		}

		DisplayMode targetMode = null;
		// Picks the first mode in list order that isLargerThanDesktop rejects as not larger.
		for (Iterator it = modes.iterator(); it.hasNext();) {
			DisplayMode mode = (DisplayMode) it.next();
			int resX = mode.getWidth(), resY = mode.getHeight();
			if (!isLargerThanDesktop(new Dimension(resX, resY))) {
				targetMode = mode;
				break;
			}
		}
		
		// no mode fits the desktop: take the last one in size order
		if (targetMode == null) {
			Collections.sort(modes, sizeOrder);
			targetMode = (DisplayMode) modes.get(modes.size() - 1);
		}
		
		return targetMode;
	}
	
	/**
	 * When LWJGL reports no modes or throws, the method returns a one-element list holding
	 * desktopMode instead of failing.
	 */
	private static List listDisplayModes() {
		try {
			DisplayMode[] mArray = Display.getAvailableDisplayModes();
			if (mArray.length == 0) {
				throw new LWJGLException("No display modes found");
			}

			return CollectionUtils.listOf(mArray);
		} catch (LWJGLException e) {
			log.error("Failed to list display modes", e);
			return CollectionUtils.listOf(new DisplayMode[] {desktopMode});
		}
	}
	
	/**
	 * Reduces the available modes to one per resolution of at least 640x480 and returns them
	 * sorted by resolutionOrder.
	 */
	public static List getModesForFrequency(int bpp) {
		List modes = listDisplayModes();
		
		final DisplayModeSizer sizer = new DisplayModeSizer();
		Map groupedByResolution = 
			CollectionUtils.groupBy(sizer, modes);
		
		List displayModes = new ArrayList();
		
		for (Iterator it = groupedByResolution.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Dimension res = (Dimension) entry.getKey();
			if (res.width >= 640 && res.height >= 480) {
				Collection candidates = (Collection) entry.getValue();
				// Modes with the requested bit depth are preferred, but if none match, every mode
				// of that size stays a candidate.
				Collection filtered = CollectionUtils.filter(candidates, new BitDepthFilter(bpp));
				
				if (!filtered.isEmpty()) {
					candidates = filtered;
				}
				
				// Frequency choice per resolution: the desktop's frequency, else 60 Hz, else the
				// highest offered. For example, 60/75/85 Hz with a 75 Hz desktop gives 75, and
				// 75/85 Hz with a 100 Hz desktop gives 85.
				DisplayMode found = null;
				for (Iterator it3 = candidates.iterator(); it3.hasNext();) {
					DisplayMode next = (DisplayMode) it3.next();
					if (next.getFrequency() == desktopMode.getFrequency()) {
						found = next;
						break;
					}
				}
				
				if (found == null) {
					for (Iterator it3 = candidates.iterator(); it3.hasNext();) {
						DisplayMode next = (DisplayMode) it3.next();
						if (next.getFrequency() == 60) {
							found = next;
							break;
						}
					}
					
					if (found == null) {
						Iterator it3 = candidates.iterator();
						found = (DisplayMode) it3.next();
						
						while (it3.hasNext()) {
							DisplayMode next = (DisplayMode) it3.next();
							if (next.getFrequency() > found.getFrequency()) {
								found = next;
							}
						}
					}
				}
				
				displayModes.add(found);
			}
		}
		
		Collections.sort(displayModes, resolutionOrder);
		
		return displayModes;
	}
	
	public final static Comparator resolutionOrder = new ResolutionComparator();
	public final static Comparator sizeOrder = new DisplayModeComparator();
}
