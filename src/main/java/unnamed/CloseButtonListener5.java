package unnamed;

class CloseButtonListener5 implements ActionListener2 {
    final MenuScreen owner;

    CloseButtonListener5(MenuScreen screen) {
        owner = screen;
    }

    public void handle(ActionEvent2 event) {
        // Hides the overlay; other action types are ignored.
        if (event.getAction() == EventType.BUTTON_CLICKED) {
            owner.overlay.setVisible(false);
            owner.buttonList.getState();
        }
    }
}
