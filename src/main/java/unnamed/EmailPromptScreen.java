/*
 * Menu screen that offers two toggle buttons for whether the user knows their email, stacked
 * vertically with the "do not know" button on top. The constructor creates the buttons, then
 * positions them, then binds their listeners. Layout depends on the buttons already existing.
 * Leaving the screen untoggles both buttons, and entering it immediately calls advance on the
 * owner.
 */
package unnamed;

class EmailPromptScreen extends BaseMenuState {
   ToggleButton knownEmailButton;
   ToggleButton unknownEmailButton;

   public EmailPromptScreen(MenuScreen parent, VaporConnection server) {
      super(parent, server);
      this.createButtons();
      this.layoutButtons();
      this.bindListeners();
   }

   private void createButtons() {
      this.knownEmailButton = this.createToggleButton("I know my Email", 0, 0);
      this.unknownEmailButton = this.createToggleButton("I do not know my Email", 0, 0);
   }

   private void layoutButtons() {
      int yOffset = 0;
      this.unknownEmailButton.setPosition(0, yOffset);
      // The second button starts one button height plus the standard spacing below the first, for
      // example 30 + 10 = 40.
      yOffset += this.unknownEmailButton.getSize().height + ServiceLocator.getButtonSpacing();
      this.knownEmailButton.setPosition(0, yOffset);
      yOffset += this.knownEmailButton.getSize().height;
      // Sizing happens after both positions are set, so the preferred size covers the stacked
      // buttons.
      this.setSize(this.getPreferredSize());
   }

   private void bindListeners() {
      this.knownEmailButton.setListener(new KnownEmailClickListener(this));
      this.unknownEmailButton.setListener(new UnknownEmailClickListener(this));
   }

   void disableButtons() {
      this.knownEmailButton.setToggled(false);
      this.unknownEmailButton.setToggled(false);
   }

   @Override
   public void onExit() {
      this.disableButtons();
   }

   @Override
   public void onEnter() {
      this.owner.advance();
   }
}
