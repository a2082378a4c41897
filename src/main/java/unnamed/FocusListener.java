package unnamed;

class FocusListener implements ActionEventListener {
   final Panel panel;

   FocusListener(Panel panel) {
      this.panel = panel;
   }

   public void handle(ActionInfo info) {
      // Only FOCUSED events activate the panel; no event here makes it inactive.
      if (info.getAction() == UiEventType.FOCUSED) {
         panel.setActive(true);
      }
   }
}
