/*
 * Hides the popup panel when a button click arrives; every other action type leaves it open.
 */
package unnamed;

class PopupCloseListener implements ActionEventListener {
        final PopupPanel dialog;

        PopupCloseListener(PopupPanel dialog) {
            this.dialog = dialog;
        }

        public void handle(ActionInfo actionInfo) {
            if(actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
                dialog.setShown(false);
            }
        }
    }
