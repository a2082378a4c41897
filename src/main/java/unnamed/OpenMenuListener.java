/*
 * On a button click, applies the Priority selected in the particle-count selector to the settings
 * as the filtering level.
 */
package unnamed;

class OpenMenuListener implements ActionEventListener {

    final VideoPanel owner;

    OpenMenuListener(VideoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handle(ActionInfo e) {
        if (e.getAction() == UiEventType.BUTTON_CLICKED) {
            // The selector's items must be Priority values, or this cast throws
            // ClassCastException.
            Priority currentIndex = (Priority) owner.particleCountSelector.getSelectedItem();
            owner.settings.setFiltering(currentIndex);
        }
    }
}
