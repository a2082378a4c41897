/*
 * Paints a bevelled border of nested GL lines around a widget. A raised widget is lit at the
 * top-left and shaded at the bottom-right; a pressed or selected one is dark at the top-left and
 * also gets a faint black fill. Disabled widgets get nothing.
 */
package unnamed;

import java.awt.Dimension;

public class BevelBorderRenderer extends LayoutContainer {

	private static final RgbaColor whiteFaint = new RgbaColor(1f, 1f, 1f, .25f);
	private static final RgbaColor whiteStrong = new RgbaColor(1f, 1f, 1f, .45f);
	private static final RgbaColor blackFaint = new RgbaColor(0f, 0f, 0f, .25f);
	private static final RgbaColor blackStrong = new RgbaColor(0f, 0f, 0f, .45f);
	private static final RgbaColor clear = new RgbaColor(1f, 1f, 1f, 0f);

	private int thickness;

	public BevelBorderRenderer(int thickness) {
		this.thickness = thickness;
	}

	@Override
	public void prepare() {
	}

	@Override
	public void paintSelf(float alpha, Dimension size, Widget widget) {
		if (widget.getState() == ButtonState.DISABLED)
			return;

		boolean isSelected = false;
		// A ToggleButton counts as selected when fireFocusGained() returns true, and it is then
		// drawn like a pressed widget.
		if (widget instanceof ToggleButton) {
			ToggleButton button = (ToggleButton) widget;
			isSelected = button.fireFocusGained();
		}

		GlDraw.pushMatrix();
		// The half-pixel shift puts one-pixel lines on pixel centres.
		GlDraw.translateBy(.5f, .5f);

		// line primitive mode
		GlDraw.begin(1);

		int bottom = size.height - 1;
		int right = size.width - 1;

		RgbaColor tl;
		RgbaColor tr;
		RgbaColor br;
		RgbaColor bl;

		if (widget.getState() == ButtonState.PRESSED || isSelected) {
			tl = blackStrong;
			tr = blackFaint;
			br = clear;
			bl = clear;
		} else {
			tl = whiteStrong;
			tr = whiteFaint;
			br = blackStrong;
			bl = blackFaint;
		}
		// The fade adds up over the rings, so rings 0, 1 and 2 get 0, -0.06 and -0.18 alpha and
		// the inner rings grow more transparent.
		float fader = 0;
		// Each pass draws four segments inset by i pixels, so thickness sets how many rings nest.
		for (int i = 0; i < thickness; i++) {
			fader -= i * .06f;
			//TOP
			GlDraw.setColorRgba(tl.red, tl.green, tl.blue, tl.alpha + fader);
			GlDraw.vertex(i, bottom - i);

			GlDraw.setColorRgba(tr.red, tr.green, tr.blue, tr.alpha + fader);
			GlDraw.vertex(right - i + 1, bottom - i);

			//LEFT
			GlDraw.vertex(i, i);
			GlDraw.setColorRgba(tl.red, tl.green, tl.blue, tl.alpha + fader);
			GlDraw.vertex(i, bottom - i);

			//BOTTOM
			GlDraw.setColorRgba(bl.red, bl.green, bl.blue, bl.alpha + fader);
			GlDraw.vertex(0, i);

			GlDraw.setColorRgba(br.red, br.green, br.blue, br.alpha + fader);
			GlDraw.vertex(right - i, i);

			//RIGHT
			GlDraw.vertex(right - i, i);
			GlDraw.setColorRgba(bl.red, bl.green, bl.blue, bl.alpha + fader);
			GlDraw.vertex(right - i, bottom - i);
		}

		GlDraw.end();
		GlDraw.popMatrix();

		// The overlay is drawn after popMatrix, so it covers the full size without the half-pixel
		// shift.
		if (widget.getState() == ButtonState.PRESSED || isSelected) {
			GlDraw.setColorRgba(0f, 0f, 0f, .15f);
			GlDraw.fillRect(0, 0, size.width, size.height);
		}
	}
}
