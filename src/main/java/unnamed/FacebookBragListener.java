/*
 * Handles a brag response: for an experience or level selection it builds a congratulation line
 * from the current level state; any other selection logs an error with a new Throwable for the
 * stack trace and leaves the text empty. The owner's message dialog is then given the text and a
 * Publish button. It is shown right away when the owner has pending work; otherwise pendingRefresh
 * is set. The same text is enqueued as a styled entry whose style holds this listener. Profile and
 * ConfigEntry responses are ignored.
 */
package unnamed;

class FacebookBragListener implements FacebookResponseListener
{
    final MainMenu owner;

    FacebookBragListener( MainMenu owner) {
        this.owner = owner;
    }

    public void visit(Profile packet) {
    }

    public void visit(SelectionHolder packet) {
        MainMenu.log.info( "Got brag resp " + packet);

        StringBuilder sb = new StringBuilder();

        if( packet.getSelection() == StatType.experience) {
            sb.append( "Congratulations on earning ");
            sb.append( this.owner.gameContext.getGame().getLevelState().getStat( StatKey.EXPERIENCE).getValue());
            sb.append( " XP!");
        }
        else if( packet.getSelection() == StatType.level) {
            sb.append( "Congratulations on achieving level ");
            sb.append( this.owner.gameContext.getGame().getLevelState().getLevel().getNumber());
            sb.append( "!");
        }
        else {
            MainMenu.log.error( "Unknown facebookbragresponse " + packet, new Throwable());
        }

        this.owner.messageDialog.setMessage( sb.toString(), false);
        this.owner.messageDialog.setButtonMode( DialogButtonStyle.OK_BUTTON_NO_ICON);
        this.owner.messageDialog.getOkButton().setText( "Publish");
        this.owner.messageDialog.getOkButton().setMnemonic( Character.valueOf( 'O'));

        if( this.owner.hasPendingWork())
            this.owner.refreshAndShowDialog();
        else
            this.owner.pendingRefresh = true;

        StyledText text = new StyledText();
        text.setText( sb.toString(), false);
        text.setTooltipText( MarkupParser.anchorTag( "Click to Publish", null), false);
        text.setStyle( new ClearSelectionListener( this));
        this.owner.gameContext.getAudio().enqueue( text);
    }

    public void visit(ConfigEntry packet) {
    }
}
