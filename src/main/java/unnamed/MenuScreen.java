/*
 * Builds and runs a wizard window for retrieving account info. A header row holds a button row
 * (Cancel, Back, Next) and a content row that shows one BaseMenuState at a time. The constructor
 * must run buildLayout before bindListeners and layoutControls, because those two use the buttons
 * and screens created there. A screen names its successor through setNextState, which also enables
 * Next; advance then pushes the current screen onto screenStack and shows pendingScreen. Passing a
 * null successor turns Next into Finish. close hides the window and reports the change through
 * callbacks.onHide.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MenuScreen {
    UiWindow window;
    private ElementFactory headerRow;
    private ElementFactory buttonRow;
    ElementFactory contentRow;
    private EmailPromptScreen optionsScreen;
    PasswordResetScreen passwordResetScreen;
    EmailDisplayScreen emailScreen;
    GameKeyDialog registrationScreen;
    PasswordSentScreen passwordSentScreen;
    PasswordUpdatedScreen verificationScreen;
    private TextInputField cancelButton;
    TextInputField backButton;
    private TextInputField nextButton;
    BaseMenuState pendingScreen;
    /**
     * History of the screens that advance has left; Back is enabled from the first push onward.
     */
    List screenStack = new ObjectArrayList();
    BaseMenuState currentScreen; 
    GameCallbacks callbacks;
    VaporConnection connection;
    MessageDialog messageDialog;
    ConfirmDialog progressDialog;
        
    public MenuScreen(UiWindow parent, VaporConnection connection, GameCallbacks callbacks) {
        this.connection = connection;
        setCallbacks(callbacks); 
        buildLayout(parent);
        bindListeners();
        layoutControls();
        
        showInitialScreen();
        // Centres the window on a 1024x768 area: a 400x300 window lands at (312, 234).
        window.setPosition((1024-getWindowSize().width)/2, (768-getWindowSize().height)/2);
    }

    /**
     * Starts on optionsScreen, centred in contentRow, so layoutControls must already have sized
     * that row.
     */
    private void showInitialScreen() {
        currentScreen = optionsScreen;
        contentRow.addChild(currentScreen);
        currentScreen.setPosition(
            (contentRow.getWidth()-currentScreen.getWidth())/2,
            (contentRow.getHeight()-currentScreen.getHeight())/2);
    }

    private void layoutControls() {
        List list = new ObjectArrayList();
        // Only these five screens determine the content size; verificationScreen does not take
        // part in the measurement.
        list.addAll(Arrays.asList(new BaseMenuState[] {
            optionsScreen, passwordResetScreen, emailScreen,
            registrationScreen, passwordSentScreen
        }));
        Dimension max = new Dimension();
        for(Iterator itr = list.iterator(); itr.hasNext();) {
            BaseMenuState screen = (BaseMenuState) itr.next();
            if(screen.getSize().width > max.width) {
                max.width = screen.getSize().width;    
            }
            if(screen.getSize().height > max.height) {
                max.height = screen.getSize().height;
            }
        }
        // Compound assignment truncates back to int: a widest screen of 300 gives 330, a widest of
        // 301 gives 331, and a tallest of 200 gives a height of 400.
        max.height *= 2;
        max.width *= 1.1;
        contentRow.setSize(max);
        contentRow.setPreferredSize(max);
        int x = 0;
        int y = 0;
        // Stacks the rows vertically: the button row sits at y = 0, and the content row starts one
        // button height plus spacing below it.
        buttonRow.setSize(buttonRow.getPreferredSize());
        buttonRow.setPosition(x, y);
        y += buttonRow.getHeight()+ServiceLocator.getSpacing();
        contentRow.setPosition(x, y);
        y += contentRow.getHeight();
        headerRow.setSize(headerRow.getPreferredSize());
        window.setSize(window.getPreferredSize());
    }

    private void buildLayout(UiWindow parent) {
        window = new UiWindow(parent, "Retrieve Account Info - Altitude");
        headerRow = window.createChild(0, 0);
        headerRow.setPadding(ServiceLocator.getPaddingX(), ServiceLocator.getPaddingY());
        headerRow.addChild(ServiceLocator.getGridStyle(), new LayoutLevels(1, 1, 3));
        //row 2 -- buttons
        buttonRow = headerRow.createGroup(0, 0);

        //row 3 -- content area
        contentRow = headerRow.createGroup(0, 0);
        optionsScreen = new EmailPromptScreen(this, connection);  
        passwordResetScreen = new PasswordResetScreen(this, connection);
        emailScreen = new EmailDisplayScreen(this, connection, "");
        registrationScreen = new GameKeyDialog(this, connection);
        passwordSentScreen = new PasswordSentScreen(this, connection);
        verificationScreen = new PasswordUpdatedScreen(this, connection);
        cancelButton = buttonRow.createElement("Cancel", 0, 0);
        cancelButton.setMnemonic(Character.valueOf('A'));
        cancelButton.setEscapeEnabled(true);
        backButton = buttonRow.createElement("Back", cancelButton.getWidth()+ServiceLocator.getSpacing(), 0);
        backButton.setMnemonic(Character.valueOf('B'));
        // Stays disabled until advance has pushed a screen onto the stack.
        backButton.setEnabled(false);
        nextButton = new NamedToggle(this, "Next");
        buttonRow.addChild(nextButton);
        nextButton.setPosition(backButton.getPosition().x+backButton.getWidth()+ServiceLocator.getSpacing(), 0);
        nextButton.setMnemonic(Character.valueOf('N'));
        nextButton.setKeyInputEnabled(true);
        // Stays disabled until a screen calls setNextState with true or with a null successor.
        nextButton.setEnabled(false);      
        messageDialog = new MessageDialog();
        // Kept hidden until a request is running; cancelling it goes through
        // ContactingServerCancelAction, which receives this screen.
        progressDialog = new ConfirmDialog(window, new ContactingServerCancelAction(this), "Contacting Server");
        progressDialog.setVisible(false);
    }

    private void bindListeners() {
        cancelButton.setListener(new WizardCancelListener(this));
        backButton.setListener(new BackButtonListener(this));
        nextButton.setListener(new WizardNextListener(this));
    }

    public void close() {
        // Only hides the window and notifies the callbacks; no widget is disposed, so the window
        // can be shown again.
        window.setVisible(false);
        callbacks.onHide();
    }

    /**
     * Clear the content row, add the current screen, backup the old screen
     */
    void advance() {
        // Next is disabled, so the incoming screen must call setNextState again before the wizard
        // can move on; pendingScreen must not be null at this point.
        nextButton.setEnabled(false);
        screenStack.add(currentScreen);
        backButton.setEnabled(true);
        currentScreen = pendingScreen;
        // onExit runs on the screen that was just made current, not on the one being left.
        currentScreen.onExit();
        // Clearing the row first ensures that only one screen is ever shown in it.
        contentRow.removeAll();
        contentRow.addChild(currentScreen);
        currentScreen.setPosition(
            (contentRow.getWidth()-currentScreen.getWidth())/2,
            (contentRow.getHeight()-currentScreen.getHeight())/2);
    }

    public void setNextState(boolean state, BaseMenuState menuPanel) {
        nextButton.setEnabled(state);
        pendingScreen = menuPanel;
        // A null successor marks the last step, so Next becomes Finish and is enabled whatever the
        // state argument says.
        if(menuPanel == null) {
            nextButton.setText("Finish");
            nextButton.setEnabled(true);
            nextButton.setSize(nextButton.getPreferredSize());
            // The button row is resized because the Finish label can change the width of its
            // button.
            buttonRow.setSize(buttonRow.getPreferredSize());
            nextButton.setMnemonic('F');
        }
        else {
            nextButton.setText("Next");
            nextButton.setSize(nextButton.getPreferredSize());
            nextButton.setMnemonic('N');
        }
    }

    public void setCallbacks(GameCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public Dimension getWindowSize() {
        return window.getSize();
    }

    public void setVisible(boolean state) {
        window.setVisible(state);
    }

    public void setEnabled(boolean state) {
        window.setEnabled(state);
    }

    public boolean requestFocus() {
        return window.requestFocus();
    }
}
