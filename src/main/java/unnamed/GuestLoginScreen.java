/*
 * Shows a centred guest-login window with a "play now" image button above an existing-player link.
 * The play button starts the guest flow: createGuestAccount builds a throwaway account with random
 * credentials, and onCreateResponse handles the server's answer. On success it saves the
 * credentials into the config and connects. Certain validity failures get a single retry with a
 * fresh account; any other failure sends a flagged bug report and shows an error. handleEvent,
 * handle and tick then react to the connection outcome: they hide the progress dialog and either
 * hand off to the context, open a dialog or show an error.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.UUID;

import org.apache.log4j.Logger;

public class GuestLoginScreen implements LoginListener, DialogCancelListener {
  static final Logger LOG = Logger.getLogger(GuestLoginScreen.class);
  UiWindow window;
  private ElementFactory mainPanel;
  TextInputField playButton;
  private TextPanel loginLink;
  VaporConnection app;
  ServerList context;
  ConfirmDialog connection;
  MessageDialog errorDialog = new MessageDialog();
  int createAttempts = 0;
  UserRecord guestAccount;
  CreateAccountResultHandler loginCallback;
  private ElementFactory linkPanel;
  LinkCallback loginListener;

  /**
   * The order of setup matters. loginListener must exist before wireListeners hands it to the
   * link, and widgets must be built and sized before layoutComponents reads their widths.
   */
  public GuestLoginScreen(VaporConnection app, ServerList context) {
    this.app = app;
    this.context = context;
    initLoginListener();
    initWidgets();
    layoutComponents();
    wireListeners();
    playButton.requestFocus();
    initCallback();
    setWindowVisible(true);
    window.requestFocus();
  }

  private void initLoginListener() {
    this.loginListener = new StopListener(this);
  }

  private void initCallback() {
    loginCallback = new IpBlockedHandler(this);
  }

  private void initWidgets() {
    window = new FocusChangeTask(this, null);
    mainPanel = window.createChild(0, 0);
    mainPanel.addChild(ServiceLocator.getDefaultLayout(), new LayoutLevels(1, 1, 4));
    ImageRegion up = context.getGame().getResources().getTexture("title/play_now_apeg.png");
    ImageRegion hover = context.getGame().getResources().getTexture("title/play_now_hover_apeg.png");
    ImageComponent upImageComp = new ImageComponent(up);
    ImageComponent hoverImageComp = new ImageComponent(hover);
    playButton = new ToggleSwitch(this, "", null, upImageComp, hoverImageComp);
    playButton.setAutoActivate(false);
    mainPanel.addChild(playButton); 
    playButton.setMnemonic('p');
    playButton.setKeyInputEnabled(true);
    playButton.addChild(upImageComp);
    playButton.addChild(hoverImageComp);
    playButton.setSize(playButton.getPreferredSize());
    // Centres the idle image inside the button. For example, a 120x40 button and a 100x30 image
    // put the image at (10, 5).
    upImageComp.setPosition((playButton.getSize().width - upImageComp.getWidth()) / 2, (playButton.getSize().height - upImageComp.getHeight()) / 2);
      
    linkPanel = new ElementFactory();
    loginLink = new ButtonWithCallback(this, "", context.getGame().getResources().loadData(FontType.LINK), RgbaColor.WHITE);
    linkPanel.addChild(loginLink);
    mainPanel.addChild(linkPanel);
    loginLink.append3("Already an Altitude player? ");
    loginLink.append2("Click here", false);
    // The link is first widened to 700 so its text lays out on one line. It is then shrunk back to
    // that text's preferred size.
    loginLink.setSize(700, loginLink.getPreferredSize().height);
    loginLink.setSize(loginLink.getPreferredSize());
    loginLink.setAlignment(Alignment.CENTER);
    linkPanel.setSize(linkPanel.getPreferredSize());
  }
  
  private void layoutComponents() {
    // The login link and the play button are centered under each other.
    
    int widthA = 0;
    int widthC = 0;

    int linkWidth = loginLink.getWidth();
    // Both children are centred in a column as wide as the wider of the two. For a link 300 wide
    // and a button 200 wide, the column is 300, the link offset is 0 and the button offset is 50.
    int childWidth = Math.max(linkWidth, playButton.getWidth());
    int linkXOffset = (childWidth - linkWidth) / 2;
    int linkY = ServiceLocator.getSpacing();    
    linkPanel.setPosition(linkXOffset, linkY);
    // linkbottom is the link's height plus one spacing, so the button starts one spacing below the
    // link.
    int linkbottom = linkPanel.getHeight() + ServiceLocator.getSpacing();
    
    
    int playImageXOffset = (childWidth - playButton.getWidth()) / 2;

    playButton.setPosition(playImageXOffset, linkY + linkbottom);
    window.setSize(window.getPreferredSize());
    
    mainPanel.setSize(mainPanel.getPreferredSize());
    // Centres the window on a 1024x768 screen. A 400x300 window lands at (312, 234).
    window.setPosition((1024 - window.getWidth()) / 2, (768 - window.getHeight()) / 2);
    
    LOG.info("window size is " + window.getSize());
    LOG.info("Main panel size is "  + mainPanel.getSize());
    LOG.info("window pos is " + window.getPosition());
  }
  
  private void wireListeners() {
    playButton.setListener(new LoginButtonHandler(this));
    loginLink.setLinkHandler(loginListener);
    window.setListener(new FocusListener(this));
  }
  
  /**
   * Builds a new anonymous account in memory only; nothing is sent to the server here.
   */
  public void createGuestAccount() {
    guestAccount = new UserRecord();
    guestAccount.setChatDisabled(false);
    guestAccount.setEmailOptIn(true);
    guestAccount.setNickname("Guest");
    guestAccount.setPassword(UUID.randomUUID().toString());
    guestAccount.setSwearWordsFiltered(true);
    guestAccount.setAnonymous(true);
    UUID unique = UUID.randomUUID();
    // The two UUID halves are added as absolute values in BigDecimal, so the sum cannot overflow
    // the way a long would. The username is therefore "guest" followed by a non-negative number of
    // up to about 20 digits.
    BigDecimal bigInt = BigDecimal.valueOf(unique.getMostSignificantBits()).abs().add(BigDecimal.valueOf(unique.getLeastSignificantBits()).abs());
    guestAccount.setUsername("guest" + String.valueOf(bigInt));
    guestAccount.setVerifiedMapFilter(true);
  }
  
  public void onCreateResponse(LoginResult response) {
    LOG.info("Got create response " + response);
    // On success the new username and password are stored in the config header's version and
    // description fields. The config is saved before the login attempt starts.
    if (response.isSuccessful()) {
      ServerInfo serverInfo = app.getConfig().getHeader();
      if (serverInfo == null) {
        serverInfo = new ServerInfo();
      }
      serverInfo.setVersion(guestAccount.getUsername());
      serverInfo.setDescription(guestAccount.getPassword());
      
      app.getConfig().setHeader(serverInfo);
      app.saveConfig();

      Credentials credentials = new Credentials();
      credentials.setUsername(guestAccount.getUsername());
      credentials.setPasswordClearText(guestAccount.getPassword());

      try {
        // The game's state machine is cleared before connecting with these credentials.
        this.context.getGame().clearFsm();
        app.connectWithHandler(credentials, this);
      } catch (IOException e) {
        LOG.error(e, e);
      }
    } else if ((!response.isServerValid() || !response.isUsernameValid() || !response.isPasswordValid()) && createAttempts < 1) {
      createGuestAccount();
      ++createAttempts;
      app.connectAsync(guestAccount, loginCallback);
    } else {
      LOG.error("Failed to create anonymous account: " + response);
      // Builds a bug report and sends it flagged; the user then sees the server's failure message.
      ByteArrayOutputStream report = BugReporter.buildReport("User Description: <FAILED TO CREATE ANONYMOUS ACCOUNT>", true, false, false);
      ReportPayload payload = new ReportPayload();
      payload.setFlagged(true);
      payload.setPayload(report.toByteArray());
      try {
        app.request(payload, new EmptyListener(this));
      } catch (IOException e) {
        LOG.error(e, e);
      }
      
      errorDialog.show(window, response.getMessage(),
          "Failed to create guest account", MessageLevel.ERROR);
    }
  }
  
  @Override
  public void tick() {
    if (app != null) {
      app.disconnect();
      app.sendNotification();
    }
    
    if (connection != null) {
      connection.setVisible(false);
    }
  }

  @Override
  public void handleEvent(PlayerState state) {
    // The progress dialog is hidden before the null check, so a null state only closes it.
    connection.setVisible(false);
    
    if (state == null) {
      return;
    }
    
    // A ready state hides this window and passes control to the context. A spectator state opens a
    // centred connection-problem dialog. Any other state shows its name as a login error.
    if (state.isReady()) {
      setWindowVisible(false);
      context.onConnected();
      
    } else if (state.isSpectator()) {
      ConnectionProblemDialog dialog = new ConnectionProblemDialog(
          this.window, context.getGame(), false);
      dialog.setVisible(true);
      dialog.requestFocus();
      dialog.setPosition((1024 - dialog.getWidth()) / 2, (768 - dialog.getHeight()) / 2);
      dialog.setListener(new HiddenWindowListener(this));
      this.setWindowVisible(false);

    } else {
      errorDialog.show(this.window, state.getName(), "Login error", MessageLevel.ERROR);
    }
  }
  
  public void setWindowVisible(boolean visible) {
    window.setVisible(visible);
  }

  public void handle(NamedText text) {
    // A null value is ignored; otherwise the progress dialog closes and the text appears in an
    // error dialog.
    LOG.info("got ipBlocked of " + text);
    if (text == null) {
      return;
    }
    
    connection.setVisible(false);
    errorDialog.show(window, text.getText(), "Error", MessageLevel.ERROR);
  }
  
  public UiWindow getWindow() {
    return this.window;
  }
  
  public void handle(String s) {
    // Replaces the progress dialog's text, prefixed with "Login - ".
    connection.setMessage("Login - " + s);
  }
}
