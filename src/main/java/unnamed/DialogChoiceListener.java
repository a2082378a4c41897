package unnamed;

/**
 * Applies input from the input field when the OK button is clicked.
 */
class DialogChoiceListener implements ActionEventListener
{
    /**
     * The input field.
     */
    private final TextInputField input;
    
    DialogChoiceListener(DialogWindow owner, TextInputField input)
    {
        this.owner = owner;
        this.input = input;
    }

    final DialogWindow owner;

    public void handle(ActionInfo action)
    {
        // Any action other than a click returns early, so focus changes or typing never apply the
        // value.
        if (action.getAction() != UiEventType.BUTTON_CLICKED) return;
        // Passes the dialog's stored value along with the typed text to its writer.
        owner.listener.applyValue(owner, owner.userData, input.getText());
    }
}
