/*
 * A slider-like control in which the content field is a thumb that the pointer drags along one
 * axis inside this component. The field position holds the thumb's place as a percentage from 0 to
 * 100. Drags move the thumb, clamp it to the track and recompute the percentage from pixels;
 * setScrollPosition goes the other way, turning a percentage into a pixel offset. A registered
 * Resizable receives setScale with the new percentage after moves, and setSize with pointer
 * coordinates when the track itself is pressed.
 */
package unnamed;

import java.util.List;

/**
 * Component that carries a draggable scroller with its content.
 */
public class ScrollableContainer extends ButtonBase {

	/**
	 * The thumb; this class changes its size and position directly.
	 */
	protected TextInputField content;
	/**
	 * The distance from the pointer to the thumb's origin, captured at press time, so dragging
	 * keeps the grab point under the pointer.
	 */
	protected int offsetX;
	protected int offsetY;
	protected Orientation orientation;
	/**
	 * The thumb length as a percentage of the height for vertical sliders; the initial -1 leaves
	 * the thumb size unchanged.
	 */
	protected float scrollPercent;
	boolean movingBackward;
	/**
	 * The repeat interval, in milliseconds, of the animation task.
	 */
	int frameDelay;
	Resizable listener;
	/**
	 * Current position in percent
	 */
	private float position;
	/**
	 * Delay in milliseconds used when the track is pressed
	 */
	private int snapDelay;
	private boolean snapEnabled;
	private Delay animation;
	/**
	 * Positions of the stops in percent
	 */
	private int[] stops;
	private int stopIndex;

	public ScrollableContainer(Orientation mode, List partial, List full, List mediaValues, List glyphs) {
		offsetX = 0;
		offsetY = 0;
		position = 0.0f;
		scrollPercent = -1.0F;
		snapDelay = 500;
		frameDelay = 33;
		// A repeating task driven by update(); a press on the track re-arms it with snapDelay.
		animation = new ViewUpdateTask(this, TimeUnits.framesFromMillis(frameDelay), true);
		this.orientation = mode;
		this.content = new TextInputField("", mediaValues, glyphs);
		this.setItems(partial, full);

		this.addChild(this.content);
		super.setFocusable(false);
		// If the thumb exactly fills the available cross size it sits at 0; otherwise it is offset
		// by half that size.
		if (mode == Orientation.HORIZONTAL) {
			int bunnyHit = this.getHeight() - this.padding.bottom - this.padding.top;
			if (bunnyHit - this.content.getHeight() == 0) {
				this.content.setPosition(0, 0);
			} else {
				this.content.setPosition(0, bunnyHit / 2);
			}
		} else {
			int bunnyHit = this.getWidth() - this.padding.left - this.padding.right;
			if (bunnyHit - this.content.getWidth() == 0) {
				this.content.setPosition(0, 0);
			} else {
				this.content.setPosition(0, bunnyHit / 2);
			}
		}

		// Applying the preferred size also runs the thumb sizing in setSize.
		this.setSize(this.getPreferredSize());
		this.setVisible(true);
	}

	@Override
	public void onEvent(PointerEvent renderCall) {
		if (!this.isEnabled()) {
			return;
		}
		// The pressed state is read before the base class handles the event, so press and release
		// transitions can be detected.
		boolean ctx = this.content.isPressed();
		super.onEvent(renderCall);
		if (!ctx && this.content.isPressed()) {
			// On the press transition, a thumb at x 40 with the pointer at 55 gives offsetX -15,
			// so later drags set x = mouseX - 15.
			this.offsetX = this.content.getPosition().x - mouseX;
			this.offsetY = this.content.getPosition().y - mouseY;
		}

		// On release, with snapping enabled, the thumb moves to the nearest stop.
		if (ctx && !this.content.isPressed() && this.snapEnabled) {
			this.snapToStop();
		}

		if (this.content.isPressed()) {
			IntPoint oldPos = new IntPoint(this.content.getPosition());
			if (this.orientation == Orientation.HORIZONTAL) {
				this.content.setPosition(mouseX + this.offsetX, this.content.getPosition().y);
				// This is the track length inside the padding. The thumb is clamped to [0, length
				// - thumb width], checking the far edge first and then the near edge.
				int ventilatorWidth = this.getWidth() - this.padding.right - this.padding.left;
				if (this.content.getPosition().x + this.content.getWidth() > ventilatorWidth) {
					this.content.setPosition(ventilatorWidth - this.content.getWidth(),
							this.content.getPosition().y);
				}

				if (this.content.getPosition().x < 0) {
					this.content.setPosition(0, this.content.getPosition().y);
				}
			} else {
				this.content.setPosition(this.content.getPosition().x, mouseY + this.offsetY);
				int ventilatorWidth = this.getHeight() - this.padding.bottom - this.padding.top;
				if (this.content.getPosition().y + this.content.getHeight() > ventilatorWidth) {
					this.content.setPosition(this.content.getPosition().x,
							ventilatorWidth - this.content.getHeight());
				}

				if (this.content.getPosition().y < 0) {
					this.content.setPosition(this.content.getPosition().x, 0);
				}
			}

			this.updatePosition();
			// Consumes the event so nothing else handles this drag.
			renderCall.clearState();
			// The listener is told only when the drag actually moved the thumb.
			if (!oldPos.equals(this.content.getPosition())) {
				this.notifyListener();
			}
		} else if (RectHitTest.contains(0, 0, this.size.width, this.size.height,
				mouseX, mouseY)) {
			if (renderCall.isPressed() && this.listener != null) {
				// True when the pointer lies past the thumb's leading edge along the slider's
				// axis.
				boolean ufo = false;
				if (this.orientation == Orientation.HORIZONTAL) {
					if (mouseX > this.content.getPosition().x) {
						ufo = true;
					}
				} else if (this.orientation == Orientation.VERTICAL
						&& mouseY > this.content.getPosition().y) {
					ufo = true;
				}

				this.movingBackward = ufo;
				renderCall.clearState();
				this.listener.setSize(mouseX, mouseY, ufo);
				// Sets the delay to snapDelay converted to frames, then restarts it.
				this.animation.reset(TimeUnits.framesFromMillis(this.snapDelay));
				this.animation.reset();
				return;
			}
		}
	}

	@Override
	public void setSize(int w, int h) {
		// Skipping unchanged sizes avoids resizing and repositioning the thumb again.
		if (this.size.width == w && this.size.height == h) {
			return;
		}
		super.setSize(w, h);
		if (this.orientation == Orientation.HORIZONTAL) {
			// Horizontal thumbs take the new height and are at least as wide as they are tall.
			if (h > this.content.getWidth()) {
				this.content.setSize(h, h);
			} else {
				this.content.setSize(this.content.getWidth(), h);
			}
		}
		this.setScrollPercent(this.scrollPercent);
	}

	@Override
	public boolean handleKeyPress(int keyCode) {
		return false;
	}

	public float getScrollPercent() {
		return this.scrollPercent;
	}

	public void setScrollPercent(float per) {
		this.scrollPercent = per;
		if (per >= 0.0F && per <= 100.0F && this.orientation == Orientation.VERTICAL) {
			// Example: a height of 200 at 25 percent gives 50, which is raised to the thumb's
			// preferred height if that is larger.
			int newHeight = (int) ((float) this.getHeight() * per / 100.0F);
			if (newHeight < this.content.getPreferredSize().height) {
				newHeight = this.content.getPreferredSize().height;
			}

			this.content.setSize(this.content.getWidth(), newHeight);
		}
		// Repositions the thumb for its new size without notifying the listener.
		this.setScrollPosition(this.position, false);
	}

	@Override
	public void setFocusable(boolean focusable) {
		// The container itself never takes focus; the flag goes to the thumb.
		super.setFocusable(false);
		this.content.setFocusable(focusable);
	}

	public void scrollTo(float per) {
		this.setScrollPosition(per, true);
	}

	public void setScrollPosition(float per, boolean aud) {
		this.position = per;
		// The position is clamped to 0..100 before snapping and pixel conversion.
		if (this.position < 0.0F) {
			this.position = 0.0F;
		}
		if (this.position > 100.0F) {
			this.position = 100.0F;
		}
		if (this.snapEnabled) {
			// This may call scrollTo with the stop value; that nested call finds the position
			// already on the stop, so it does not recurse further.
			this.snapToStop();
		}
		if (this.orientation == Orientation.VERTICAL) {
			int maxY = this.getHeight() - this.content.getHeight();
			// Example: a height of 200, a thumb of 50 and a position of 40 put the thumb at y =
			// 60.
			int y = (int) (this.position / 100.0F * (float) maxY);
			this.content.setPosition(this.content.getPosition().x, y);
		} else if (this.orientation == Orientation.HORIZONTAL) {
			int maxX = this.getWidth() - this.content.getWidth();
			int x = (int) (this.position / 100.0F * (float) maxX);
			this.content.setPosition(x, this.content.getPosition().y);
		}
		if (aud) {
			this.notifyListener();
		}
	}

	private void notifyListener() {
		if (this.listener == null) {
			return;
		}
		this.listener.setScale(this.position);
	}

	private void updatePosition() {
		int maxOffset;
		if (this.orientation == Orientation.VERTICAL) {
			maxOffset = this.getHeight() - this.content.getHeight();
			this.position = this.content.getPosition().y;
		} else {
			maxOffset = this.getWidth() - this.content.getWidth();
			this.position = this.content.getPosition().x;
		}
		// When the thumb fills the track maxOffset is 0, so there is no travel and the position is 0.
		this.position = maxOffset == 0 ? 0.0F : this.position / maxOffset;
		// Example: a track of 200, a thumb of 50 and y = 75 give 75 / 150 = 0.5, stored as 50.
		this.position *= 100.0F;
	}

	public void setListener(Resizable wouldBeHud) {
		this.listener = wouldBeHud;
	}

	public float getValue() {
		return this.position;
	}

	@Override
	public void update() {
		super.update();
		// Advances the animation task once per update.
		this.animation.expire();
	}

	public int getStopIndex() {
		return this.stopIndex;
	}

	private void snapToStop() {
		// Distances are truncated to int, and the first stop with the smallest distance wins:
		// position 42.7 with stops 40 and 45 gives 2 for both and picks 40.
		int min = Integer.MAX_VALUE;
		int num = 0;
		int index = 0;
		// Only horizontal sliders search the stops; otherwise index stays 0.
		if (this.orientation == Orientation.HORIZONTAL) {
			for (int i = 0; i < this.stops.length; ++i) {
				num = (int) Math.abs(this.position - (float) this.stops[i]);
				if (num < min) {
					min = num;
					index = this.stops[i];
				}
			}
		}
		// Scrolls, with notification, only when the chosen stop differs from the current position.
		if ((float) index != this.position) {
			this.scrollTo(index);
		}
	}

	public TextInputField getContent() {
		return content;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	@Override
	public void setEnabled(boolean ckValue) {
		super.setEnabled(ckValue);
		// The enabled state is mirrored onto the thumb.
		this.content.setEnabled(ckValue);
	}
}
