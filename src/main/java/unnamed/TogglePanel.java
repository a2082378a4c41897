/*
 * Shows a player's nickname label next to one of two skinned buttons: the left one uses the
 * inactive toggle skin, the right one the active skin, and setActive picks which is a child.
 * relayout sizes both buttons, puts the label just right of whichever button is shown, then sizes
 * the panel to its preferred size. The PlayerInfo given as parent is the player shown, not a
 * container.
 */
package unnamed;

public class TogglePanel extends ElementFactory {
   private TextBox leftButton;

   private TextBox rightButton;
   private TextPanel label;
   private PlayerInfo parent;

   public TogglePanel(PlayerInfo parent, RgbaColor color) {
      this.parent = parent;
      this.leftButton = createTextBox("", 0, 0);
      PaddedButton skin = new PaddedButton(ServiceLocator.getInactiveToggleSkin(), ServiceLocator.getInactiveToggleSkin(),
            ServiceLocator.getInactiveToggleSkin(), ServiceLocator.getInactiveToggleSkin(),
            ServiceLocator.getInactiveToggleSkin());
      // Each button gets its own clone of this zero constraint rather than a shared instance.
      LayoutLevels padding = new LayoutLevels(0, 0, 0);
      leftButton.addChild(skin, padding.clone());
      this.rightButton = new TextBox("");
      skin = new PaddedButton(ServiceLocator.getActiveToggleSkin(), ServiceLocator.getActiveToggleSkin(),
            ServiceLocator.getActiveToggleSkin(), ServiceLocator.getActiveToggleSkin(),
            ServiceLocator.getActiveToggleSkin());
      rightButton.addChild(skin, padding.clone());
      this.label = createTextPanel(parent.getNickName(), ServiceLocator.getDefaultFont(), color,
            0, 0);
      label.setSize(label.getPreferredSize());

      relayout();
   }

   public void setActive(boolean state) {
      // Both are removed before the chosen one is added, so repeated calls don't stack buttons.
      removeChild(leftButton);
      removeChild(rightButton);
      if (state) {
         this.addChild(rightButton);
      } else {
         this.addChild(leftButton);
      }
      relayout();
   }

   public PlayerInfo getPlayer() {
      return parent;
   }

   public void relayout() {
      leftButton.setSize(leftButton.getPreferredSize());
      rightButton.setSize(rightButton.getPreferredSize());
      // The label moves right by the shown button's width, or sits at 0 when neither button is a
      // child.
      if (getChildren().contains(leftButton)) {
         label.setPosition(leftButton.getWidth(), 0);
      } else if (getChildren().contains(rightButton)) {
         label.setPosition(rightButton.getWidth(), 0);
      } else {
         label.setPosition(0, 0);
      }
      setSize(getPreferredSize());
   }
}
