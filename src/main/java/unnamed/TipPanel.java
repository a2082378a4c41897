/*
 * A panel showing a fixed "Tip:" heading beside body text that setTip replaces. setSize places the
 * two labels side by side and centers each one vertically.
 */
package unnamed;

// The 'Tip:' panel.
public class TipPanel extends ElementFactory {
	private TextPanel titleLabel;
	private TextPanel tipLabel;

	public TipPanel(ProjectResources resources) {
		init(resources);
	}

	private void init(ProjectResources resources) {
		FontRenderer titleFont = resources.loadData(FontType.HEADING);
		titleLabel = new TextPanel("Tip:", titleFont, RgbaColor.BLACK);
		titleLabel.setAutoScroll(false);

		FontRenderer tipFont = resources.loadData(FontType.BODY);
		tipLabel = new TextPanel("", tipFont, RgbaColor.BLACK);
		tipLabel.setAutoScroll(false);

		addChild(titleLabel);
		addChild(tipLabel);
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// Until init has created the labels, only the base size is applied and no layout runs.
		if(tipLabel == null) {
			return;
		}

		int panelWidth = size.width;
		int panelHeight = size.height;
		int itemGap = ServiceLocator.getSpacing();

		titleLabel.setSize(titleLabel.getPreferredSize());

		// The tip is first given the width left beside the title and gap, then resized to its
		// preferred size, which sets its final width and height.
		tipLabel.setSize(panelWidth - itemGap - titleLabel.getWidth(),
				tipLabel.getPreferredSize().height);
		tipLabel.setSize(tipLabel.getPreferredSize());

		// Centered vertically: a panel 40 high with a title 20 high puts the title at y 10.
		titleLabel.setPosition(0, (panelHeight - titleLabel.getHeight()) / 2);
		tipLabel.setPosition(titleLabel.getWidth() + itemGap, (panelHeight - tipLabel.getHeight()) / 2);
	}

	public void setTip(String tip, boolean autoFormat) {
		tipLabel.setText(tip, autoFormat);
	}

	public void setTipComponent(LinkCallback tipComponent) {
		tipLabel.setLinkHandler(tipComponent);
	}
}
