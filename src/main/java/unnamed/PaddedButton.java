/*
 * Button that draws one image per ButtonState and can pulse-scale while focused. paintSelf picks
 * the image for the widget's current state, applies the offset transform when it is not identity,
 * and for a shadowed button centres the image in the bounds. updateSize caches minSize from the
 * largest state image or child, and getPreferredSize returns that cached value. setOffset builds
 * the PingPongInterpolator that the focus paths in paintSelf, updateSize and prepare rely on, so
 * it must run before focus animation is used.
 */
package unnamed;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PaddedButton extends LayoutContainer {
	/**
	 * Converted to frames and passed as the interpolator's duration in setOffset.
	 */
	private static final Duration BASE_SIZE = TimeUnits.framesFromMillis(500.0F);
	private Map stateImages = new HashMap();
	private Transform offset = new Transform();
	private boolean shadowed;
	private boolean focusable;
	private PingPongInterpolator animator;

	public PaddedButton() {
	}

	/**
	 * A null image leaves that state without an entry, so paintSelf draws nothing in that state;
	 * there is no fallback to DEFAULT.
	 */
	public PaddedButton(ImageRegion disabledImage, ImageRegion pressedImage, ImageRegion focusedImage,
			ImageRegion mouseOverImage, ImageRegion defaultImage) {
		if (disabledImage != null) {
			stateImages.put(ButtonState.DISABLED, disabledImage);
		}

		if (pressedImage != null) {
			stateImages.put(ButtonState.PRESSED, pressedImage);
		}

		if (focusedImage != null) {
			stateImages.put(ButtonState.FOCUSED, focusedImage);
		}

		if (mouseOverImage != null) {
			stateImages.put(ButtonState.MOUSE_OVER, mouseOverImage);
		}

		if (defaultImage != null) {
			stateImages.put(ButtonState.DEFAULT, defaultImage);
		}

		// minSize is recomputed from the registered images first, then the bounds are updated.
		updateSize();
		updateBounds();
	}

	@Override
	public void paintSelf(float delta, Dimension bounds, Widget state) {
		// A state without an image returns before any matrix push, so nothing is left pushed.
		ImageRegion image = (ImageRegion) stateImages.get(state.getState());
		if (image == null) {
			return;
		}

		// Focus on this widget or its parent advances the scale by delta; the translation keeps it
		// centred: max 1.2, scale 1.1 and width 100 give x = (1.2 - 1.1) / 2 * 100 = 5.
		if (focusable && (state.getState() == ButtonState.FOCUSED
				|| state.getParent().getState() == ButtonState.FOCUSED)) {
			float scale = animator.step(delta);
			offset.scale = scale;
			offset.position.x = (animator.getMax() - scale) / 2.0F * image.getWidth();
			offset.position.y = (animator.getMax() - scale) / 2.0F * image.getHeight();
		} else if (focusable) {
			// Out of focus, begin() is called and a zero step gives the scale used for this frame,
			// with the same centring offset.
			animator.begin();
			offset.scale = animator.step(0.0F);
			offset.position.x = (animator.getMax() - offset.scale) / 2.0F * image.getWidth();
			offset.position.y = (animator.getMax() - offset.scale) / 2.0F * image.getHeight();
		}

		// Each push here is matched by a pop below in reverse order; both are guarded by the same
		// isIdentity check, so offset must not change during this call.
		if (!offset.isIdentity()) {
			GlDraw.pushMatrix();
			GlDraw.applyTransform(offset);
		}

		if (shadowed) {
			GlDraw.pushMatrix();
			Transform shadowTransform = new Transform();
			// bounds.width / 2 is integer division; bounds 100 wide and an image 40 wide give x =
			// 50 - 20 = 30.
			shadowTransform.position.x = bounds.width / 2 - image.getWidth() / 2;
			shadowTransform.position.y = bounds.height / 2 - image.getHeight() / 2;
			GlDraw.applyTransform(shadowTransform);
		}

		renderImage(image, bounds);
		if (shadowed) {
			GlDraw.popMatrix();
		}

		if (!offset.isIdentity()) {
			GlDraw.popMatrix();
		}
	}

	/**
	 * Drawn with white colour so the image's own colours are kept; subclasses may override to draw
	 * differently.
	 */
	protected void renderImage(ImageRegion image, Dimension bounds) {
		if (image != null) {
			GlDraw.setColor(RgbaColor.WHITE);
			image.drawAll();
		}

	}

	@Override
	public void prepare() {
		if (focusable) {
			animator.end();
		}

	}

	/**
	 * Returns the size cached by updateSize and ignores both arguments, so the size only changes
	 * when updateSize runs again.
	 */
	@Override
	public Dimension getPreferredSize(Dimension bounds, Object layoutId) {
		return minSize;
	}

	/**
	 * Takes the largest width and height over all state images, scaled by offset.scale and, when
	 * focusable, by 1.2 more: a 50x20 image at scale 1.0 gives 60x24 after rounding by adding 0.5.
	 */
	@Override
	public void updateSize() {
		Dimension size = new Dimension();
		Dimension imageSize = new Dimension();
		Iterator iter = stateImages.values().iterator();

		ImageRegion image;
		while (iter.hasNext()) {
			image = (ImageRegion) iter.next();
			float scale = offset.scale;
			if (focusable) {
				scale *= 1.2F;
			}

			imageSize.width = (int) (image.getWidth() * scale + 0.5F);
			imageSize.height = (int) (image.getHeight() * scale + 0.5F);
			if (imageSize.width > size.width) {
				size.width = imageSize.width;
			}

			if (imageSize.height > size.height) {
				size.height = imageSize.height;
			}
		}

		// Each child is asked for its preferred size given the image size so far and can only
		// enlarge it; every child must be a LayoutContainer or the cast throws.
		iter = children.iterator();

		while (iter.hasNext()) {
			LayoutContainer lw = (LayoutContainer) iter.next();
			Dimension childSize = lw.getPreferredSize(size, (Object) null);
			if (childSize.width > size.width) {
				size.width = childSize.width;
			}

			if (childSize.height > size.height) {
				size.height = childSize.height;
			}
		}

		minSize = size;
	}

	/**
	 * Returns the live transform; changes to it affect drawing at once but not minSize until
	 * updateSize runs.
	 */
	public Transform getOffset() {
		return offset;
	}

	/**
	 * Goes through copyFrom, so the field keeps its own instance; the animator is rebuilt from the
	 * new scale and 1.2 times it, then size and bounds are recomputed.
	 */
	public void setOffset(Transform offset) {
		this.offset.copyFrom(offset);
		this.animator = new PingPongInterpolator(this.offset.scale, true, this.offset.scale, this.offset.scale * 1.2F, BASE_SIZE);
		updateSize();
		updateBounds();
	}

	public void setShadowed(boolean shadowed) {
		this.shadowed = shadowed;
	}
}
