/*
 * Builds and drives a login window with email and password fields, a remember-me toggle, and
 * buttons for login, offline play, account creation, account retrieval, options and exit. Fields
 * are prefilled from the connection's stored config header, and the login button is enabled only
 * while both fields hold text, as tracked by the hasEmail and hasPassword flags. Widget listeners
 * and connection callbacks route back into this object. On a ready login event the credentials are
 * written back into the header and saved before the form is hidden and the display is told it is
 * connected. Several callbacks go through refreshView, which reloads fields, shows the form, hides
 * the error dialog and calls tick.
 */
package unnamed;

import java.awt.Dimension;

import org.apache.log4j.Logger;

/**
 * One object serves as the game, status, login and dialog-cancel listener, so all those callbacks
 * share the same widget fields.
 */
public class Screen implements GameCallbacks, StatusListener, LoginListener, DialogCancelListener
{
    // logger //
    /** the logger for the class **/
    static final Logger LOG = Logger.getLogger(Screen.class);
    /** the encompassing frame **/
    UiWindow frame;

    /** the encompassing panel **/
    private ElementFactory panel;

    /** the email label **/
    private TextBox emailLabel;
    /** the encompassing email text field **/
    TextField emailField;
    /** the panel in which the email field lives **/
    ElementFactory emailFieldPanel;
    /** whether the email field has a non-null string **/
    boolean hasEmail;

    /** the password label **/
    private TextBox passwordLabel;
    /** the encompassing password field **/
    TextField passwordField;
    /** the panel in which the password field resides **/
    ElementFactory passwordFieldPanel;
    /** whether the password field has a non-null string **/
    boolean hasPassword;

    /** the remember me check box **/
    ToggleButton rememberMe;

    /** the login button **/
    private TextInputField loginButton;

    /** the offline button **/
    private TextInputField offlineButton;
    
    /** the options button **/
    private TextInputField optionsButton;
    
    /** the exit button **/
    private TextInputField exitButton;
    
    /** the no account label **/
    private TextBox noAccountLabel;
    /** the create account button **/
    private TextInputField createAccountButton;
    /** the forgot login label **/
    private TextBox forgotLoginLabel;
    /** the retrieve account button **/
    private TextInputField retrieveAccountButton;

    /** the entity we use to log in **/
    VaporConnection app;
    /**
     * The display whose onConnected is called after a ready login and whose game is passed to the
     * connection-problem dialog.
     */
    ServerList display;

    /** the status bar to render messages on **/
    ConfirmDialog statusBar;

    /** the error dialog to render the error message on **/
    private MessageDialog errorDialog = new MessageDialog();

    /** the options screen **/
    OptionsScreen busyIndicator;
    

    /**
     * Constructor.
     * 
     * @param app the connection used to log in
     * @param display the display to change
     */
    public Screen(VaporConnection app, ServerList display)
    {
    	// populate the app and the display
        this.app = app;
        this.display = display;
        
        // build layout
        buildLayout();
        // Must come after buildLayout, which creates the fields, toggle and login button that
        // updateFields writes to.
        updateFields();
        attachListeners();
        
        // request focus
        this.emailField.requestFocus();
    }

    /**
     * Enter presses login only when it is enabled, that is when both fields hold text; focus then
     * returns to the email field either way.
     */
    public void handleEnter()
    {
        if (this.loginButton.isEnabled())
        {
            this.loginButton.press();
        }
        
        this.emailField.requestFocus();
    }

    /**
     * Update the fields with the stored login info.
     */
    public void updateFields()
    {
        // only update if we have a blank login
        if (this.emailField.getText().length() > 0)
        {
            // A non-empty email field means the form is already filled, so stored values are not
            // loaded over it; when onStatus calls refreshView with a non-empty email, its values
            // survive this way.
            return;
        }
        
        ServerInfo serverInfo = this.app.getConfig().getHeader();
    	
        // The email comes from the header's version if set, otherwise from its name, otherwise it
        // is left empty.
        if (serverInfo.getVersion() != null)
        {
            this.emailField.setText(serverInfo.getVersion());
        }
        else
        {
            if (serverInfo.getName() != null)
            {
                this.emailField.setText(serverInfo.getName());
            }
            else
            {
                this.emailField.setText("");
            }
        }

        // Password mode is reset first and turned on only in the icon-data branch below.
        this.passwordField.setPasswordMode(false);
        // Fallback order for the password field: a non-empty description, then a non-empty
        // address, then non-empty icon data decoded with EmailCodeDecoder; with none of these the
        // field is cleared.
        if ((serverInfo.getDescription() != null) && 
            (!Comparisons.equalNullSafe("", serverInfo.getDescription())))
        { 
            // use description
            this.passwordField.setText(serverInfo.getDescription());
        }
        else if ((serverInfo.getAddress() != null) && 
                (!Comparisons.equalNullSafe("", serverInfo.getAddress())))
        {
            // fall back to the address
            this.passwordField.setText(serverInfo.getAddress());
        }
        else if (serverInfo.getIconData() != null && serverInfo.getIconData().length > 0)
        {
            // toggle password mode
            this.passwordField.setPasswordMode(true);
            
            // Pairs with submitCredentials, which encodes the text back into icon data when
            // password mode is on.
            this.passwordField.setText(EmailCodeDecoder.decode(serverInfo.getIconData()));
        }
        else
        {
            this.passwordField.setText("");
        }

        // Remember-me follows the loaded password: any password text toggles it on, none toggles
        // it off.
        if (passwordField.getText().length() > 0)
        {
            this.rememberMe.setToggled(true);
        }
        else
        {
            this.rememberMe.setToggled(false);
        }

        // update login button state
        updateEmailState();
        // Both state updates already call updateLoginButton, so the call after them repeats it.
        updatePasswordState();
        updateLoginButton();
    }

    /**
     * Build the panels.
     */
    private void buildLayout()
    {
    	// instantiate the frame
        this.frame = new UiWindow(null, "Login - Altitude");
        this.panel = this.frame.createChild(0, 0);
        this.panel.setPadding(ServiceLocator.getPaddingX(), 
            ServiceLocator.getPaddingY());
        this.panel.addChild(ServiceLocator.getSectionSpacing(), new LayoutLevels(1, 1, 4));

        // create email fields
        this.emailLabel = this.panel.createTextBox("Email", 0, 0);
        this.emailField = new TextField("", ServiceLocator.getFieldFont());
        this.emailFieldPanel = new CompositeVisibleNode(this.emailField);
        this.panel.addChild(this.emailFieldPanel);
        this.emailFieldPanel.addChildren(ServiceLocator.getObjects(), ServiceLocator.getSprites());
        this.emailField.setSize(new Dimension(180, this.emailField.getPreferredSize().height));
        // The wrapper is sized to the field's 180 width plus the wrapper's own preferred width,
        // keeping its preferred height.
        this.emailFieldPanel.setSize(new Dimension(this.emailField.getWidth() + this.emailFieldPanel.getPreferredSize().width, 
            this.emailFieldPanel.getPreferredSize().height));

        // create password fields
        this.passwordLabel = this.panel.createTextBox("Password", 0, 0);
        this.passwordField = new TextField("", ServiceLocator.getFieldFont());
        this.passwordFieldPanel = new CompositeVisibleNode(this.passwordField);
        this.panel.addChild(this.passwordFieldPanel);
        this.passwordFieldPanel.addChildren(ServiceLocator.getObjects(), ServiceLocator.getSprites());
        // setMasked is set once here, separately from setPasswordMode, which updateFields and
        // submitCredentials toggle.
        this.passwordField.setMasked(true);
        this.passwordField.setSize(new Dimension(180, this.passwordField.getPreferredSize().height));
        this.passwordFieldPanel.setSize(new Dimension(this.passwordField.getWidth() + this.passwordFieldPanel.getPreferredSize().width, 
            this.passwordFieldPanel.getPreferredSize().height));

        // add check box
        this.rememberMe = this.panel.createToggleButton("Remember me", 0, 0);
        this.rememberMe.setMnemonic(Character.valueOf('M'));
        this.rememberMe.showTooltip("Do not check this if you are on a shared computer.", this.rememberMe, UiEventType.MOUSE_OVER);
        
        // create login button
        this.loginButton = this.panel.createElement("Login", 0, 0);
        this.loginButton.setMnemonic(Character.valueOf('L'));
        this.loginButton.setKeyInputEnabled(true);
        // Stays disabled until updateLoginButton sees both fields filled.
        this.loginButton.setEnabled(false);

        // create offline button
        this.offlineButton = new TextInputField("Play OffLine");
        this.offlineButton.setEnabled(false);
        this.offlineButton.setMnemonic(Character.valueOf('O'));
        this.offlineButton.showTooltip("This mode allows you to play againsts bots or " +
            "on a local area network (LAN).", this.offlineButton, UiEventType.MOUSE_OVER);
        
        // create the create and no account button
        this.noAccountLabel = this.panel.createTextBox("Don't have an Altitude account?", 0, 0);
        this.createAccountButton = this.panel.createElement("Create a new account", 0, 0);
        this.createAccountButton.setMnemonic(Character.valueOf('C'));

        // create forgot login button
        this.forgotLoginLabel = this.panel.createTextBox("Forgot your login info?", 0, 0);
        this.retrieveAccountButton = this.panel.createElement("Retrieve a lost account", 0, 0);
        this.retrieveAccountButton.setMnemonic(Character.valueOf('R'));

        // resize the create button
        this.createAccountButton.setSize(this.retrieveAccountButton.getPreferredSize());
        
        // create options button
        this.optionsButton = this.panel.createElement("Options", 0, 0);
        this.optionsButton.setMnemonic(Character.valueOf('O'));
        // Options, exit and create-account buttons all take the retrieve button's preferred size,
        // so they share one width.
        this.optionsButton.setSize(this.retrieveAccountButton.getPreferredSize());
        
        // create exit button
        this.exitButton = this.panel.createElement("Exit", 0, 0);
        this.exitButton.setMnemonic(Character.valueOf('X'));
        this.exitButton.setSize(this.retrieveAccountButton.getPreferredSize());

        // size the frame
        this.frame.setSize(532, 383);
        // The panel takes the frame's client size so the centering below has a width to work from;
        // both are shrunk to their preferred sizes at the end.
        this.panel.setSize(this.frame.getClientSize());
        
        // reposition elements
        int spacing = ServiceLocator.getSpacing();
        
        // center the email row
        int emailX = (int)((this.panel.getSize().width/2) -
            (emailLabel.getPreferredSize().getWidth() + spacing + emailFieldPanel.getSize().getWidth())/2);

        // emailX centers label, gap and field panel as one row: with panel width 532, label width
        // 40, spacing 5 and field panel 200 it is 266 - 122.5 = 143.5, truncated to 143. The row
        // sits 4 spacings below the panel's top.
        this.emailLabel.setPosition(emailX, this.panel.getSize().height - spacing*4);
        this.emailFieldPanel.setPosition(this.emailLabel.getPosition().x + spacing + this.emailLabel.getWidth(), this.emailLabel.getPosition().y);
        // Runs while hasPassword is still false, so the login button stays disabled here.
        updateEmailState();

        // Rows below are placed at smaller y, each at the row above minus spacing and its own
        // height; the password row reuses the email field panel's x so the fields line up.
        this.passwordFieldPanel.setPosition(this.emailFieldPanel.getPosition().x, this.emailFieldPanel.getPosition().y - spacing -
            this.passwordFieldPanel.getSize().height);
        // The password label is right-aligned one spacing to the left of its field.
        this.passwordLabel.setPosition(this.passwordFieldPanel.getPosition().x - spacing - passwordLabel.getPreferredSize().width,
            this.passwordFieldPanel.getPosition().y);

        this.rememberMe.setPosition(this.passwordFieldPanel.getPosition().x, this.passwordFieldPanel.getPosition().y - spacing - this.rememberMe.getPreferredSize().height);
        
        this.loginButton.setPosition(this.rememberMe.getPosition().x, this.rememberMe.getPosition().y - spacing -
        	this.loginButton.getPreferredSize().height);
        
        this.offlineButton.setPosition(
            this.loginButton.getPosition().x + spacing + this.loginButton.getWidth(), 
            this.loginButton.getPosition().y);
        
        // add top bar
        TextBox topBar = new TextBox("");
        this.panel.addChild(topBar);
        // A dark red border fill colors the bar; the same instance is also added to the bottom
        // bar.
        StateImageBorder sound = new StateImageBorder(new RgbaColor(0.5f, 0.0f, 0.0f, 1.0f));
        topBar.addChild(sound, new LayoutLevels(0, 0, 0));
        // A strip 3 high and 10 wider than the panel, one spacing below the login row.
        topBar.setSize(this.panel.getSize().width+10, 3);
        topBar.setPosition(0, offlineButton.getPosition().y - spacing);

        // reposition create buttons
        int x = this.panel.getSize().width/2 - 
        	(this.noAccountLabel.getPreferredSize().width + 
        		spacing + this.createAccountButton.getPreferredSize().width)/2;
        
        // x centers the no-account label and create button as a row; the button goes right of the
        // label, one spacing below the top bar.
        this.createAccountButton.setPosition(x + this.noAccountLabel.getWidth() + spacing,
        	 topBar.getPosition().y - spacing - this.createAccountButton.getPreferredSize().height);
        
        // Offsetting by half the label height minus half the button height centers the label on
        // the button: label 20 and button 30 give button y + 5, and both centers land at button y
        // + 15.
        this.noAccountLabel.setPosition(x, this.createAccountButton.getPosition().y - 
    		 ((this.noAccountLabel.getHeight()/2) - this.createAccountButton.getHeight()/2));
        
        // Retrieve stacks under create at the same x, and the forgot label is then centered on it
        // the same way as the no-account label.
        this.retrieveAccountButton.setPosition(createAccountButton.getPosition().x,
       	  createAccountButton.getPosition().y - spacing - retrieveAccountButton.getHeight());
        
        this.forgotLoginLabel.setPosition(
       	 retrieveAccountButton.getPosition().x - spacing - forgotLoginLabel.getWidth(),
       		retrieveAccountButton.getPosition().y - (forgotLoginLabel.getHeight()/2 - retrieveAccountButton.getHeight()/2));
        
        // add bottom bar
        TextBox bottomBar = new TextBox("");
        this.panel.addChild(bottomBar);
        bottomBar.addChild(sound, new LayoutLevels(0, 0, 0));
        bottomBar.setSize(panel.getSize().width+10, 3);
        // The bottom bar is placed its own height plus one spacing below the retrieve row.
        bottomBar.setPosition(0, retrieveAccountButton.getPosition().y - spacing -
        	bottomBar.getHeight());

        // add bottom buttons
        int y = this.panel.getSize().width/2 - 
        	(this.optionsButton.getWidth() + spacing + this.exitButton.getWidth())/2;
        
        // The variable y holds a horizontal offset that centers the options and exit pair; exit
        // follows one spacing to the right of options.
        this.optionsButton.setPosition(y, bottomBar.getPosition().y - spacing - this.optionsButton.getHeight());
        this.exitButton.setPosition(optionsButton.getPosition().x + spacing + 
        	this.optionsButton.getWidth(), this.optionsButton.getPosition().y);
        
        // resize
        this.panel.setSize(this.panel.getPreferredSize());
        // After the panel and frame shrink to their preferred sizes, the frame is centered on
        // (512, 384).
        this.frame.setSize(this.frame.getPreferredSize());
        
        // reposition window
        this.frame.setPosition(512 - frame.getWidth()/2, 384 - frame.getHeight()/2);
    
        // enable form
        setFormEnabled(true);
        
        // request focus in UiWindow
        this.frame.requestFocus();
    }
    
    /**
     * Attach listeners to widget.
     */
    private void attachListeners()
    {
    	// create appropriate listeners
        this.loginButton.setListener(new LoginButtonListener(this));
        // Each listener is built with this screen so it can call back into it.
        this.offlineButton.setListener(new CancelListener(this));
        this.createAccountButton.setListener(new CreateAccountListener(this));
        this.retrieveAccountButton.setListener(new OpenDialogHandler(this));
        this.frame.setListener(new LoginFrameFocusListener(this));
        this.emailField.setListener(new LoginEmailFieldListener(this));
        this.passwordField.setListener(new LoginPasswordFieldListener(this));
        this.optionsButton.setListener(new LoginOptionsListener(this));
        this.exitButton.setListener(new LoginExitListener(this));
        this.rememberMe.setListener(new RememberMeToggleListener(this));
    }
    
    /**
     * Update the loginButton button from the state.
     */
    void updateLoginButton()
    {
        // Reads the cached flags rather than the fields, so after changing field text callers run
        // updateEmailState and updatePasswordState first.
        if (this.hasEmail && this.hasPassword)
        {
            this.loginButton.setEnabled(true);
        }
        else
        {
            this.loginButton.setEnabled(false);
        }
    }

    /**
     * Update the email field state.
     */
    void updateEmailState()
    {
        // A null text or an empty string counts as no email; whitespace alone still counts as an
        // email.
        if ((this.emailField.getText() == null) || (this.emailField.getText().equals("")))
        {
            this.hasEmail = false;
        }
        else
        {
            this.hasEmail = true;
        }
        
        updateLoginButton();
    }

    /**
     * Update the password field state.
     */
    void updatePasswordState()
    {
        // Same rule as updateEmailState, applied to the password field.
        if ((this.passwordField.getText() == null) || (this.passwordField.getText().equals("")))
        {
            this.hasPassword = false;
        }
        else
        {
            this.hasPassword = true;
        }
        
        updateLoginButton();
    }
	
    public void onStatus(String email, String password)
    {
        ServiceLocator.resetField(this.emailFieldPanel);
        ServiceLocator.resetField(this.passwordFieldPanel);
        
        this.emailField.setText(email);
        this.passwordField.setText(password);
        // The given password is shown as plain text, so submitCredentials would store it as an
        // address rather than as encoded icon data.
        this.passwordField.setPasswordMode(false);
        updateEmailState();
        updatePasswordState();
        updateLoginButton();
        // refreshView calls updateFields, which keeps these values when the email is non-empty; an
        // empty email lets the stored header overwrite both fields.
        refreshView();
        this.loginButton.requestFocus();
    }

    public void onStart()
    {
        // nothing to do
    }

    public void onStop()
    {
        updateLoginButton();
        refreshView();
    }
    
    /**
     * Called at the end of each refreshView: stops the connection's threads, sends its
     * notification and hides the status bar, skipping each step whose object is null.
     */
    public void tick()
    {
        if (this.app != null)
        {
            this.app.stopThreads();
            this.app.sendNotification();
        }
        
        if (this.statusBar != null)
        {
            this.statusBar.setVisible(false);
        }
    }

    public void handleEvent(PlayerState event)
    {
        // The status bar is hidden before the null check, so even a null event clears it.
        this.statusBar.setVisible(false);
        
        if (event == null)
        {
            return;
        }
        
        if (event.isReady())
        {
            // Credentials are saved before setFormEnabled(false), which clears both fields;
            // reversing the two would save empty text.
            submitCredentials();
            setFormEnabled(false);
            this.display.onConnected();
        }
        else
        {
            if (event.isSpectator())
            {
                // Centered in the 1024 by 768 area once its size is known; its listener is a
                // ScreenInvisibleListener on this screen, and the login form is hidden and cleared
                // behind it.
                ConnectionProblemDialog dialog = new ConnectionProblemDialog(this.frame, this.display.getGame(), false);
                dialog.setVisible(true);
                dialog.requestFocus();
                dialog.setPosition((1024 - dialog.getWidth())/2, (768 - dialog.getHeight())/2);
                dialog.setListener(new ScreenInvisibleListener(this));
                setFormEnabled(false);
            }
            else
            {
                // Any other failure shows the event's name as the message of an error dialog.
                this.errorDialog.show(this.frame, event.getName(),
                    "Login error", MessageLevel.ERROR);
            }
            
            // Focus then moves to the email field when the event is hidden, or to the password
            // field with its text selected when the event is connected.
            if (event.isHidden())
            {
                this.emailField.requestFocus();
            }
            else if (event.isConnected())
            {
                this.passwordField.selectAll();
                this.passwordField.requestFocus();
            }
        }
    }

    void submitCredentials()
    {
        // the current configuration information
        ServerInfo serverInfo = this.app.getConfig().getHeader();
        // A missing header is replaced by a new ServerInfo, so the saved config gets a header
        // either way.
        if (serverInfo == null)
        {
            serverInfo = new ServerInfo();
        }
        
        // The remember-me toggle's fireFocusGained result picks between storing the login and
        // erasing it.
        if (this.rememberMe.fireFocusGained())
        {
            // For an anonymous session, version and description are cleared; updateFields reads
            // those first, so the stored name and address or icon data take effect on the next
            // load.
            if (this.app.getSession().getState().isAnonymousAccount())
            {
                serverInfo.setVersion(null);
                serverInfo.setDescription(null);
            }

            // set email
            serverInfo.setName(this.emailField.getText());

            // check to see if we are passing a password or not
            if (this.passwordField.isPasswordMode())
            {
                // encode the password
                byte[] data = new byte[0];
                try
                {
                    // Password-mode text is encoded into icon data; if encoding throws, an empty
                    // array is stored, which updateFields treats as no icon data.
                    data = EmailCodeDecoder.encode(this.passwordField.getText());
                }
                catch (Exception exc)
                {
                    // keep the empty data
                }
                
                // set the data
                serverInfo.setIconData(data);
            }
            else
            {
                // set password
                serverInfo.setAddress(this.passwordField.getText());
            }
        }
        else
        {
            // Not remembering clears name, address and icon data but leaves version and
            // description as they were.
            serverInfo.setName((String)(null));
            serverInfo.setAddress(null);
            serverInfo.setIconData((byte[])(null));
        }

        // save the configuration
        this.app.getConfig().setHeader(serverInfo);

        // save
        this.app.saveConfig();
    }
    
    public void setFormEnabled(boolean enable)
    {
        // Disabling hides the frame and empties both fields; hasEmail and hasPassword keep their
        // old values until the next state update.
        this.frame.setVisible(enable);
        
        // clear fields
        if (!enable)
        {
            this.emailField.setText("");
            this.passwordField.setText("");
        }
    }

    public void handle(NamedText event)
    {
        // The event is logged before the null check, so a null event is logged too and then
        // ignored.
        LOG.info("got ipBlocked of " + event);

        if (event == null)
        {
            return;
        }
        
        this.statusBar.setVisible(false);
        this.errorDialog.show(this.frame, event.getText(), "Error", MessageLevel.ERROR);
    }

    /**
     * Get the window.
     * 
     * @return the window
     */
    public UiWindow getFrame()
    {
        return this.frame;
    }

    public void refreshView()
    {
        // Fields are reloaded, the form is shown and the login button synced before focus moves,
        // the error dialog is hidden and tick stops the connection threads.
        updateFields();
        setFormEnabled(true);
        updateLoginButton();
        this.frame.requestFocus();
        
        if (this.errorDialog != null)
        {
            this.errorDialog.setWindowVisible(false);
        }
        
        tick();
    }

    public void onShow()
    {
        refreshView();
    }

    public void onHide()
    {
        // The password is cleared after refreshView, so the reload in updateFields cannot put it
        // back.
        refreshView();
        this.passwordField.setText("");
    }

    public void onSelect(String s)
    {
        refreshView();
        // Set after refreshView so the given email replaces whatever updateFields loaded.
        this.emailField.setText(s);
    }

    public void handle(String pbl)
    {
        this.statusBar.setMessage("Login - " + pbl);
    }
}
