/*
 * Finds a power-of-two sheet size that fits a list of rectangles. The constructor sums their area
 * and starts each side at the smallest power of two, at least 4, that covers the largest
 * rectangle. pack sorts the list with SORTER, then tries a node-tree placement, doubling one side
 * after each failure until the rectangles fit or a side passes the limit.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TexturePacker {
	private int width;
	private int height;
	private List rects;
	private int area;
	Dimension minSize;
	private Dimension limit;

	public TexturePacker(List rects, Dimension minSize, Dimension limit) {
		if(minSize == null) minSize = new Dimension();
		if(limit == null) limit = new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
		this.minSize = minSize;
		this.limit = limit;

		int maxX = 0;
		int maxY = 0;

		this.rects = rects;
		area = 0;

		for(Object element : rects) {
			DimensionProvider rect = (DimensionProvider)element;
			area += area(rect);
			maxX = Math.max(maxX,rect.getDimension().width);
			maxY = Math.max(maxY,rect.getDimension().height);
		}

		// A largest rectangle of 100x30 gives a starting width of 128 and height of 32.
		width = 4;
		height = 4;

		while(width < maxX) {
			width <<= 1;
		}

		while(height < maxY) {
			height <<= 1;
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getFill() {
		// Ratio of rectangle area to sheet area; 3000 pixels in a 64x64 sheet gives about 0.73.
		return (float)area/(width*height);
	}

	public PairList pack() {
		Collections.sort(rects, SORTER);

		while(true) {
			// Placement is tried only once the sheet area covers the summed rectangle area; before
			// that the sheet just grows.
			while(width * height >= area) {
				final PairList pairs = tryPlace();
				if(pairs != null) {
					return pairs;
				} else if(!grow()) {
					return null;
				}
			}

			if(!grow()) {
				return null;
			}
		}
	}

	private PairList tryPlace() {
		PairList pairs = new PairList();

		RectPackNode root = new RectPackNode(this,new Rectangle(0,0,width,height));

		for(Object element : rects) {
			DimensionProvider size = (DimensionProvider)element;

			final RectPackNode result = root.insert(size);
			// If one rectangle does not fit, the whole attempt is discarded.
			if(result == null) {
				return null;
			}

			pairs.add(result.bounds.getLocation(),size);
		}


		return pairs;
	}

	private boolean grow() {
		// Doubles the width when the sides are equal or the width is smaller, so sizes alternate:
		// 64x64 becomes 128x64, then 128x128.
		if(width <= height) {
			width <<= 1;
		} else {
			height <<= 1;
		}

		// Returns false once a side exceeds the limit; the size is left at that over-limit value.
		if(width > limit.width || height > limit.height) {
			return false;
		}

		return true;
	}

	static int area(DimensionProvider rect) {
		final Dimension dim = rect.getDimension();
		return dim.width * dim.height;
	}

	public static final Comparator SORTER = new DescendingScoreComparator();
}
