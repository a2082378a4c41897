package unnamed;

class DialogCloseListener2 implements ActionEventListener {
        final PopupPanel dialog;

        DialogCloseListener2(PopupPanel dialog) {
            this.dialog = dialog;
        }

        public void handle(ActionInfo actionInfo) {
            // Other action types on the button are ignored.
            if(actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
                dialog.setShown(false);
            }
        }
    }
