package unnamed;

/**
 * {@link PropertyWriter} that responds to the buttons pressed in the voice
 * request dialog.
 */
class ButtonResponseListener implements PropertyWriter
{
    /**
     * @param owner The owner.
     * @param host The host to connect to.
     * @param channel The channel to connect to.
     * @param voiceChatId The ID of the voice chat.
     */
    ButtonResponseListener(FriendChatManager owner, HostAddress host,
        byte channel, String voiceChatId)
    {
        this.owner = owner;
        this.host = host;
        this.channel = channel;
        this.voiceChatId = voiceChatId;
    }

    final FriendChatManager owner;

    /**
     * The host.
     */
    private final HostAddress host;
    
    /**
     * The channel.
     */
    private final byte channel;
    
    /**
     * The voice chat id.
     */
    private final String voiceChatId;

    public void applyValue(DialogWindow dlg, Object value, String str)
    {
        // Hide the dialog
        dlg.setEnabled(false);

        // Only an "Ok" answer, in any case, starts voice chat; every answer hides the dialog and
        // removes it from the list.
        if (str.equalsIgnoreCase("Ok"))
        {
            // Set before starting, so the voice warning is not shown again.
            owner.suppressVoiceWarning = true;
            owner.startVoiceChatWith(host, channel, voiceChatId);
        }

        // Remove from dialog list
        owner.dialogs.remove(dlg);
    }
}
