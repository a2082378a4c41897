/*
 * Shows a window telling the user that the video driver needs updating, in two stages that each
 * rebuild the same content panel. The constructor builds the Swing components and lays out a
 * waiting view with an indeterminate progress bar and disabled details and report buttons. It then
 * starts a daemon hardware-scan thread and brings the frame to the front. showResults parses
 * systemKey into a HardwareInfo, swaps in a layout without the progress bar, enables both buttons
 * and fills the HTML pane with system and video-card details plus driver search links. Each layout
 * helper clears its panel before adding, so either stage can be rebuilt.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;

public class VideoDriverFrame {

	static final Logger LOG = Logger.getLogger(VideoDriverFrame.class);

	/**
	 * These delays are read once from the shared ToolTipManager when the class is initialised;
	 * later changes to the manager do not alter them.
	 */
	static final int TOOLTIP_INITIAL_DELAY = ToolTipManager.sharedInstance().getInitialDelay();

	static final int TOOLTIP_DISMISS_DELAY = ToolTipManager.sharedInstance().getDismissDelay();

	static final int TOOLTIP_RESHOW_DELAY = ToolTipManager.sharedInstance().getReshowDelay();

	JFrame frame;

	private JPanel contentPanel;

	private JPanel editorPanel;

	JEditorPane editorPane;

	private JPanel progressPanel;

	private JProgressBar progressBar;

	private JPanel buttonPanel;

	private JButton detailsButton;

	private JButton reportButton;

	private JButton exitButton;

	/**
	 * Raw hardware description text. showResults parses it, so it must be set before that call.
	 */
	protected String systemKey;

	protected ByteArrayOutputStream logBuffer;

	public VideoDriverFrame(Image icon) {
		// This must run first, because every later step uses the components it creates.
		initComponents();
		if (icon != null) {
			frame.setIconImage(icon);
		}
		showAnalyzingState();

		startHardwareScan();

		attachListeners();
		packAndCenter();
		frame.setVisible(true);

		// Iconify and restore to bring the window to the front
		frame.setState(Frame.ICONIFIED);
		frame.setState(Frame.NORMAL);
		frame.requestFocus();
	}

	public boolean isShown() {
		return frame.isVisible();
	}

	void packAndCenter() {
		frame.pack();
		frame.setLocationRelativeTo(null);
	}

	private void startHardwareScan() {
		// As a daemon thread, the scan cannot keep the JVM running on its own.
		Thread runLoop = new HardwareInfoThread(this, "Gather hardware info thread");
		runLoop.setDaemon(true);
		runLoop.start();
	}

	protected void showResults() {
		final HardwareInfo hardwareInfo = HardwareInfo.parseHardwareInfo(systemKey);
		// The content panel is rebuilt without the progress panel, so the progress bar disappears
		// in this view.
		contentPanel.removeAll();
		layoutEditor();
		layoutButtons();

		detailsButton.setEnabled(true);
		reportButton.setEnabled(true);

		// Do search...
		String supportURL = "";
		try {
			supportURL = "http://www.google.com/search?q=" + URLEncoder.encode(hardwareInfo.getSystemManufacturer(), "UTF-8") + "+"
					+ URLEncoder.encode(hardwareInfo.getSystemModel(), "UTF-8") + "+drivers";
		} catch (UnsupportedEncodingException ex) {
			LOG.error(ex, ex);
		}

		String vidSupportURL = "";
		try {
			vidSupportURL = "http://www.google.com/search?q=" + URLEncoder.encode(hardwareInfo.getGraphicsCardName(), "UTF-8") + "+drivers";
		} catch (UnsupportedEncodingException ex) {
			LOG.error(ex, ex);
		}

		StringBuilder content = new StringBuilder("<html><body>");
		content.append("You must update your Video Driver to play Altitude.<br><br>");
		content.append("Searching the internet for your system manufacturer and model should bring up an official website with links to several drivers.<br>");
		content.append("The driver you are interested in will be labeled either Video, Display, or Graphics:<br>");
		content.append("<b>System Manufacturer:</b> ").append(hardwareInfo.getSystemManufacturer()).append("<br>");
		content.append("<b>System Model Number:</b> ").append(hardwareInfo.getSystemModel()).append("<br>");
		content.append("<a href=\"").append(supportURL).append("\">").append(supportURL).append("</a><br>");
		content.append("<br>");

		content.append("Alternatively you can try searching directly by your video card model:<br>");
		content.append("<b>Video Card Manufacturer:</b> ").append(hardwareInfo.getGraphicsCardManufacturer()).append("<br>");
		content.append("<b>Video Card Model:</b> ").append(hardwareInfo.getGraphicsCardName()).append("<br>");
		content.append("<a href=\"").append(vidSupportURL).append("\">").append(vidSupportURL).append("</a><br>");
		content.append("<br>");
		content.append("<b>Operating System:</b> ").append(hardwareInfo.getOsName()).append("<br>");
		content.append("<br>");
		editorPane.setText(content.toString());

		// The editor takes row 0 and all spare space. The buttons sit in row 1, anchored
		// bottom-right and not stretched.
		GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.insets.set(4, 4, 4, 4);
		gridConstraints.gridy = 0;
		gridConstraints.gridx = 0;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.weightx = 1.0f;
		gridConstraints.weighty = 1.0f;
		gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridConstraints.anchor = GridBagConstraints.NORTHWEST;
		contentPanel.add(editorPanel, gridConstraints);
		gridConstraints.gridy++;
		gridConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridConstraints.fill = GridBagConstraints.NONE;
		gridConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridConstraints.weighty = 0.0f;
		contentPanel.add(buttonPanel, gridConstraints);
		// The repaint task is queued to run later on the Swing event thread.
		SwingUtilities.invokeLater(new RepaintTask(this));
	}

	/**
	 * The waiting view comes in three rows: the message, the progress panel, and the buttons.
	 * Details and Report stay disabled until showResults runs.
	 */
	private void showAnalyzingState() {
		contentPanel.removeAll();
		layoutEditor();
		showProgress();
		layoutButtons();

		detailsButton.setEnabled(false);
		reportButton.setEnabled(false);

		editorPane.setText("<html><body>You must update your Video Driver to play Altitude. Please wait while we analyze your hardware.</body></html>");

		GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.insets.set(4, 4, 4, 4);
		gridConstraints.gridy = 0;
		gridConstraints.gridx = 0;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.weightx = 1.0f;
		// Here the editor gets no vertical weight, unlike in showResults, so it does not stretch
		// in the waiting view.
		gridConstraints.weighty = 0.0f;
		gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
		contentPanel.add(editorPanel, gridConstraints);
		gridConstraints.weightx = 0.0f;
		gridConstraints.weighty = 0.0f;
		gridConstraints.gridy++;
		contentPanel.add(progressPanel, gridConstraints);
		gridConstraints.gridy++;
		gridConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridConstraints.fill = GridBagConstraints.NONE;
		gridConstraints.gridheight = GridBagConstraints.REMAINDER;
		contentPanel.add(buttonPanel, gridConstraints);
	}

	/**
	 * Clearing first means repeated calls do not add the buttons twice. They appear in add order:
	 * details, report, exit.
	 */
	private void layoutButtons() {
		buttonPanel.removeAll();
		GridBagConstraints gridConstraints = new GridBagConstraints();
		buttonPanel.add(detailsButton, gridConstraints);
		gridConstraints.gridx++;
		buttonPanel.add(reportButton, gridConstraints);
		gridConstraints.gridx++;
		buttonPanel.add(exitButton, gridConstraints);
	}

	private void showProgress() {
		progressPanel.removeAll();
		GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.weighty = 1.0f;
		gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
		progressPanel.add(progressBar, gridConstraints);
		// Indeterminate mode animates the bar without a progress value.
		progressBar.setIndeterminate(true);
	}

	private void layoutEditor() {
		editorPanel.removeAll();
		GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.weightx = 1.0f;
		gridConstraints.weighty = 1.0f;
		gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// The pane fills the editor panel in both directions.
		gridConstraints.gridheight = GridBagConstraints.REMAINDER;
		editorPanel.add(editorPane, gridConstraints);
	}

	private void initComponents() {
		frame = new JFrame("Video driver problem detected - Altitude");
		// Closing this window ends the whole process.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		contentPanel = new JPanel(new GridBagLayout());
		frame.getContentPane().add(contentPanel);
		editorPanel = new JPanel(new GridBagLayout());
		editorPane = new JEditorPane("text/html", "");

		JPopupMenu editorMenu = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("Copy");
		CopyDriverInfoAction copyAction = new CopyDriverInfoAction(this);
		menuItem.addActionListener(copyAction);
		editorMenu.add(menuItem);
		editorPane.addMouseListener(new DriverPopupMouseAdapter(this, editorMenu));
		editorPane.setBackground(editorPanel.getBackground());
		// A non-editable JEditorPane fires hyperlink events, which the listener added below
		// receives. The matching background makes the HTML read like a label.
		editorPane.setEditable(false);
		editorPane.addHyperlinkListener(new DriverLinkListener(this));

		progressPanel = new JPanel(new GridBagLayout());
		progressBar = new JProgressBar();
		progressBar.setString("  Gathering hardware information ");
		progressBar.setStringPainted(true);

		buttonPanel = new JPanel();
		detailsButton = new JButton("View Hardware Details");
		detailsButton.setMnemonic('d');
		reportButton = new JButton("Report Bug");
		reportButton.setToolTipText("Report this problem to Example Studio");
		reportButton.setMnemonic('r');
		exitButton = new JButton("Exit");
		exitButton.setMnemonic('x');

	}

	/**
	 * Writes a header through LogCollector, then the content and a newline in the platform default
	 * charset. ByteArrayOutputStream does not actually throw here, so the catch only logs.
	 */
	static void appendLine(ByteArrayOutputStream logBuffer, String content, String heading) {
		LogCollector.writeHeader(logBuffer, heading);

		try {
			logBuffer.write(content.getBytes());
			logBuffer.write("\n".getBytes());
		} catch (IOException e) {
			LOG.error(e, e);
		}
	}

	private void attachListeners() {
		detailsButton.addActionListener(new HardwareDetailsAction(this));
		reportButton.addActionListener(new NewWindowListener(this));
		exitButton.addActionListener(new ExitListener(this));

	}
}
