/*
 * JPanel meant as a scroll-pane view. It never stretches to the viewport, so scroll bars appear
 * whenever its preferred size is larger. Unit and block scroll steps both equal the preferred
 * height of a "Hi" JLabel. That label is never added to the panel and is used only for measuring.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Scrollable;

public class ScrollablePanel extends JPanel implements Scrollable {

	private JLabel label;

	public ScrollablePanel() {
		super();
		// Each constructor calls initLabel; without it, the increment methods would dereference a
		// null label.
		initLabel();
	}

	public ScrollablePanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initLabel();
	}

	public ScrollablePanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initLabel();
	}

	public ScrollablePanel(LayoutManager layout) {
		super(layout);
		initLabel();
	}

	private void initLabel() {
		this.label = new JLabel("Hi");
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return this.label.getPreferredSize().height;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return this.label.getPreferredSize().height;
	}
}
