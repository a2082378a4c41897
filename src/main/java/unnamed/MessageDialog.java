/*
 * Modal message window built once and reusable: show fills in title, message and an error or info
 * icon, lays it out for a 1024×768 area, centres it and focuses the Ok button, whose
 * DismissListener gets this dialog. layout wraps the text at three quarters of the width and
 * places the text below the button.
 */
package unnamed;

public class MessageDialog {
   UiWindow window;

   private ElementFactory panel;

   private TextPanel textArea;

   private TextInputField okButton;
   private AlignedContainer messageLabel;
   /**
    * Set by show; nothing in this class clears it.
    */
   boolean shown = false;

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append('<');
      sb.append("window=").append(window);
      sb.append(", textArea=").append(textArea);
      sb.append('>');
      return sb.toString();
   }

   public MessageDialog() {
      buildWindow();
   }

   public MessageDialog(UiWindow parent, String message, String title, MessageLevel level) {
      buildWindow();
      show(parent, message, title, level);
   }

   public void show(UiWindow parent, String message, String title, MessageLevel messageLevel) {
      shown = true;
      final int padding = ServiceLocator.getPadding();
      window.setParent(parent);
      window.setTitle(title);
      if (parent != null)
         window.setZOrder(parent.getZOrder() + 1);
      else
         window.setZOrder(21474806);
      // Reset first because layout reads the button's y to place the text under it.
      okButton.setPosition(0, padding);
      textArea.setText(message);
      ImageRegion icon = (messageLevel == MessageLevel.ERROR) ? ServiceLocator.getErrorIcon() : ServiceLocator.getInfoIcon();
      messageLabel.setTopContent(icon);
      layout(1024, 768);
      window.setModal(true);
      // Gives the same centre that layout computed for 1024×768.
      window.setPosition(512 - window.getWidth() / 2, 384 - window.getHeight() / 2);
      window.setVisible(true);
      window.requestFocus();
      okButton.requestFocus();
   }

   private void buildWindow() {
      // The window starts hidden with an empty title; show sets the real one.
      window = new UiWindow(null, "");
      window.setSizePolicy(Alignment.TOP);
      window.setVisible(false);
      panel = new ElementFactory();
      window.addChild(panel);
      panel.addChild(ServiceLocator.getDialogBackground(), ServiceLocator.getFillConstraints());
      textArea = new TextPanel("", ServiceLocator.getDefaultFont(), RgbaColor.WHITE);
      okButton = new TextInputField("Ok");
      okButton.setMnemonic(Character.valueOf('O'));
      panel.addChild(okButton);
      panel.addChild(textArea);
      ImageRegion icon = ServiceLocator.getInfoIcon();
      messageLabel = new AlignedContainer(icon, false, false);
      panel.addChild(ServiceLocator.createSeparator(), new LayoutLevels(0, 0, 4));
      panel.addChild(messageLabel, new LayoutLevels(0, 0, 3));
      okButton.setListener(new DismissListener(this));
   }

   public boolean isShown() {
      return shown;
   }

   public void setWindowVisible(boolean state) {
      window.setVisible(state);
   }

   public void layout(int W, int H) {
      final int maxWidth = (int) (W * 0.75f);
      // Zero size first so the preferred size reflects unwrapped text; if wider than the limit
      // (768 for W 1024), the width is fixed with height 1 so the preferred height is computed for
      // that width.
      textArea.setSize(0, 0);
      if (textArea.getPreferredSize().width > maxWidth) {
         textArea.setSize(maxWidth, 1);
         textArea.setSize(maxWidth, textArea.getPreferredSize().height);
      } else {
         textArea.setSize(textArea.getPreferredSize());
      }
      // Text starts at the button's y plus padding plus the button's height.
      int y = okButton.getPosition().y;
      y += ServiceLocator.getPadding();
      y += okButton.getHeight();
      textArea.setPosition(ServiceLocator.getPadding(), y);
      window.setSize(window.getPreferredSize());
      panel.setSize(window.getContentSize());
      window.setPosition((W - window.getWidth()) / 2, (H - window.getHeight()) / 2);
      // Button x is half the space left beside the label's preferred width, minus the button's
      // width; e.g. panel 400, label 100, button 60 gives 90.
      okButton.setPosition((panel.getWidth() - messageLabel.getPreferredSize(null, null).width) / 2
            - okButton.getWidth(), ServiceLocator.getPadding());
   }
}
