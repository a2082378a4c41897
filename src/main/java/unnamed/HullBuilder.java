package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A class for generating hull polygons for images
 */
public class HullBuilder {
	private static final Logger log = Logger.getLogger(HullBuilder.class);

	/**
	 * Generates an opaque mask based on an image
	 * 
	 * @param m
	 *            The image.
	 * @return a boolean mask. true means a pixel was considered opaque enough, otherwise false.
	 */
	private static boolean[] buildOpaqueMask(RawImage m) {
		int w = m.getWidth();
		int h = m.getHeight();
		byte[] buffer = m.getPixels();

		// Pixels are RGBA with 4 bytes each, so the alpha byte is at index 3, 7, 11 and so on.
		long alphaTotal = 0;
		int pixels = 0;
		int threshold = 10;
		for (int i = 3; i < buffer.length; i += 4) {
		    int alpha = buffer[i] & 0xFF;
		    if (alpha > threshold) {
		        alphaTotal += alpha;
		        pixels++;
		    }
		}
		
		// A fully transparent image gives an all-false mask.
		if (pixels == 0)
		    return new boolean[w * h];
		
		double mean = (double) alphaTotal / pixels;
		// The cut-off follows the image's own mean alpha. For example, a mean of 200 gives
		// round(170.0) = 170, but the cut-off never goes below 10.
		return thresholdMask(m, Math.max(threshold, (int) Math.round(mean * 0.85)));
	}
	
	private static boolean[] thresholdMask(RawImage m, int threshold) {
	    int w = m.getWidth();
        int h = m.getHeight();
        byte[] buffer = m.getPixels();
        boolean[] mask = new boolean[w*h];

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // A pixel counts as opaque only when its alpha is strictly above the threshold.
                mask[x + y*w] = (buffer[(x + y * w) * 4 + 3] & 0xFF) > threshold;
            }
        }

        return mask;
	    
	}
	
	/**
	 * Returns the opaque bounding box with y measured from the bottom of the image; if nothing is
	 * opaque, it returns an empty IntRect.
	 */
	public static IntRect computeBounds(RawImage m, int threshold) {
	    IntRect gn = new IntRect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
	    boolean[] msk = thresholdMask(m, threshold);
	    int w = m.getWidth();
	    int h = m.getHeight();
	    boolean any = false;
	    for (int x = 0; x < w; x++) {
	        for (int y = 0; y < h; y++) {
	            if (msk[x + y*w]) {
	                any = true;
	                gn.left = Math.min(gn.left, x);
	                gn.top = Math.min(gn.top, y);
	                gn.right = Math.max(gn.right, x + 1);
	                gn.bottom = Math.max(gn.bottom, y + 1);
	            }
	        }
	    }
	    // Flips y to a bottom-up origin. With h = 100 and opaque rows 10 to 19 (top 10, bottom
	    // 20), the result is top 80 and bottom 90.
	    int t = h - gn.bottom;
	    int b = h - gn.top;
	    gn.top = t;
	    gn.bottom = b;
	    if (!any) {
	        log.info("empty opaque bounds");
	        gn = new IntRect();
	    }
	    return gn;
	}

	/**
	 * Constructs a polygon outlining the opaque pixels of an image.
	 * 
	 * @param m
	 *            the image
	 * @param precision
	 *            the simplification precision
	 * @return a simplified polygon hull
	 */
	public static List traceOutline(RawImage m, float precision) {
		boolean[] mask = buildOpaqueMask(m);
		Vec2[] hull = new EdgeTracer(m.getWidth(), m.getHeight(), mask).traceOutline();
		// A first pass at zero precision runs before the pass at the requested precision.
		return CollectionUtils.listOf(Polygons.simplify(precision, Polygons.simplify(0f, hull)));
	}

	/**
	 * Creates a hull for an image.
	 * 
	 * @param track
	 *            the track to apply the hull to
	 * @param resources
	 *            the project resources used to access the image
	 * @param region
	 *            the region to create the hull for
	 * @param traceOutline
	 *            if true, the hull will trace the image's opaque outline. Otherwise a bounding box
	 *            will be used.
	 * @param centerOffset
	 *            if true, the track elements will be positioned such that the center of the image
	 *            is at 0, 0
	 */
	public static void createHull(TrackList track, ProjectResources resources, ImageRegion region,
			boolean traceOutline, boolean centerOffset) {
		try {
			File imageFile = new File(resources.getRootDir(), region.getName());
			log.info("Creating hull for " + imageFile);
			RawImage m = RawImage.load(region.getFacade(), imageFile);
			List list = null;
			if (traceOutline) {
				list = HullBuilder.traceOutline(m, 1.1f);
			}
			// When tracing is off, or the traced outline has fewer than 3 points, the hull falls
			// back to the full image rectangle.
			if (list == null || list.size() < 3) {
				list = new ArrayList();
				list.add(new Vec2(0, 0));
				list.add(new Vec2(0, m.getHeight()));
				list.add(new Vec2(m.getWidth(), m.getHeight()));
				list.add(new Vec2(m.getWidth(), 0));
			}

			// the center of our local coordinates will always be 0, 0
			// though those coordinates represent different parts of the image
			// depending on the centerOffset check
			IntRect gn = new IntRect(list);
			Vec2 offset = new Vec2();
			if (centerOffset) {
				// Moves the centre of the hull's bounds to 0, 0. For bounds with left 10 and width
				// 40, the x offset is -30.
				offset.x = -gn.left - gn.getWidth() / 2;
				offset.y = -gn.top - gn.getHeight() / 2;
			}

			Transform ft = new Transform(offset, 1, 0, false, false).concat(track.getStyle().getCamera());

			ListModel spl = PathTransformer.transformAll(new ListModel(list), ft);

			list = new ArrayList();
			// Each transformed point becomes a white ListItem.
			for (Vec2 z : (List<Vec2>) spl.copyList())
				list.add(new ListItem(z, RgbaColor.WHITE));

			track.setList(list);
			track.setStyle(new Viewport(region, ft));
		} catch (Exception e) {
			log.error(e, e);
		}
	}
}
