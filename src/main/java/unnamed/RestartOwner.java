/*
 * Shows a modal "Downloading Update" window and receives MessageSink callbacks from the update
 * process. The window holds a cancel button, a progress bar and a row of labels. onCommand
 * collects error text marked with triple braces, and onClick lays out the progress description
 * word by word and fills the bar. onComplete shows the final status, opens a restart dialog and
 * hides the window. The static helpers either run a DelayTask when the game shuts down or start
 * the relauncher program from the working directory.
 */
package unnamed;

import com.install4j.api.Util;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class RestartOwner implements MessageSink {
  private static final Logger log = Logger.getLogger(RestartOwner.class);

  /**
   * The working directory, where the relauncher executable is looked up and from which it is
   * launched.
   */
  private static final File appDirectory = new File(".");

  final ServerList owner;

  /**
   * Captures the text between triple braces anywhere in a message; DOTALL lets the message span
   * lines. For example, "x {{{disk full}}} y" yields "disk full".
   */
  private Pattern errorPattern = Pattern.compile(".*\\{\\{\\{(.+)\\}\\}\\}.*", Pattern.DOTALL);
  private List errors = new ArrayList();

  private UiWindow window;

  private ElementFactory panel;

  private List labels = new ArrayList();
  private Checkbox progressBar;

  private TextInputField cancelButton;

  public RestartOwner(ServerList owner) {
    this.owner = owner;
    this.buildUi();
    this.registerCancel();
    cancelButton.setEnabled(true);
    // Centres the window on an assumed 1024 by 768 screen rather than the real display size.
    int w = 1024;
    int h = 768;
    window.setPosition((w - window.getWidth()) / 2, (h - window.getHeight()) / 2);
    window.setModal(true);
    window.setVisible(true);
    window.requestFocus();
  }

  private TextBox createLabel() {
    TextBox label = panel.createTextBox(".", 0, 0);
    label.setSize(label.getPreferredSize());
    return label;
  }

  private void buildUi() {
    window = new UiWindow(null, "Downloading Update");
    panel = this.window.createChild(0, 0);
    labels.add(createLabel());
    ((TextBox) labels.get(0)).setText("Connecting...");
    progressBar = panel.createCheckbox(0, 0);
    cancelButton = panel.createElement("Cancel and Exit", 0, 0);

    // The initial panel size comes from ServiceLocator; it is replaced by the window's client size
    // at the end of buildUi.
    int windowWidth = ServiceLocator.getPanelWidth();
    int windowHeight = ServiceLocator.getPanelHeight();

    panel.setSize(windowWidth, windowHeight);

    int y = 0;
    int x = 0;
    int spacing = ServiceLocator.getSpacing();

    // Fixed 400-pixel-wide layout, top to bottom: the right-aligned cancel button, a 28-pixel
    // progress bar, then the first label, each preceded by spacing. The window height is that
    // running y plus one more spacing and the decoration.
    int w = 400;
    cancelButton.setPosition(w - cancelButton.getWidth() - spacing, y + spacing);
    y += spacing + cancelButton.getHeight();
    progressBar.setPosition(x + spacing, y + spacing);
    progressBar.setSize(w - spacing * 2, 28);
    y += spacing + progressBar.getHeight();
    ((TextBox) labels.get(0)).setPosition(x + spacing, y + spacing);
    ((TextBox) labels.get(0)).setSize(((TextBox) labels.get(0)).getPreferredSize());
    y += spacing + ((TextBox) labels.get(0)).getHeight();

    y += spacing;
    window.setSize(w + window.getDecorationSize().width, y + window.getDecorationSize().height);
    panel.setSize(window.getClientSize());
  }

  public void registerCancel() {
    cancelButton.setListener(new MainMenuHandler(this));
  }

  public void onCommand(String text) {
    log.info("Update Error: " + text);
    if (text != null) {
      Matcher matcher = errorPattern.matcher(text);
      if (matcher.matches() && matcher.groupCount() >= 1) {
        String error = matcher.group(1);
        errors.add(error);
      }
    }
  }

  public void onText(String text) {
    log.info("Update Info: " + text);
  }

  public void onClick(ProgressPhase path, int pos, int endPos) {
    String complexProgress = path.describe(pos, endPos);
    String[] parts = complexProgress.split(" ");
    // Adds one label per word of the description. Labels are never removed; surplus ones are
    // blanked below.
    for (; labels.size() < parts.length;) {
      labels.add(this.createLabel());
    }
    // Position 0 marks a new phase, so every label shrinks to width 2 and refits. Otherwise widths
    // only grow, which stops the row from shifting as numbers change.
    if (pos == 0) {
      for (int i = 0; i < labels.size(); i++) {
        ((TextBox) labels.get(i)).setSize(2, ((TextBox) labels.get(i)).getPreferredSize().height);
      }
    }
    for (int i = 0; i < labels.size(); i++) {
      TextBox label = (TextBox) labels.get(i);
      if (i < parts.length) {
        label.setText(parts[i] + " ");
        Dimension d = label.getPreferredSize();
        if (d.width > label.getSize().width) {
          label.setSize(d.width + 4, d.height);
        }
      } else {
        label.setText("");
      }
    }
    // Lays the labels out left to right from the first label's position, each placed after the
    // previous label's width.
    int x = ((TextBox) labels.get(0)).getPosition().x;
    int y = ((TextBox) labels.get(0)).getPosition().y;
    for (int i = 0; i < labels.size(); i++) {
      TextBox label = (TextBox) labels.get(i);
      label.setPosition(x, y);
      x += label.getSize().width;
    }
    // Percentage of progress, rounded. For example, pos 37 of 200 is 18.5, which rounds to 19.
    long overall = Math.round(100.0f * pos / endPos);
    progressBar.setFillPercent((int) overall);
    if (pos == endPos) {
      log.info(path.toString() + " complete!");
    }
  }

  public void onComplete(boolean success) {
    log.info("update complete: success=" + success);

    String status = "Update Complete";
    if (!success) {
      status += " - Problems Detected";
    }

    for (int i = 0; i < labels.size(); i++) {
      TextBox label = (TextBox) labels.get(i);
      label.setText("");
    }
    ((TextBox) labels.get(0)).setText(status);
    ((TextBox) labels.get(0)).setSize(((TextBox) labels.get(0)).getPreferredSize());

    progressBar.setFillPercent(100);
    cancelButton.setEnabled(false);

    this.onText(status);

    String title = status;
    String text = "Restart Altitude to play the new version.";
    // When any errors were collected, they replace the restart hint in the dialog text, one per
    // line.
    if (errors.size() > 0) {
      text = "";
      for (String error : (List<String>) errors) {
        text += error + "\n";
      }
    }

    showRestartDialog(title, text);

    window.setVisible(false);
  }


  private void showRestartDialog(String title, String text) {
    // Restart and Exit, with shortcut keys R and X, are offered only when a relauncher file
    // exists; otherwise there is a single Ok button with key O.
    boolean canRelaunch = AppLauncher.resolveAppFile(RestartOwner.appDirectory, "relauncher").exists();
    String relaunchString = "Restart";
    char relaunchChar = relaunchString.charAt(0);
    String exitString = "Exit";
    char exitChar = 'X';
    RestartDialogListener relaunchListener = new RestartDialogListener(this);
    String[] options = (canRelaunch ? new String[] { relaunchString, exitString } : new String[] { "Ok" });
    Character[] characters = (canRelaunch ? new Character[] { new Character(relaunchChar), new Character(exitChar) } : new Character[] { new Character('O') });
    DialogWindow dialog = new DialogWindow(window, text, title, DialogType.INFORMATION, relaunchListener, options, characters, null);
    dialog.setEnabled(true);
    // The return value is discarded; the user's choice reaches RestartDialogListener instead.
    dialog.isOkPressed();
  }

  public static void runOnExit(Game game) {
    // On Windows and macOS the DelayTask runs in a JVM shutdown hook; elsewhere it is registered
    // as a game cleanup task. In both cases the game is disposed afterwards.
    final boolean useShutdownThread = Util.isWindows() || Util.isMacOS();
    final DelayTask delayTask = new DelayTask(useShutdownThread);
    if (useShutdownThread) {
      Runtime.getRuntime().addShutdownHook(new Thread(delayTask));
    } else {
      game.addCleanupTask(delayTask);
    }
    game.dispose();
  }

  static void relaunch(int exitStatus) {
    log.info("Relaunching Altitude");
    try {
      // Passes the exit status and working directory to the relauncher, then sleeps 100 ms. Any
      // Throwable is logged and not rethrown.
      String[] relaunchArgs = CommandLineArgs.buildArgs(exitStatus, appDirectory, "altitude", new String[0]);
      AppLauncher.launch(appDirectory, "relauncher", relaunchArgs);
      ThreadFactory.sleep(100);
    } catch (Throwable ex) {
      log.error("Error relaunching Altitude");
      log.error(ex, ex);
    }
  }
}
