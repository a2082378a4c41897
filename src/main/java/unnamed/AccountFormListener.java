/*
 * Reacts to a click on the account form by disabling the submit button and building one request
 * from the form's fields, chosen by owner.mode. CREATE sends a UserRecord through connectAsync,
 * UPDATE sends a ServerSettings through sendAsync, and RESET_PASSWORD sends a ResourceEntry
 * through sendHello. Each request passes owner as the callback, and each branch then shows a
 * progress dialog. The listener holds no state of its own: it reads and writes fields of the
 * owning AccountFormScreen.
 */
package unnamed;

class AccountFormListener
implements ActionEventListener
{
	final AccountFormScreen owner;
	
	AccountFormListener( AccountFormScreen owner )
	{
		this.owner = owner;
	}
	
	public void handle( ActionInfo info )
	{
		// Only BUTTON_CLICKED actions are handled; for any other action nothing changes, including
		// the submit button.
		if( info.getAction() == UiEventType.BUTTON_CLICKED )
		{
			// disable submit button until query response comes in
			owner.submitButton.setEnabled( false );
			
			// Create a new account
			if( owner.mode == AccountAction.CREATE )
			{
				// Send account creation request
				UserRecord account = new UserRecord();
				account.setNickname( owner.nicknameField.getText() );
				account.setPassword( owner.passwordField.getText() );
				account.setUsername( owner.emailField.getText() );
				// Each flag is the boolean returned by its check box's fireFocusGained(). Unlike
				// the update branch, this branch reads all four check boxes without a null check,
				// so they must exist in CREATE mode.
				account.setChatDisabled( owner.disableChatCheck.fireFocusGained() );
				account.setEmailOptIn( owner.newsCheck.fireFocusGained() );
				account.setSwearWordsFiltered( owner.filterCheck.fireFocusGained() );
				account.setVerifiedMapFilter( owner.verifyCheck.fireFocusGained() );
				owner.session.connectAsync( account, owner );
				// The progress dialog is built on the first submit and only made visible again on
				// later ones, so repeated submits reuse one dialog.
				if( owner.progress == null )
					owner.progress = new ConfirmDialog( owner.dialog, owner, "Connecting to account server" );
				else
					owner.progress.setVisible( true );
			}
			else if( owner.mode == AccountAction.UPDATE )
			{
				// Update fields on account
				ServerSettings settings = new ServerSettings();
				// -profile-
				settings.setProfile( owner.accountInfo );
				// -nickname-
				if( !owner.nicknameField.getText().equals( owner.accountInfo.getNickName() ) )
					settings.setPrimaryText( owner.nicknameField.getText() );
				// -password-
				if( !owner.passwordField.getText().equals( "" ) )
					settings.setTertiaryText( owner.passwordField.getText() );
				// -email-
				if( !owner.emailField.getText().equals( owner.accountInfo.getUsername() ) )
					settings.setSecondaryText( owner.emailField.getText() );
				// -current password-
				settings.setFooterText( owner.currentPasswordField.getText() );
				// Chat disabled
				if( owner.disableChatCheck != null )
					settings.setLocked( owner.disableChatCheck.fireFocusGained() );
				else
					settings.setLocked( owner.accountInfo.isChatDisabled() );
				// Newsletter opt in
                if( owner.newsCheck != null )
                	settings.setVisible( owner.newsCheck.fireFocusGained() );
                else
                	settings.setVisible( owner.accountInfo.isEmailOptIn() );
                // Filter swear words
                if( owner.filterCheck != null )
                	settings.setSelected( owner.filterCheck.fireFocusGained() );
                else
                	settings.setSelected( owner.accountInfo.isSwearWordsFiltered() );
                // Filter verified maps
                if( owner.verifyCheck != null )
                	settings.setActive( owner.verifyCheck.fireFocusGained() );
                else
                	settings.setActive( owner.accountInfo.isVerifiedMapFilter() );
				// Nickname and email are sent only when they differ from accountInfo, and the new
				// password only when it is non-empty. Otherwise those fields keep ServerSettings
				// defaults. The current password is always sent. A check box that is null falls
				// back to the flag already stored in accountInfo.
				owner.session.sendAsync( settings, owner );
				if( owner.progress == null )
					owner.progress = new ConfirmDialog( owner.dialog, owner, "Connecting to account server" );
				else
					owner.progress.setVisible( true );
			}
			// Reset password
			else if( owner.mode == AccountAction.RESET_PASSWORD )
			{
				// Stays null unless decoding succeeds. On failure the method returns before any
				// request is built.
				byte[] reset = null;
				// Decode email code to bytes
				try
				{
					// Any exception from decoding is reported as an invalid code and stops the
					// reset.
					reset = EmailCodeDecoder.decode( owner.emailCodeField.getText() );
				}
				catch( Exception e )
				{
					new MessageDialog( owner.dialog, "Invalid Email Code.", "Error", MessageLevel.ERROR );
					return;
				}
				// Request to reset password
				ResourceEntry entry = new ResourceEntry();
				// The request carries the stored reset email as its name, the decoded code bytes
				// as its data and the new password as its description.
				entry.setName( owner.resetEmail );
				entry.setData( reset );
				entry.setDescription( owner.passwordField.getText() );
				owner.session.sendHello( entry, owner );
				if( owner.progress == null )
					owner.progress = new ConfirmDialog( owner.dialog, owner, "Connecting to account server" );
				else
					owner.progress.setVisible( true );
			}
		}
	}
}
