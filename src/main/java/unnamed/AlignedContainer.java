/*
 * Draws one image region inside a stack of up to three layer containers, with the image reserving
 * its width on the left or right side. updateSize derives the minimum size from the image and from
 * the children's preferred sizes. It derives the side margin from the image width plus each
 * child's horizontal margins. paint gives each child a size that shrinks by the earlier children's
 * margins and stacks each child's layout transform without popping. It then draws the image under
 * all of them through paintSelf, and pops them only at the end.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.List;

public class AlignedContainer extends LayoutContainer {
	private ImageRegion topContent;
	private ImageRegion bottomContent;
	private Transform paddingStyle;
	private Alignment alignment;
	private LayoutContainer backgroundBorder;
	private LayoutContainer style;
	private LayoutContainer imageBorder;

	public AlignedContainer(ImageRegion computeMaxSize, boolean up, boolean extent) {
		this(computeMaxSize, null, up, extent);
	}

	public AlignedContainer(ImageRegion computeMaxSize, ImageRegion reuseDim, boolean up, boolean extent) {
		this(computeMaxSize, reuseDim, up, extent, Alignment.LEFT);
	}

	/**
	 * paddingStyle is built only when up or extent is true, and it offsets the image by its own
	 * width, height or both. With both flags false it stays null and paintSelf applies no offset.
	 * computeMaxSize is read here, so it must be non-null whenever either flag is set.
	 */
	public AlignedContainer(ImageRegion computeMaxSize, ImageRegion reuseDim, boolean up, boolean extent, Alignment alignment) {
		this.topContent = computeMaxSize;
		this.bottomContent = reuseDim;
		this.alignment = alignment;
		tempArea = new Transform(new Vec2(0.0F, 0.0F), 1, 0.0F, false, false);
		if (up && extent) {
			paddingStyle = new Transform(new Vec2(computeMaxSize.getWidth(), computeMaxSize.getHeight()), 1, 0.0F,
					up, extent);
		} else if (up) {
			paddingStyle = new Transform(new Vec2(computeMaxSize.getWidth(), 0.0F), 1, 0.0F, up, extent);
		} else if (extent) {
			paddingStyle = new Transform(new Vec2(0.0F, computeMaxSize.getHeight()), 1, 0.0F, up, extent);
		}
		updateSize();
		updateBounds();
	}

	@Override
	public void paint(float delta, Dimension count, Widget clear) {
		// Clearing first means getPreferredSize adds no width, so maxSize becomes exactly minSize.
		// For example, minSize 40x20 with a first child whose margins are 2 on each side leaves
		// 36x16 for the second child.
		this.maxSize.setSize(0, 0);
		this.maxSize.setSize(getPreferredSize(maxSize, null));
		int size = this.children.size();
		for (int i = 0; i < size; i++) {
			LayoutContainer vc = (LayoutContainer) children.get(i);
			// A child is painted only while both sides are still positive, but its transform is
			// pushed and its margins subtracted either way.
			if (maxSize.width > 0 && maxSize.height > 0)
				vc.paint(delta, maxSize, clear);
			Transform area = vc.getLayoutArea();
			if (area != null) {
				GlDraw.pushMatrix();
				GlDraw.applyTransform(area);
			}
			Insets margin = vc.getMargins();
			maxSize.width -= margin.left + margin.right;
			maxSize.height -= margin.top + margin.bottom;
		}
		paintSelf(delta, count, clear);
		for (int i = 0; i < size; i++) {
			LayoutContainer vc = (LayoutContainer) children.get(i);
			Transform area = vc.getLayoutArea();
			if (area != null)
				GlDraw.popMatrix();
		}
	}

	@Override
	public void paintSelf(float delta, Dimension extent, Widget widget) {
		if (paddingStyle != null) {
			GlDraw.pushMatrix();
			GlDraw.applyTransform(paddingStyle);
		}
		// At least one of the two regions must be non-null, since content is read below;
		// topContent is preferred.
		ImageRegion content = (topContent == null ? bottomContent : topContent);
		// Centers vertically: a 30-high extent with a 20-high image moves it down (30 - 20) / 2 =
		// 5, and an odd difference truncates.
		if (extent.height > content.getHeight()) {
			GlDraw.pushMatrix();
			GlDraw.translateBy(0F, (extent.height - content.getHeight()) / 2);
		}
		// An extent 100 wide with an image 40 wide shifts the image right by 60, against the right
		// edge.
		if (alignment == Alignment.RIGHT) {
			GlDraw.pushMatrix();
			GlDraw.translateBy(extent.width - content.getWidth(), 0F);
		}
		GlDraw.setColor(RgbaColor.WHITE);
		// For a ToggleButton with a bottom region, toggled picks bottomContent and untoggled picks
		// topContent, drawing nothing if that is null; any other widget gets content.
		if (bottomContent != null && widget instanceof ToggleButton) {
			if (((ToggleButton) widget).fireFocusGained()) {
				bottomContent.drawAll();
			} else if (topContent != null) {
				topContent.drawAll();
			}
		} else {
			content.drawAll();
		}
		if (alignment == Alignment.RIGHT) {
			GlDraw.popMatrix();
		}
		if (paddingStyle != null) {
			GlDraw.popMatrix();
		}
		if (extent.height > content.getHeight()) {
			GlDraw.popMatrix();
		}
	}

	@Override
	public Dimension getPreferredSize(Dimension count, Object layoutData) {
		// Returns the prefSize field itself, so the next call overwrites it. Width grows by
		// count's width, and height stays minSize's.
		prefSize.setSize(minSize);
		if (count != null)
			prefSize.width += count.width;
		return prefSize;
	}

	@Override
	public void updateSize() {
		padding.set(0, 0, 0, 0);
		// With both regions null, minSize keeps its earlier values.
		if (topContent != null) {
			minSize.width = topContent.getWidth();
			minSize.height = topContent.getHeight();
		} else if (bottomContent != null) {
			minSize.width = bottomContent.getWidth();
			minSize.height = bottomContent.getHeight();
		}
		if (alignment == Alignment.LEFT)
			padding.left = minSize.width;
		else if (alignment == Alignment.RIGHT)
			padding.right = minSize.width;
		// Margins start as the padding, then each child's horizontal margins are added on the
		// aligned side. For example, a 32-wide image aligned LEFT with children of margins 2+2 and
		// 3+3 gives margins.left 42.
		margins.bottom = padding.bottom;
		margins.left = padding.left;
		margins.right = padding.right;
		margins.top = padding.top;
		for (LayoutContainer vc : (List<LayoutContainer>) children) {
			// minSize may already have grown earlier in this loop when it is passed to the next
			// child.
			Dimension adjSize = vc.getPreferredSize(minSize, null);
			if (alignment == Alignment.LEFT)
				margins.left += vc.margins.left + vc.margins.right;
			else if (alignment == Alignment.RIGHT)
				margins.right += vc.margins.left + vc.margins.right;
			if (adjSize.width > minSize.width)
				minSize.width = adjSize.width;
			if (adjSize.height > minSize.height)
				minSize.height = adjSize.height;
		}
	}

	@Override
	public void prepare() {
	}

	public void setTopContent(ImageRegion activeRegion) {
		this.topContent = activeRegion;
		updateSize();
		updateBounds();

	}

	/** The spacing border, outermost of the layers drawn behind the content. */
	public void setBackgroundBorder(LayoutContainer border) {
		this.backgroundBorder = border;
		setLayers();
	}

	/** The frame, inside the spacing border. */
	public void setStyle(LayoutContainer style) {
		this.style = style;
		setLayers();
	}

	/** The fill, innermost, right behind the content. */
	public void setImageBorder(LayoutContainer border) {
		this.imageBorder = border;
		setLayers();
	}

	/**
	 * The layers are this container's children, outermost first, so each draws inside the space
	 * the ones before it leave.
	 */
	private void setLayers() {
		// Rebuilding from scratch keeps the layer order fixed whatever order the setters run in,
		// and skips null layers.
		children.clear();
		LayoutContainer[] layers = { backgroundBorder, style, imageBorder };
		for (int i = 0; i < layers.length; i++) {
			if (layers[i] != null)
				children.add(layers[i]);
		}
		updateSize();
		updateBounds();
	}
}
