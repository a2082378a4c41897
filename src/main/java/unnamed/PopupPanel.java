/*
 * Tooltip-like popup that shows a text panel next to an anchor widget. setAnchor reparents the
 * popup into the anchor's nearest UiWindow. layout sizes the text, then the body and then the
 * container, and places the result to the anchor's right, or to its left when that overflows.
 * Positions are clamped to a 1024x768 area. Setters that change the text or its appearance lay the
 * popup out again at once.
 */
package unnamed;

import org.apache.log4j.Logger;

public class PopupPanel {
  private int maxWidth = 256;
  Logger logger = Logger.getLogger(PopupPanel.class);
  protected UiWindow container;
  protected ElementFactory body;
  protected TextPanel input;
  protected Widget anchor;
  private int gap;
  private boolean alignLeft;

  public PopupPanel() {
    // The default gap is one and a half times the standard spacing.
    gap = ServiceLocator.getSpacing() + ServiceLocator.getSpacing() / 2;
    container = new TooltipCloseGuard(this, null);
    container.setAutoLayout(false);
    // Takes no pointer events, so a click on what lies under the popup reaches it.
    container.setLayoutActive(false);
    // A very high z-order keeps the popup above other windows.
    container.setZOrder(21474826);
    container.setFocusable(false);
    body = new ElementFactory();
    container.addChild(body);
    body.setSize(ServiceLocator.getPopupWidth(), ServiceLocator.getPopupHeight());
    input = new TextPanel("", ServiceLocator.getDefaultFont(), ServiceLocator.getDefaultColor());
    body.addChild(input);
    input.setAutoScroll(false);
  }

  public void setShown(boolean shown) {
    // The popup is shown only when it has text, and it is reattached to the anchor each time in
    // case the anchor's window changed.
    if (shown && input.getText() != null && !input.getText().equals("")) {
      setAnchor(anchor);
      container.setVisible(true);
      layout();
    } else container.setVisible(false);
  }

  public void setMessage(String text, boolean flag) {
    input.setText(text, flag);
    layout();
  }

  /**
   * Puts the popup in the nearest ancestor UiWindow of the anchor, or in no parent when there is no
   * anchor or no such ancestor.
   */
  public void setAnchor(Widget anchor) {
    UiWindow window = null;
    if (anchor != null) for (Widget parent = anchor.getParent(); parent != null; parent = parent.getParent())
      if (parent instanceof UiWindow) {
        window = (UiWindow) parent;
        break;
      }

    container.setParent(window);
    this.anchor = anchor;
  }

  public void layout() {
    // Zero size first, so that the preferred width is measured without a constraint. Only text
    // wider than maxWidth gets pinned to maxWidth before sizing.
    input.setSize(0, 0);
    if (input.getPreferredSize().width > maxWidth) input.setSize(maxWidth, 128);

    input.setSize(input.getPreferredSize());
    body.setSize(body.getPreferredSize());
    container.setSize(container.getPreferredSize());
    int x;
    int y;
    if (anchor != null) {
      // To the right of the anchor by the gap, centred vertically on it.
      x = anchor.getAbsolutePosition().x + anchor.getWidth() + gap;
      y = anchor.getAbsolutePosition().y + anchor.getHeight() / 2 - container.getHeight() / 2;
    } else {
      // With no anchor, the popup is centred in the 1024x768 area.
      x = 512 - container.getWidth() / 2;
      y = 384 - container.getHeight() / 2;
    }
    // Anchor at x 900 with width 50, gap 6 and popup width 120 gives x 956. Since 1076 is past
    // 1024, the popup moves to 900 - 120 - 6 = 774.
    if (anchor != null && ((x + container.getWidth()) > 1024 || alignLeft)) x = anchor.getAbsolutePosition().x - container
      .getWidth() - gap;
    // Bottom overflow is pulled up, and the clamps that follow keep the top-left corner on screen.
    if ((y + container.getHeight()) > 768) y = 768 - container.getHeight();
    if (x < 0) x = 0;
    if (y < 0) y = 0;
    container.setPosition(x, y);
  }

  public void setTextStyle(FontRenderer font) {
    input.setFont(font);
    layout();
  }

  public void setContent(RgbaColor color) {
    input.setFontMetrics(color);
    layout();
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
    layout();
  }

  public ElementFactory getBody() {
    return body;
  }

  public void setGap(int gap) {
    this.gap = gap;
  }

  public void setAlignLeft(boolean alignLeft) {
    this.alignLeft = alignLeft;
  }

  public UiWindow getContainer() {
    return container;
  }
}
