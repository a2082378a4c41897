/*
 * Builds and runs an account dialog in the three modes the code handles: creating an account,
 * updating the signed-in account's details and options, or changing a password with an emailed
 * code. The constructor stores the mode and session, builds the rows for that mode, fills them
 * from the session's account state and then attaches listeners. Rows are kept in three
 * index-aligned lists of labels, fields and wrappers, which the two layout passes use to size
 * columns and stack rows. Each validator sets a boolean flag and a tooltip and then calls
 * updateSubmitState, which combines the flags per mode to enable the submit button and to show or
 * hide the current password row. Results arrive through the handle, tick and onEvent methods,
 * which hide the progress dialog, report failures by marking wrappers, and on success close the
 * dialog and notify the StatusListener.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

public class AccountFormScreen implements EventHandler, MessageHandler, CreateAccountResultHandler, DialogCancelListener
{
	UiWindow dialog;
	private ElementFactory contentPanel;
	
	private TextBox accountIdLabel;
	private ElementFactory accountIdWrapper;
	TextField accountIdField;
	
	private TextBox emailLabel;
	ElementFactory emailWrapper;
	TextField emailField;
	/**
	 * Written by validateEmail and read by updateSubmitState. Like nicknameValid,
	 * currentPasswordValid and emailCodeValid, it starts false and stays false when its field is
	 * never built, because the validator returns early on a null field.
	 */
	boolean emailValid;
	
	private TextBox passwordLabel;
	ElementFactory passwordWrapper;
	TextField passwordField;
	boolean passwordValid;
	
	private TextBox confirmPasswordLabel;
	ElementFactory confirmWrapper;
	private TextField confirmPasswordField;
	boolean passwordsMatch;
	
	private TextBox nicknameLabel;
	ElementFactory nicknameWrapper;
	TextField nicknameField;
	boolean nicknameValid;
	
	private TextBox currentPasswordLabel;
	ElementFactory currentPasswordWrapper;
	TextField currentPasswordField;
	boolean currentPasswordValid;
	
	private TextBox emailCodeLabel;
	ElementFactory emailCodeWrapper;
	TextField emailCodeField;
	boolean emailCodeValid;
	
	/**
	 * disableChat, filter and verify toggles are created whenever addChildSafeOptions runs, but
	 * they join the panel only in UPDATE mode. childSafeCheck exists only in CREATE mode. Any of
	 * them may be null, and every reader checks for that.
	 */
	ToggleButton disableChatCheck;
	ToggleButton filterCheck;
	ToggleButton verifyCheck;
	ToggleButton newsCheck;
	ToggleButton childSafeCheck;
	private TextBox disableChatLabel;
	private TextBox filterSwearLabel;
	private TextBox verifyLabel;
	private TextBox newsLabel;
	private TextBox childSafeLabel;
	
	private TextPanel termsText;
	
	TextInputField submitButton;
	private TextInputField cancelButton;
	
	VaporConnection session;
	/**
	 * Must be set before a result handler runs, since each one, apart from handle with a null
	 * error, calls progress.setVisible first.
	 */
	ConfirmDialog progress;
	StatusListener listener;
	/**
	 * Loaded by setSession only in UPDATE mode with a ready session, and null otherwise; the
	 * update-mode change checks compare the fields against it as the baseline.
	 */
	PlayerProfile accountInfo;
	/**
	 * Kept only in RESET_PASSWORD mode, where the message text names it; the field stays null in
	 * the other modes.
	 */
	String resetEmail;
	AccountAction mode;
	private TextPanel messageText;
	
	/**
	 * Index-aligned: entry i of labelList, fieldList and wrapperList describes the same row. Each
	 * row is added to all three lists or to none, and toggle rows put null into fieldList so the
	 * indices still line up.
	 */
	private ObjectArrayList labelList;
	private ObjectArrayList fieldList;	
	private ObjectArrayList wrapperList;
	
	private TextBox spacerA;
	private TextBox spacerB;
	
	/**
	 * In UPDATE mode, false skips the option toggles and instead uses a single spacer placed right
	 * after the terms and buttons.
	 */
	private boolean fullLayout;
	
	/**
	 * Uses the full layout, with option rows included in UPDATE mode.
	 */
	public AccountFormScreen(StatusListener listener, UiWindow parent, VaporConnection session, String resetEmail, AccountAction mode)
	{
		this(listener, parent, session, resetEmail, mode, true);
	}
	
	/**
	 * Order matters here. mode and fullLayout are read by setSession and buildLayout, and the
	 * session must be set before buildLayout because isChildSafeAccount reads it. The
	 * applyAccountValues call inside setSession runs while no fields exist, so its null checks
	 * skip everything. The second call fills the built fields before any listeners are attached.
	 */
	public AccountFormScreen(StatusListener listener, UiWindow parent, VaporConnection session, String resetEmail, AccountAction mode, boolean fullLayout)
	{
		this.mode = mode;
		this.fullLayout = fullLayout;
		this.listener = listener;

		setSession(session);
		
		if(mode == AccountAction.RESET_PASSWORD) this.resetEmail = resetEmail;
		
		buildLayout(parent);
		applyAccountValues();

		bindListeners();
	}
	
	private void buildLayout(UiWindow parent)
	{
		// The title follows the mode, except that an UPDATE on a ready anonymous session is titled
		// as account creation.
		String dialogTitle = "";
		if(mode == AccountAction.CREATE)
		{
			dialogTitle = "Create Account";
		}
		else if(mode == AccountAction.UPDATE)
		{
			if(isChildSafeAccount())
			{
				dialogTitle = "Create Account";
			}
			else
			{
				dialogTitle = "Update Account Info";
			}
		}
		else if(mode == AccountAction.RESET_PASSWORD)
		{
			dialogTitle = "Change Password";
		}
		dialog = new UiWindow(parent, dialogTitle);
		
		// Only UPDATE opens non-modal; setVisible can change the modality later.
		dialog.setModal(mode != AccountAction.UPDATE);
		
		contentPanel = dialog.createChild(0, 0);
		contentPanel.addChild(new StateColorBorder(ServiceLocator.getSpacing(), new RgbaColor(0.0f, 0.0f, 0.0f, 0.0f)), new LayoutLevels(1, 1, 3));
		contentPanel.setStyle(ServiceLocator.getPanelFill(), ServiceLocator.getPanelBorder());
		
		// The lists are filled in the order the rows are built, and layoutRows walks that order in
		// reverse when it stacks the rows.
		labelList = new ObjectArrayList();
		fieldList = new ObjectArrayList();
		wrapperList = new ObjectArrayList();
		
		String passwordLabelText = null;
		String confirmLabelText = null;
		String submitLabelText = null;
		
		// A ready anonymous session takes this first branch in any mode, so it gets the create
		// wording and the agree-and-create submit text.
		if(mode == AccountAction.CREATE || isChildSafeAccount())
		{
			passwordLabelText = "Password";
			confirmLabelText = "Confirm password";
			submitLabelText = "I Agree - Create My Account";
		}
		else if(mode == AccountAction.RESET_PASSWORD || mode == AccountAction.UPDATE)
		{
			passwordLabelText = "New Password";
			confirmLabelText = "Confirm New Password";
			if(mode == AccountAction.RESET_PASSWORD)
			{
				submitLabelText = "Change Password";
			}
			else
			{
				submitLabelText = "Update Account";
			}
		}

		//-- Field: Email --//
		if(mode == AccountAction.UPDATE || mode == AccountAction.CREATE)
		{
			emailLabel = contentPanel.createTextBox("Email", 0, 0);
			labelList.add(emailLabel);
			emailField = new TextField("", ServiceLocator.getFieldFont());
			emailWrapper = new CompositeVisibleNode(emailField);
			contentPanel.addChild(emailWrapper);
			wrapperList.add(emailWrapper);
			emailWrapper.setStyle(ServiceLocator.getFieldFill(), ServiceLocator.getFieldBorder());
			fieldList.add(emailField);
			// Validators already run here, before submitButton exists. updateSubmitState returns
			// early on the null button, and refreshLayout repeats every check once the button is
			// built.
			validateEmail();
			
			//-- Field: Nickname --//
			nicknameLabel = contentPanel.createTextBox("Nickname", 0, 0);
			labelList.add(nicknameLabel);
			nicknameField = new TextField("", ServiceLocator.getFieldFont());
			nicknameWrapper = new CompositeVisibleNode(nicknameField);
			contentPanel.addChild(nicknameWrapper);
			wrapperList.add(nicknameWrapper);
			nicknameWrapper.setStyle(ServiceLocator.getFieldFill(), ServiceLocator.getFieldBorder());
			fieldList.add(nicknameField);
			validateNickname();
		}
		
		// In RESET_PASSWORD mode the message names resetEmail and an email code row is added.
		// Otherwise an anonymous session gets a shorter message, and all other cases leave
		// messageText null.
		if(mode == AccountAction.RESET_PASSWORD)
		{
			//-- Message --//
			messageText = new TextPanel("We have sent an email to " + resetEmail + " which contains a code that you must type in below in order to change your password.", ServiceLocator.getFieldFont(), ServiceLocator.getMessageColor());
			
			//-- Field: Email Code --//
			emailCodeLabel = contentPanel.createTextBox("Email Code", 0, 0);
			labelList.add(emailCodeLabel);
			emailCodeField = new TextField("", ServiceLocator.getFieldFont());
			emailCodeWrapper = new CompositeVisibleNode(emailCodeField);
			contentPanel.addChild(emailCodeWrapper);
			wrapperList.add(emailCodeWrapper);
			emailCodeWrapper.setStyle(ServiceLocator.getFieldFill(), ServiceLocator.getFieldBorder());
			fieldList.add(emailCodeField);
			validateEmailCode();
		}
		else if(isChildSafeAccount())
		{
			//-- Message --//
			messageText = new TextPanel("Save your progress and play from anywhere.");
		}
		
		//-- Field: Password --//
		passwordLabel = contentPanel.createTextBox(passwordLabelText, 0, 0);
		labelList.add(passwordLabel);
		passwordField = new TextField("", ServiceLocator.getFieldFont());
		passwordWrapper = new CompositeVisibleNode(passwordField);
		contentPanel.addChild(passwordWrapper);
		wrapperList.add(passwordWrapper);
		passwordWrapper.setStyle(ServiceLocator.getFieldFill(), ServiceLocator.getFieldBorder());
		fieldList.add(passwordField);
		passwordField.setMasked(true);
		validatePassword();
		
		//-- Field: Confirm Password --//
		confirmPasswordLabel = contentPanel.createTextBox(confirmLabelText, 0, 0);
		labelList.add(confirmPasswordLabel);
		confirmPasswordField = new TextField("", ServiceLocator.getFieldFont());
		confirmWrapper = new CompositeVisibleNode(confirmPasswordField);
		contentPanel.addChild(confirmWrapper);
		wrapperList.add(confirmWrapper);
		confirmWrapper.setStyle(ServiceLocator.getFieldFill(), ServiceLocator.getFieldBorder());
		fieldList.add(confirmPasswordField);
		confirmPasswordField.setMasked(true);
		validatePasswords();
		
		// CREATE always gets the option rows. UPDATE gets them only with fullLayout; otherwise it
		// gets one spacer, which layoutRows places after the terms.
		if(mode == AccountAction.CREATE) addChildSafeOptions();
		
		if(mode == AccountAction.UPDATE)
		{
			if(fullLayout)
			{
				addChildSafeOptions();
			}
			else
			{
				spacerA = new TextBox("");
				final StateImageBorder bc = new StateImageBorder(new RgbaColor(0.5f, 0.0f, 0.0f, 1.0f));
				spacerA.addChild(bc, new LayoutLevels(0, 0, 0));
				contentPanel.addChild(spacerA);
			}

			// Anonymous sessions get no account ID row.
			if(!isChildSafeAccount())
			{
				//-- Field: Account ID --//
				accountIdLabel = contentPanel.createTextBox("Account ID", 0, 0);
				labelList.add(accountIdLabel);
				// The account ID is held in a GuardedButton with setEnabled2(false), and its focus
				// listener is bound to this screen.
				accountIdField = new GuardedButton(this, "", ServiceLocator.getFieldFont());
				accountIdWrapper = new CompositeVisibleNode(accountIdField);
				contentPanel.addChild(accountIdWrapper);
				wrapperList.add(accountIdWrapper);
				accountIdWrapper.setStyle(ServiceLocator.getFieldFill(), ServiceLocator.getFieldBorder());
				fieldList.add(accountIdField);		
				accountIdField.setEnabled2(false);
				accountIdField.setListener(new WindowFocusListener(this));
				updateAccountIdHint();
			}
			
			//-- Field: Current Password --//
			currentPasswordLabel = contentPanel.createTextBox("Current Password", 0, 0);
			// The current password row is always built in UPDATE mode but starts hidden;
			// updateSubmitState shows it once a password-gated change is made. For anonymous
			// sessions it is kept out of all three lists, so layoutRows never positions it, and
			// applyAccountValues fills its text from the saved config instead.
			if(!isChildSafeAccount()) labelList.add(currentPasswordLabel);
			currentPasswordField = new TextField("", ServiceLocator.getFieldFont());
			currentPasswordWrapper = new CompositeVisibleNode(currentPasswordField);
			contentPanel.addChild(currentPasswordWrapper);
			if(!isChildSafeAccount()) wrapperList.add(currentPasswordWrapper);
			currentPasswordWrapper.setStyle(ServiceLocator.getFieldFill(), ServiceLocator.getFieldBorder());
			if(!isChildSafeAccount()) fieldList.add(currentPasswordField);
			currentPasswordField.setMasked(true);
			validateCurrentPassword();
			currentPasswordLabel.setVisible(false);
			currentPasswordField.setVisible(false);
			currentPasswordWrapper.setVisible(false);
		}
		
		//-- Terms Of Service --//
		if(mode == AccountAction.CREATE || isChildSafeAccount())
		{
			// Terms text appears for account creation and for any anonymous session, and its link
			// clicks go to a NotifyingListener bound to this screen.
			termsText = new TextPanel();
			termsText.setAlignment(Alignment.CENTER);
			termsText.append2("By creating an account you agree to the &http://game.example/terms.html&Terms of Service&", false);
			termsText.setLinkHandler(new NotifyingListener(this));
			contentPanel.addChild(termsText);
		}
		
		//-- Button: Update/Submit --//
		submitButton = contentPanel.createElement(submitLabelText, 0, 0);
		submitButton.setMnemonic('C');
		// Submit starts disabled, and only updateSubmitState enables it, once the checks for the
		// current mode pass.
		submitButton.setEnabled(false);
		submitButton.setKeyInputEnabled(true);

		//-- Button: Cancel --//
		cancelButton = contentPanel.createElement("Cancel", 0, 0);
		cancelButton.setMnemonic('A');
		cancelButton.setEscapeEnabled(true);
		
		// Layout has to run before the dialog is positioned, because the centring below reads the
		// size that layoutRows gives the dialog. refreshLayout then reruns every validator now
		// that the submit button exists.
		relayout();
		refreshLayout();

		// Puts the dialog's centre at (512, 384); a 400 by 300 dialog lands at (312, 234).
		dialog.setPosition(512 - (dialog.getWidth() / 2), 384 - (dialog.getHeight() / 2));
	}
	
	/**
	 * In CREATE mode, only the child safe and news rows join the panel and the lists. In UPDATE
	 * mode, the chat, swear filter and verify rows join as well. Both modes add the two spacers,
	 * and those spacers share one border object.
	 */
	private void addChildSafeOptions()
	{
		if(mode == AccountAction.CREATE)
		{
			childSafeLabel = new TextBox("Child Safe");
			final String childSafeTip = "";
			final String childSafeTip2 = "Child safe mode disables chat capabilities and filters all potentially offensive user made content.\n\nYou can change these options later under Options->Account.\n\nThe account password is required to change child safety settings.";
			childSafeLabel.showTooltip(childSafeTip2, childSafeCheck, UiEventType.MOUSE_OVER);
			contentPanel.addChild(childSafeLabel);
			childSafeCheck = new ToggleButton(childSafeTip);
			childSafeCheck.showTooltip(childSafeTip2, childSafeCheck, UiEventType.MOUSE_OVER);
			contentPanel.addChild(childSafeCheck);
			
			labelList.add(childSafeLabel);
			wrapperList.add(childSafeCheck);
			// Toggles have no text field, so a null entry keeps fieldList aligned with the other
			// two lists.
			fieldList.add(null);
		}
		
		//-- Field: Disable Chat --//
		final String disableChatTip = "";
		final String disableChatTip2 = "You will not see any in game chat messages.";
		disableChatLabel = new TextBox("Disable chat");
		disableChatLabel.showTooltip(disableChatTip2, disableChatLabel, UiEventType.MOUSE_OVER);
		disableChatCheck = new ToggleButton(disableChatTip);
		disableChatCheck.showTooltip(disableChatTip2, disableChatCheck, UiEventType.MOUSE_OVER);
		
		if(mode == AccountAction.UPDATE)
		{
			contentPanel.addChild(disableChatLabel);
			contentPanel.addChild(disableChatCheck);
			labelList.add(disableChatLabel);
			fieldList.add(null);
			wrapperList.add(disableChatCheck);
		}
		
		//-- Field: Filter Swear --//
		final String filterSwearTip = "";
		final String filterSwearTip2 = "All user generated text will be filtered for swear words. The game itself contains no swear words.";
		filterSwearLabel = new TextBox("Filter swear words");
		filterSwearLabel.showTooltip(filterSwearTip2, filterSwearLabel, UiEventType.MOUSE_OVER);
		filterCheck = new ToggleButton(filterSwearTip);
		filterCheck.showTooltip(filterSwearTip2, filterCheck, UiEventType.MOUSE_OVER);
		
		if(mode == AccountAction.UPDATE)
		{
			contentPanel.addChild(filterSwearLabel);
			contentPanel.addChild(filterCheck);
			labelList.add(filterSwearLabel);
			fieldList.add(null);
			wrapperList.add(filterCheck);
		}
		
		//-- Field: Verify Map Content Filter --//
		final String mapFilterTip = "";
		final String mapFilterTip2 = "Only allow maps and other user made content that is verified child safe.";
		verifyLabel = new TextBox("Verify content");
		verifyLabel.showTooltip(mapFilterTip2, verifyLabel, UiEventType.MOUSE_OVER);
		verifyCheck = new ToggleButton(mapFilterTip);
		verifyCheck.showTooltip(mapFilterTip2, verifyCheck, UiEventType.MOUSE_OVER);
		
		if(mode == AccountAction.UPDATE)
		{
			contentPanel.addChild(verifyLabel);
			contentPanel.addChild(verifyCheck);
			labelList.add(verifyLabel);
			fieldList.add(null);
			wrapperList.add(verifyCheck);
		}
		
		//-- Field: Email News Opt In --//
		final String newsTip = "";
		final String newsTip2 = "Receive the Studio Newsletter and be notified when we release major updates or new games.\n\nWe will never sell your email address.";
		newsLabel = new TextBox("Studio News");
		newsLabel.showTooltip(newsTip2, newsLabel, UiEventType.MOUSE_OVER);
		contentPanel.addChild(newsLabel);
		
		newsCheck = new ToggleButton(newsTip);
		// News defaults to on; in UPDATE mode applyAccountValues then overwrites it from the
		// account.
		newsCheck.setToggled(true);
		newsCheck.showTooltip(newsTip2, newsCheck, UiEventType.MOUSE_OVER);
		contentPanel.addChild(newsCheck);
		
		labelList.add(newsLabel);
		fieldList.add(null);
		wrapperList.add(newsCheck);
		
		//-- Spacer --//
		spacerA = new TextBox("");
		final StateImageBorder bc = new StateImageBorder(new RgbaColor(0.5f, 0.0f, 0.0f, 1.0f));
		spacerA.addChild(bc, new LayoutLevels(0, 0, 0));
		contentPanel.addChild(spacerA);
		
		//-- Spacer --//
		spacerB = new TextBox("");
		spacerB.addChild(bc, new LayoutLevels(0, 0, 0));
		contentPanel.addChild(spacerB);
	}

	public void relayout()
	{
		// Columns come first, because layoutRows reads the wrapper widths that layoutColumns sets.
		layoutColumns(fieldList, wrapperList);
		layoutRows(labelList, wrapperList);
	}
	
	void refreshLayout()
	{
		// Each validator ends by calling updateSubmitState, so the last call sees every flag
		// already refreshed. Their null checks let this run in any mode.
		updateAccountIdHint();
		validateCurrentPassword();
		validateEmailCode();
		validateNickname();
		validatePasswords();
		validatePassword();
		validateEmail();
	}
	
	private void applyAccountValues()
	{
		// Outside UPDATE, every value is a default, so the null accountInfo is never read.
		// Anonymous sessions get a blank email, and their current password text is copied from the
		// saved config header's description, which fills the hidden current password field when
		// that description is non-empty.
		final boolean isUpdate = (mode == AccountAction.UPDATE);
		
		if(accountIdField != null)      accountIdField.setText(isUpdate ? accountInfo.getVaporId().toString() : "");
		if(emailField != null)          emailField.setText(isChildSafeAccount() ? "" : (isUpdate ? accountInfo.getUsername() : ""));
		if(passwordField != null)       passwordField.setText("");
		if(confirmPasswordField != null) confirmPasswordField.setText("");
		if(nicknameField != null)       nicknameField.setText(isUpdate ? accountInfo.getNickName(): "");
		if(currentPasswordField != null) currentPasswordField.setText(isChildSafeAccount() ? session.getConfig().getHeader().getDescription(): "");
		if(emailCodeField != null) emailCodeField.setText("");
		
		if(newsCheck != null)      newsCheck.setToggled(isUpdate ? accountInfo.isEmailOptIn() : true);
		if(filterCheck != null)    filterCheck.setToggled(isUpdate ? accountInfo.isSwearWordsFiltered() : false);
		if(verifyCheck != null)    verifyCheck.setToggled(isUpdate ? accountInfo.isVerifiedMapFilter() : false);
		if(disableChatCheck != null)    disableChatCheck.setToggled(isUpdate ? accountInfo.isChatDisabled() : false);
	}
	
	/**
	 * Gives every text field the same width: the natural width of the widest field, but never less
	 * than 180. For fields of natural width 150 and 210, both become 210; if all are below 180,
	 * all become 180. Preferred size is cleared before measuring so that an earlier pinned width
	 * does not count, and it is pinned again afterwards so the new width sticks. Wrappers are then
	 * sized to their own preferred size.
	 */
	private void layoutColumns(List<TextField> fieldList, List<Widget> wrapperList)
	{
		int longestWidth = 180;
		
		for(int i = 0; i < fieldList.size(); i++)
		{
			TextField field = fieldList.get(i);
			if(field == null) continue;
			
			field.setPreferredSize((Dimension)null);
			
			if(field.getPreferredSize().width > longestWidth)
			{   
				longestWidth = field.getPreferredSize().width;
			}
		}
		
		for(TextField field : fieldList)
		{
			if(field == null) continue;
			field.setSize(longestWidth, field.getPreferredSize().height);
			field.setPreferredSize(field.getSize());
		}
		
		for(Widget wrapper : wrapperList)
		{
			if(wrapper == null) continue;
			
			wrapper.setSize(wrapper.getPreferredSize());
		}
	}
	
	/**
	 * Positions the buttons, the labels with their fields and the message row by row.
	 */
	private void layoutRows(List<Widget> labelList, List<Widget> wrapperList)
	{
		//-- Measure/layout --//
		final int xMin = 0;
		// labelCol ends up as the widest label and fieldCol as the widest wrapper. preferredHeight
		// is the tallest wrapper, used as the height of any row whose label is null.
		int width = 0;
		int yPos = 0;
		
		int labelCol = 0;
		int fieldCol = 0;
		int preferredHeight = 0;
		
		for(Widget label : labelList)
		{
			if(label == null) continue;
			
			if(label.getWidth() > labelCol) labelCol = label.getWidth();
		}
		
		for(Widget wrapper : wrapperList)
		{
			if(wrapper == null) continue;
			
			if(wrapper.getWidth() > fieldCol)  fieldCol  = wrapper.getWidth();
			if(wrapper.getHeight() > preferredHeight) preferredHeight = wrapper.getHeight();
		}
		
		// For an anonymous session with a message, the message's preferred width, taken after
		// sizing it to zero, sets the width. Otherwise the width is spacing plus both columns:
		// spacing 5, labelCol 90 and fieldCol 180 give 275.
		if(isChildSafeAccount() && messageText != null){
			// message column special layout
			messageText.setSize(0, 0);
			width = messageText.getPreferredSize().width;
		}
		else{
			// one spacing plus the label and field columns
			width =  ServiceLocator.getSpacing() + labelCol + fieldCol;
		}
		
		// spacerB copies spacerA's width and 3-pixel height.
		if(spacerA != null) spacerA.setSize(width, 3);
		if(spacerB != null) spacerB.setSize(spacerA.getSize());
		
		//-- Position --//
		// center the submit/cancel buttons
		int startsX = (width / 2) - (submitButton.getPreferredSize().width + ServiceLocator.getSpacing() + cancelButton.getPreferredSize().width) / 2;
		// Centres the button pair within width. With width 275, submit 150, spacing 5 and cancel
		// 60, startsX is 137 - 215/2 = 137 - 107 = 30, and cancel goes at 30 + 5 + 150 = 185 when
		// submit's width equals its preferred width.
		submitButton.setPosition(startsX, yPos);
		cancelButton.setPosition(submitButton.getPosition().x + ServiceLocator.getSpacing() + submitButton.getWidth(), yPos);
		
		// keep positioning from the bottom up..
		yPos += (submitButton.getHeight() + ServiceLocator.getSpacing());
		
		if(termsText != null)
		{
			// The width is set before the preferred size is read, so the preferred size is
			// measured at the dialog width.
			termsText.setSize(width, 1);
			termsText.setSize(termsText.getPreferredSize());
			
			termsText.setPosition(0, yPos);
			yPos += (termsText.getHeight() + ServiceLocator.getSpacing());
		}
		
		// Without fullLayout, spacerA sits directly after the terms.
		if(!fullLayout)
		{
			spacerA.setPosition(0, yPos);
			yPos += (spacerA.getHeight() + ServiceLocator.getSpacing());
		}
		
		// Rows are walked from the last one added to the first while yPos grows, so the first row
		// added ends up with the largest y.
		for(int i = labelList.size() - 1; i > -1; i--)
		{
			Widget label = labelList.get(i);
			Widget wrapper = wrapperList.get(i);
			if(label != null)
			{
				// spacerA goes just before the news row, which exists only when the option rows
				// were built.
				if(label == newsLabel)
				{
					spacerA.setPosition(0, yPos);
					yPos += (spacerA.getHeight() + ServiceLocator.getSpacing());
				}
				
				// textboxes are KING. Line up labels properly for different heights
				label.setPosition(xMin + ServiceLocator.getSpacing() + (labelCol - label.getWidth()), yPos);
				// Labels are right-aligned to labelCol. With spacing 5, labelCol 90 and a 40-wide
				// label, x = 5 + 50 = 55. The wrapper then starts at 55 + 40 + 5 = 100, and that x
				// is the same for every row.
				if(wrapper != null)
				{
					wrapper.setPosition(label.getPosition().x + label.getWidth() + ServiceLocator.getSpacing(), yPos);
					// The row advances by the taller of label and wrapper, plus spacing.
					if(wrapper.getHeight() > label.getHeight()) yPos += (wrapper.getHeight() + ServiceLocator.getSpacing());
					else yPos += (label.getHeight() + ServiceLocator.getSpacing());
				}
				else yPos += (label.getHeight() + ServiceLocator.getSpacing());
				
				// spacerB goes right after the chat row or the child safe row, which separates the
				// option rows from the rows built before them.
				if(label == disableChatLabel || label == childSafeLabel)
				{
					spacerB.setPosition(0, yPos);
					yPos += (spacerB.getHeight() + ServiceLocator.getSpacing());
				}
			}
			else yPos += (preferredHeight + ServiceLocator.getSpacing());
		}
		
		if(messageText != null || mode == AccountAction.RESET_PASSWORD)
		{
			messageText.setSize(width, 1);
			messageText.setSize(messageText.getPreferredSize());
			contentPanel.addChild(messageText);
			messageText.setPosition(0, yPos);
			yPos += messageText.getHeight();
		}
		
		//-- Resize accordingly --//
		dialog.setSize(dialog.getPreferredSize().width + dialog.getDecorationSize().width, dialog.getPreferredSize().height);
		// The dialog width adds the decoration width to the preferred width, and the content panel
		// then fills the client area.
		contentPanel.setSize(dialog.getClientSize());
	}
	
	/**
	 * Runs last in the constructor. Listeners are attached only to widgets built for the current
	 * mode, mirroring the mode checks in buildLayout. Toggles are null-checked because the option
	 * rows may have been skipped.
	 */
	private void bindListeners()
	{
		//-- Bind Cancel --//
		cancelButton.setListener(new AccountFormCancelListener(this));
		submitButton.setListener(new AccountFormListener(this));
		
		if(mode == AccountAction.CREATE || mode == AccountAction.UPDATE)
		{
			emailField.setListener(new FocusEventHandler(this));
			if(childSafeCheck != null) childSafeCheck.setListener(new SelectionSyncListener(this));
			if(disableChatCheck != null) disableChatCheck.setListener(new DisableChatToggleListener(this));
			if(filterCheck != null) filterCheck.setListener(new FilterSwearToggleListener(this));
			if(verifyCheck != null) verifyCheck.setListener(new VerifyContentToggleListener(this));
			if(newsCheck != null) newsCheck.setListener(new NewsCheckBoxListener(this));
			nicknameField.setListener(new NicknameFieldListener(this));
		}
		
		if(mode == AccountAction.UPDATE)
		{
			currentPasswordField.setListener(new FocusRefreshListener(this));
		}
		
		if(mode == AccountAction.RESET_PASSWORD)
		{
			emailCodeField.setListener(new EmailCodeFieldListener(this));
		}
		
		passwordField.setListener(new FocusHandler(this));
		confirmPasswordField.setListener(new ConfirmPasswordFieldListener(this));
	}
	
	/**
	 * Checks to see if the characters entered for a nickname are valid.
	 */
	protected void validateNickname()
	{
		// Returns early in password reset mode, where no nickname row exists.
		if(nicknameField == null) return;

		final StringBuilder showMessage = new StringBuilder();
		
		nicknameValid = true;
		
		checkLoop:
		for(int i = 0; i < ValidationRules.nicknameRules.size(); i++)
		{
			final StringConstraint rule = (StringConstraint) ValidationRules.nicknameRules.get(i);
			
			// A rule fails when its match result disagrees with its enabled flag: enabled rules
			// must match, and disabled rules must not. Only the first failing rule is reported,
			// and its replacement text is resolved through the settings.
			boolean valid = rule.getCompiledPattern().matcher(nicknameField.getText()).matches();
			// invalid if NOT valid and the rule is enabled
			// OR
			// invalid if valid and NOT the rule is enabled
			if
			(
				(!valid && rule.isEnabled()) || (valid && !rule.isEnabled())
			)
			{
				nicknameValid = false;
				
				// rule broken
				// append message if any
				showMessage.append(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.RED)));
				showMessage.append(ServiceLocator.getSettings().resolve(rule.getReplacement())).append("\n");
				break checkLoop;
			}
		}

		// The intro is inserted at index 0 after the loop, so it always sits above any rule
		// message.
		showMessage.insert(0, new StringBuilder().append(MarkupParser.colorTag(RgbaColor.BLACK)).append("Your nickname is what other people see in the game.").append("\n\n").toString());

		nicknameField.showTooltip(showMessage.toString(), false, nicknameWrapper, UiEventType.FOCUSED);
		
		updateSubmitState();
	}

	/**
	 * Checks to see if the two password fields match.
	 */
	protected void validatePasswords()
	{
		// Returns early only while the confirm field is not yet built. Equal texts, including two
		// empty fields, count as a match.
		if(confirmPasswordField == null) return;
		
		// password match
		if(passwordField.getText().equals(confirmPasswordField.getText()))
		{
			confirmPasswordField.showTooltip(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.DARK_GREEN)).append("Your passwords match!").toString(), false, confirmWrapper, UiEventType.FOCUSED);
			passwordsMatch = true;
		}
		// password don't match
		else
		{
			confirmPasswordField.showTooltip(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.RED)).append("Your passwords do not match!").toString(), false, confirmWrapper, UiEventType.FOCUSED);
			passwordsMatch = false;
		}
		
		updateSubmitState();
	}

	/**
	 * Combines the validity flags for the current mode into the submit button's enabled state and
	 * a tooltip that lists each failed check in red. Returns early while the layout is still being
	 * built.
	 */
	void updateSubmitState()
	{
		if(submitButton == null) return;

		final StringBuilder submitTip = new StringBuilder();
		
		if(!emailValid) submitTip.append(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.RED)).toString()).append("Email").append(" is invalid.\n");
		if(!passwordsMatch) submitTip.append(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.RED)).toString()).append("Your passwords do not match.\n");
		if(!nicknameValid) submitTip.append(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.RED)).toString()).append("Your nickname is invalid.\n");
		
		// In UPDATE mode, submit needs all five flags plus at least one value that differs from
		// accountInfo. The no-change check runs second and can disable the button again.
		if(mode == AccountAction.UPDATE)
		{
			if(!currentPasswordValid) submitTip.append(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.RED)).toString()).append("You must enter your old password.\n");
			
			//-- Make sure all fields are valid --//
			if (emailValid && passwordValid && passwordsMatch && nicknameValid && currentPasswordValid)
			{
				submitButton.setEnabled(true);
			}
			else
			{
				submitButton.setEnabled(false);
			}
			
			//-- Make sure the fields are different --//
			boolean emailChanged = emailChanged();
			boolean nickChanged = nicknameChanged();
			boolean passChanged = hasNewPassword();
			if
					(
							!emailChanged &&
									!nickChanged &&
									!passChanged &&
									!disableChatChanged() &&
									!filterChanged() &&
									!verifyChanged() &&
									!newsChanged()
					)
			{
				submitTip.append(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.RED)).toString()).append("You have not changed anything. ").append("Email").append(", Nickname, or Password etc. are the same.");
				submitButton.setEnabled(false);
			}
			
			// By operator precedence this reads as: nothing password-gated changed, or an
			// anonymous session. A nickname or news change on its own leaves the current password
			// row hidden, matching validateCurrentPassword, which does not count those changes
			// either.
			if(!emailChanged && !passChanged && !filterChanged() && !verifyChanged() && !disableChatChanged() || isChildSafeAccount())
			{
				currentPasswordField.setVisible(false);
				currentPasswordWrapper.setVisible(false);
				currentPasswordLabel.setVisible(false);
			}
			else
			{
				currentPasswordField.setVisible(true);
				currentPasswordWrapper.setVisible(true);
				currentPasswordLabel.setVisible(true);
			}
		}
		else if(mode == AccountAction.CREATE)
		{
			if(!passwordValid) submitTip.append(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.RED)).toString()).append("Your password is invalid.\n");
			
			//-- Make sure all fields are valid --//
			if (emailValid && passwordValid && passwordsMatch && nicknameValid)
			{
				submitButton.setEnabled(true);
			}
			else
			{
				submitButton.setEnabled(false);
			}
		}
		else if(mode == AccountAction.RESET_PASSWORD)
		{
			//-- Reset Password --//
			submitTip.setLength(0);
			// Drops the email and nickname lines appended above. Those fields are not built in
			// this mode, so their flags stay false and would otherwise always be listed.
			boolean valid = true;
			
			if(!emailCodeValid)
			{
				valid = false;
				submitTip.append("Please enter your email code.\n");
			}
			if(!passwordValid)
			{
				valid = false;
				submitTip.append("You must enter a new password.\n");
			}
			if(!passwordsMatch)
			{
				valid = false;
				submitTip.append("Your new passwords do not match.\n");
			}
			
			submitButton.setEnabled(valid);
		}
		
		submitButton.showTooltip(submitTip.toString(), false, submitButton, UiEventType.MOUSE_OVER);
	}
	
	/**
	 * True only when the session is ready and its state reports an anonymous account. The screen
	 * uses this to switch to create-style wording and to keep password-gated rows hidden.
	 */
	private boolean isChildSafeAccount()
	{
		if(!session.isSessionReady() || !session.getSession().getState().isAnonymousAccount()) return false;
		return true;
	}

	/**
	 * An empty new-password field means the password is kept.
	 */
	private boolean hasNewPassword()
	{
		return !passwordField.getText().equals("");
	}
	
	private boolean nicknameChanged()
	{
		return !nicknameField.getText().equals(this.accountInfo.getNickName());
	}
	
	private boolean emailChanged()
	{
		return !emailField.getText().equals(this.accountInfo.getUsername());
	}
	
	/**
	 * These change checks XOR what the toggle's fireFocusGained returns with the stored account
	 * flag, so each is true only when the two differ: true ^ false is true, true ^ true is false.
	 * A toggle that was never built counts as unchanged.
	 */
	private boolean disableChatChanged()
	{
		if(disableChatCheck == null) return false;
		return disableChatCheck.fireFocusGained() ^ this.accountInfo.isChatDisabled();
	}
	
	private boolean filterChanged()
	{
		if(filterCheck == null) return false;
		return filterCheck.fireFocusGained() ^ this.accountInfo.isSwearWordsFiltered();
	}
	
	private boolean verifyChanged()
	{
		if(verifyCheck == null) return false;
		return verifyCheck.fireFocusGained() ^ this.accountInfo.isVerifiedMapFilter();
	}

	private boolean newsChanged()
	{
		if(newsCheck == null) return false;
		return newsCheck.fireFocusGained() ^ this.accountInfo.isEmailOptIn();
	}
	
	private void updateAccountIdHint()
	{
		if(accountIdField == null) return;
		
		accountIdField.showTooltip("Exchange this number with friends so you can add each other under the Friends Menu", accountIdWrapper, UiEventType.FOCUSED);
	}

	void validateEmail()
	{
		if(emailField == null) return;
		final StringBuilder showMessage = new StringBuilder();
		
		emailValid = true;
		
		checkLoop:
		for(int i = 0; i < ValidationRules.emailRules.size(); i++)
		{
			final StringConstraint rule = (StringConstraint) ValidationRules.emailRules.get(i);
			
			// Same rule test as validateNickname, except the replacement text is used as it is,
			// without a settings lookup.
			boolean valid = rule.getCompiledPattern().matcher(emailField.getText()).matches();
			if
			(
				(!valid && rule.isEnabled()) || (valid && !rule.isEnabled())
			)
			{
				emailValid = false;
				
				// rule broken
				showMessage.append(MarkupParser.colorTag(RgbaColor.RED));
				showMessage.append(rule.getReplacement()).append("\n");
				break checkLoop;
			}
		}
		
		// With no broken rule, a green message is shown, its colour being green with the red
		// channel halved.
		if(showMessage.length() == 0)
		{
			final RgbaColor lime = new RgbaColor(RgbaColor.GREEN);
			lime.red = lime.red / 2.0f;
			showMessage.append(MarkupParser.colorTag(lime));
			showMessage.append("Email is valid.").append("\n");
		}

		showMessage.insert(0, "Your email address is used for login and account recovery.\n\n");
		emailField.showTooltip(showMessage.toString(), false, emailWrapper, UiEventType.FOCUSED);
		
		updateSubmitState();
	}

	void validatePassword()
	{
		passwordValid = true;
		
		final StringBuilder showMessage = new StringBuilder();
		
		checkLoop:
		for(int i = 0; i < ValidationRules.passwordRules.size(); i++)
		{
			// In UPDATE mode on a non-anonymous account, an empty password ends the loop before
			// any rule is tried, so a blank field stays valid and means no password change. An
			// anonymous session must always pass the rules.
			if(!isChildSafeAccount() && mode == AccountAction.UPDATE && passwordField.getText().equals("")) break checkLoop;
			
			final StringConstraint rule = (StringConstraint) ValidationRules.passwordRules.get(i);
			
			boolean valid = rule.getCompiledPattern().matcher(passwordField.getText()).matches();
			if
			(
				(!valid && rule.isEnabled()) || (valid && !rule.isEnabled())
			)
			{
				passwordValid = false;
				
				// rule broken
				// append message if any
				showMessage.append(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.RED)).toString());
				showMessage.append(ServiceLocator.getSettings().resolve(rule.getReplacement())).append("\n");
				break checkLoop;
			}
		}
		
		passwordField.showTooltip(showMessage.toString(), false, passwordWrapper, UiEventType.FOCUSED);
		
		// Rechecks the match too, because the confirm field's result depends on this field's text.
		validatePasswords();
		updateSubmitState();
	}
	
	void validateCurrentPassword()
	{
		if(currentPasswordField == null) return;
		currentPasswordValid = true;  
		final StringBuilder errorText = new StringBuilder();
		
		errorText.append("Please enter your current password.");
		// The field is invalid only when it is empty and an email, new password, chat, filter or
		// verify change needs it; nickname and news changes do not.
		if
		(
				(
					currentPasswordField.getText().length() <= 0
				)
			&&
				(
					emailChanged() ||
					hasNewPassword() ||
					disableChatChanged() ||
					filterChanged() ||
					verifyChanged()
				)
		)
		{
			currentPasswordValid = false;
		}
		
		currentPasswordField.showTooltip(errorText.toString(), currentPasswordWrapper, UiEventType.FOCUSED);
		
		// The wrapper's marking carries the valid or invalid state; the tooltip text is the same
		// either way.
		if(currentPasswordValid){
			ServiceLocator.markValid(currentPasswordWrapper);
		}
		else{
			ServiceLocator.markInvalid(currentPasswordWrapper);
		}
			
		updateSubmitState();
	}
	
	void validateEmailCode()
	{
		if(emailCodeField == null) return;
		emailCodeValid = true;
		final StringBuilder errorText = new StringBuilder();
		
		errorText.append("Paste or type in the code that was sent to your email.");
		// Any non-empty code passes, and the text gets no further checking here.
		if(emailCodeField.getText().length() <= 0)
			emailCodeValid = false;
		
		emailCodeField.showTooltip(errorText.toString(), emailCodeWrapper, UiEventType.FOCUSED);
		
		updateSubmitState();
	}
	
	/**
	 * On success, hides the dialog and passes the entered email and password to the listener. On
	 * failure, shows an error dialog and marks the wrapper for each flag the result reports as
	 * failed. In both cases submit is re-enabled.
	 */
	public void handle(LoginResult loginResult)
	{
		progress.setVisible(false);
		
		if(loginResult.isSuccessful())
		{
			dialog.setVisible(false);
			listener.onStatus(emailField.getText(), passwordField.getText());
		}
		else
		{
			// create fail
			@SuppressWarnings("unused")
			MessageDialog info = new MessageDialog(dialog, loginResult.getMessage(), "Error", MessageLevel.ERROR);
			
			if(!loginResult.isServerValid()) ServiceLocator.markInvalid(nicknameWrapper);
			if(!loginResult.isPasswordValid()){
				ServiceLocator.markInvalid(passwordWrapper);
				ServiceLocator.markInvalid(confirmWrapper);
			}
			if(!loginResult.isUsernameValid()) ServiceLocator.markInvalid(emailWrapper);
		}
		
		submitButton.setEnabled(true);
	}
	
	/**
	 * On success, if the saved config header has a name plus an address or icon data, its name
	 * becomes the returned username. When a valid, matching new password was entered, its address
	 * becomes that password. Version and description are then cleared and saved; description is
	 * the value applyAccountValues reads for anonymous sessions. Finally the dialog closes and
	 * onStart is called.
	 */
	public void handle(LoginState loginState)
	{
		progress.setVisible(false);
		
		if(loginState.isValid())
		{
			@SuppressWarnings("unused")
			MessageDialog info = new MessageDialog(dialog, "Account updated successfully.", "Account updated", MessageLevel.INFORMATION);
			
			ServerInfo serverInfo = session.getConfig().getHeader();
			
			if(serverInfo.getName() != null && (serverInfo.getAddress() != null || serverInfo.getIconData() != null)){
				serverInfo.setName(loginState.getUserInfo().getUsername());
				if(hasNewPassword() && passwordValid && passwordsMatch){
					serverInfo.setAddress(passwordField.getText());
				}
				session.saveConfig();
			}
			
			session.getConfig().getHeader().setVersion(null);
			session.getConfig().getHeader().setDescription(null);
			session.saveConfig();
			
			// success
			dialog.setVisible(false);
			listener.onStart();

		}
		else
		{
			// update fail
			@SuppressWarnings("unused")
			MessageDialog info = new MessageDialog(dialog, loginState.getMessage(), "Error", MessageLevel.ERROR);
			
			if(!loginState.isEmailValid()) ServiceLocator.markInvalid(nicknameWrapper);
			if(!loginState.isPasswordValid()){
				ServiceLocator.markInvalid(passwordWrapper);
				ServiceLocator.markInvalid(confirmWrapper);
			}
			if(!loginState.isUsernameValid()) ServiceLocator.markInvalid(emailWrapper);
		}
		
		submitButton.setEnabled(true);
	}

	/**
	 * Stops the session's threads, hides the progress dialog and lets the user submit again.
	 */
	public void tick()
	{
		session.stopThreads();
		progress.setVisible(false);
		
		submitButton.setEnabled(true);
	}
	
	/**
	 * A null error is ignored without hiding the progress dialog.
	 */
	public void handle(NamedText error)
	{
		if(error == null) return;
		progress.setVisible(false);
		@SuppressWarnings("unused")
		MessageDialog info = new MessageDialog(dialog, error.getText(), "Error", MessageLevel.ERROR);
	}

	/**
	 * An active event closes the dialog and calls onStart; otherwise the event's name is shown as
	 * the error.
	 */
	public void onEvent(OptionSet event)
	{
		progress.setVisible(false);
		if(event.isActive())
		{
			dialog.setVisible(false);
			listener.onStart();
		}
		else
		{
			@SuppressWarnings("unused")
			MessageDialog info = new MessageDialog(dialog, event.getName(), "Error", MessageLevel.ERROR);
		}
	}

	/**
	 * Focuses the dialog, then moves focus within it by mode: email in CREATE, email for an
	 * anonymous UPDATE, and cancel for other updates. RESET_PASSWORD gets no field focus. The
	 * return value reflects only the dialog's own request.
	 */
	public boolean confirmClose()
	{
		boolean focusRequested = dialog.requestFocus();
		
		if(mode == AccountAction.CREATE)
		{
			emailField.requestFocus();
		}
		else if(mode == AccountAction.UPDATE)
		{
			if(isChildSafeAccount() && emailField != null)
			{
				emailField.requestFocus();
			}
			else
			{
				cancelButton.requestFocus();
			}
		}
		
		return(focusRequested);
	}
	
	/**
	 * Shows or hides the dialog and reloads every field from accountInfo, so edits made before
	 * hiding are dropped. refreshLayout then revalidates the reloaded values.
	 */
	public void setEnabled(boolean enabled)
	{
		dialog.setVisible(enabled);
		applyAccountValues();
		refreshLayout();
	}

	public void setDialogListener(ActionEventListener dialogListener)
	{
		this.dialog.setListener(dialogListener);
	}
	
	public void setLocation(int x, int y)
	{
		this.dialog.setPosition(x, y);
	}
	
	public Dimension getSize()
	{
		return this.dialog.getSize();
	}

	/**
	 * accountInfo is loaded only in UPDATE mode with a ready session, and is null otherwise.
	 * Values are then reapplied, which does nothing while the fields are not yet built, as happens
	 * during the constructor.
	 */
	public void setSession(VaporConnection session)
	{
		this.session = session;
		
		//-- Account info --//
		if(mode == AccountAction.UPDATE && session != null && session.getSession() != null && session.getSession().isReady())
		{
			accountInfo = session.getSession().getState();
		}
		else accountInfo = null;
		applyAccountValues();
	}
	
	public boolean isShowing()
	{
		return dialog.isVisible();
	}
	
	/**
	 * Changes modality only; the dialog's visibility is set through setEnabled.
	 */
	public void setVisible(boolean visible)
	{
		dialog.setModal(visible);
	}
	
	public UiWindow getDialog()
	{
		return dialog;
	}
}
