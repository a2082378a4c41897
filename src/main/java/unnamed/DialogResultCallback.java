/*
 * Keeps a host, mode byte and key, then acts on the answer to a dialog: only a case-insensitive
 * "Ok" sets the manager's firewall-warning suppression flag and starts voice chat with them.
 */
package unnamed;

class DialogResultCallback
    implements PropertyWriter
{
    final FriendChatManager owner;

    private final HostAddress request;
    private final byte mode;
    private final String resultKey;


    DialogResultCallback( FriendChatManager owner, HostAddress request, byte mode, String result )
    {
        this.owner = owner;

        this.request = request;

        this.mode = mode;

        this.resultKey = result;
    }

    public void applyValue( DialogWindow messagebox, Object source, String result )
    {
        messagebox.setEnabled( false );
        if ( result.equalsIgnoreCase( "Ok" ) )
        {
            owner.suppressFirewallWarning = true;

            owner.startVoiceChatWith( request, mode, resultKey );
        }
        // This runs for every answer, so the manager stops tracking the dialog even when it was
        // declined.
        owner.dialogs.remove( messagebox );
    }
}
