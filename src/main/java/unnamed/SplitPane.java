/*
 * Lays out two text fields around a scrollable divider, in a column or a row depending on
 * orientation. Vertical mode stacks the second field, the divider, then the first field;
 * horizontal mode runs first, divider, second from left to right. setSize gives the divider the
 * space the fields leave, and each child gets a forwarder built with this pane.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

public class SplitPane extends Widget {

	private TextInputField firstPanel;
	private TextInputField secondPanel;
	private ScrollableContainer divider;
	
	private ScrollBarOrientation orientation;

	ControlListener listener4;

	public SplitPane(ScrollBarOrientation orientation, ContentRegistry resources) {
		this.orientation = orientation;
		setVisible(true);
		
		// Each orientation takes a different set of resource lists from the registry for the three
		// children.
		if (orientation == ScrollBarOrientation.VERTICAL) {
			divider = new ScrollableContainer(Orientation.VERTICAL, resources.getSounds(), resources.getItems(), resources.getRecipes(), resources.getTags());
			firstPanel = new TextInputField(null, resources.getTextures(), resources.getModels());
			secondPanel = new TextInputField(null, resources.getLevels(), resources.getScripts());
			secondPanel.setPosition(0, 0);
			divider.setPosition(0, secondPanel.getHeight());
			// Only vertical mode scrolls to 100 here, before the shared setScrollPercent(50)
			// below.
			divider.scrollTo(100);
			firstPanel.setPosition(0, divider.getPosition().y + divider.getHeight());
		} else {
			divider = new ScrollableContainer(Orientation.HORIZONTAL, resources.getSounds(), resources.getItems(), resources.getMaps(), resources.getEvents());
			firstPanel = new TextInputField(null, resources.getPlugins(), resources.getSprites());
			secondPanel = new TextInputField(null, resources.getSettings(), resources.getFonts());
			firstPanel.setPosition(0, 0);
			divider.setPosition(firstPanel.getWidth(), 0);
			secondPanel.setPosition(divider.getPosition().x + divider.getWidth(), 0);
		}
		divider.setListener(new SplitPaneDividerForwarder(this));
		divider.setScrollPercent(50);
		divider.setFocusable(false);
		firstPanel.setFocusable(false);
		secondPanel.setFocusable(false);
		
		addChild(firstPanel);
		addChild(divider);
		addChild(secondPanel);

		addListeners();
		setSize(getPreferredSize());
	}

	private void addListeners() {
		firstPanel.setListener(new SplitPaneEventForwarder(this));
		secondPanel.setListener(new SplitPaneActionForwarder(this));
	}

	protected void paint(float alpha) {
		updateAll(alpha);
	}

	public void updateAll(float alpha) {
		// The cast is unchecked, so children must hold only Widget instances or iteration throws
		// ClassCastException.
		for (Widget child : (List<Widget>) children) {
			child.render(alpha);
		}
	}

	public boolean handleKeyPress(int keyCode) {
		return false;
	}

	public void setSize(int width, int height) {		
		// An unchanged size returns early, so children are repositioned only when the width or
		// height changes.
		if (this.size.width != width || this.size.height != height) {
			super.setSize(width, height);
		} else {
			return;
		}
		if (orientation == ScrollBarOrientation.VERTICAL) {
		    secondPanel.setPosition(0, 0);
			divider.setPosition(0, secondPanel.getHeight());

			// Example: a height of 300 with fields 40 and 60 tall leaves the divider 200. A
			// negative remainder is clamped to 0.
			int dh = getHeight() - secondPanel.getHeight() - firstPanel.getHeight();
			if (dh < 0) dh = 0;
			divider.setSize(new Dimension(divider.getWidth(), dh));
			firstPanel.setPosition(0, divider.getPosition().y + divider.getHeight());
		} else {
			firstPanel.setPosition(0, 0);
			divider.setPosition(firstPanel.getWidth(), 0);
			
			int dw = getWidth() - secondPanel.getWidth() - firstPanel.getWidth();
			if (dw < 0) dw = 0;
			divider.setSize(new Dimension(dw, divider.getHeight()));
			secondPanel.setPosition(divider.getPosition().x + divider.getWidth(), 0);
		}
	}
	
	public void setListener(ControlListener widgetListener) {
		this.listener4 = widgetListener;
	}

	public void setDividerPercent(float value) {
		// Values of 100 or more hide the divider content and disable both fields, and lower values
		// undo that. The value reaches the divider either way.
		if (value >= 100) {
			divider.content.setVisible(false);
			firstPanel.setEnabled(false);
			secondPanel.setEnabled(false);
		} else {
			divider.content.setVisible(true);
			firstPanel.setEnabled(true);
			secondPanel.setEnabled(true);
		}
		divider.setScrollPercent(value);
	}
	
	public float getDividerPosition() {
		// Returns the divider's value, which differs from the scroll percent that getMaxDivider
		// returns.
		return divider.getValue();
	}
	
	public float getMaxDivider() {
		return divider.getScrollPercent();
	}

	public void setDividerLocation(float value) {
		divider.scrollTo(value);
	}

	public void animateDividerTo(float position, boolean enabled) {
		divider.setScrollPosition(position, enabled);
	}

}
