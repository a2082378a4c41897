/*
 * Builds and shows the crash report window, titled and worded for either a general crash or an
 * out-of-memory error. With a parent frame the constructor makes a modal JDialog; without one it
 * makes a standalone JFrame that exits the program when closed. It then runs createComponents,
 * layoutFrame and addListeners in that order, then packs and shows the window. createComponents
 * must run first because it attaches the content panel to whichever window was picked and creates
 * every widget that the layout and listener steps use. The email field, description area and
 * report button are package-visible, unlike the other widgets.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class CrashReportDialog {

	static final Logger LOG = Logger.getLogger(CrashReportDialog.class);

	/**
	 * Refers to whichever of dialog or frame the constructor created; exactly one of those two is
	 * non-null.
	 */
	Window window;
	JFrame frame;
	JDialog dialog;

	private JPanel contentPanel;
	private JPanel messagePanel;
	private JEditorPane messageEditor;

	private JPanel formPanel;
	private JLabel emailLabel;
	JTextField emailField;
	private JLabel descriptionLabel;
	private JScrollPane descriptionScroll;
	JTextArea descriptionArea;

	private JPanel buttonPanel;
	JButton reportButton;
	private JButton closeButton;

	public CrashReportDialog(JFrame parent, Image icon, boolean isOutOfMemoryError) {

		String title = "Report Bug - Altitude";
		if (isOutOfMemoryError) {
			title = "Out of Memory - Altitude";
		}

		if (parent != null) {
			this.dialog = new JDialog(parent, title, true);
			this.window = this.dialog;
		} else {
			// With no owner window, closing this frame exits the whole program, and the frame gets
			// its own icon when one is given.
			this.frame = new JFrame(title);
			this.frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			if (icon != null) {
				this.frame.setIconImage(icon);
			}
			this.window = this.frame;
		}

		createComponents(isOutOfMemoryError);

		layoutFrame();

		addListeners();

		this.window.pack();
		// In the frame case the parent is null, which centres the window on the screen.
		this.window.setLocationRelativeTo(parent);
		// A modal JDialog blocks here until it is hidden, so with a parent the constructor returns
		// only after the dialog closes.
		this.window.setVisible(true);

		// minimize and restore to bring the frame to the front
		if (this.frame != null) {
			this.frame.setState(Frame.ICONIFIED);
			this.frame.setState(Frame.NORMAL);
			this.frame.requestFocus();
		}
	}

	public boolean isDialogVisible() {
		// Reports the visibility of whichever window was created, dialog or frame.
		return window.isVisible();
	}

	private void addListeners() {

		// Each listener is handed this object; these calls need createComponents to have run,
		// since the widgets are null before it.
		this.descriptionArea.addKeyListener(new TextFieldKeyListener(this));

		this.reportButton.addActionListener(new ReportBugListener(this));

		this.closeButton.addActionListener(new DialogCloseListener(this));
	}

	private void layoutFrame() {

		layoutMessagePanel();

		layoutForm();

		layoutButtons();

		// lay out content panel

		GridBagConstraints c = new GridBagConstraints();

		// The three panels are stacked in one column, each row spanning the full width with
		// 10-pixel insets on every side.
		c.gridx = 0;
		c.gridy = 0;

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0d;
		c.weighty = 0.0d;

		c.insets.set(10, 10, 10, 10);

		c.gridwidth = GridBagConstraints.REMAINDER;
		this.contentPanel.add(this.messagePanel, c);

		c.weightx = 1.0d;
		// Only the form row takes vertical weight, so extra height goes to the form while the
		// message and buttons keep their preferred height.
		c.weighty = 1.0d;
		c.gridy++;
		this.contentPanel.add(this.formPanel, c);

		c.weighty = 0.0d;
		c.gridy++;
		this.contentPanel.add(this.buttonPanel, c);
	}

	private void layoutMessagePanel() {

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;

		c.gridx = 0;
		c.gridy = 0;

		c.weightx = 1.0d;
		c.weighty = 1.0d;

		c.gridwidth = GridBagConstraints.REMAINDER;
		// The editor fills the whole message panel in both directions.
		c.gridheight = GridBagConstraints.REMAINDER;

		this.messagePanel.add(this.messageEditor, c);
	}

	private void layoutButtons() {

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;

		c.gridx = 0;
		c.gridy = 0;

		// Report and Close sit side by side in one centred row, with 4 pixels of space around
		// each.
		c.insets.set(4, 4, 4, 4);

		this.buttonPanel.add(this.reportButton, c);
		c.gridx++;
		this.buttonPanel.add(this.closeButton, c);
	}

	private void layoutForm() {

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;

		c.gridx = 0;
		c.gridy = 0;
		this.formPanel.add(this.emailLabel, c);

		// NONE keeps the email field at its preferred 18-column width instead of stretching to the
		// wider column.
		c.fill = GridBagConstraints.NONE;
		c.gridy++;
		c.weightx = 0.0d;
		this.formPanel.add(this.emailField, c);

		c.fill = GridBagConstraints.BOTH;
		c.gridy++;
		// An empty panel forms a spacer row between the email field and the description label.
		this.formPanel.add(new JPanel(), c);

		c.weightx = 0.0d;
		c.gridy++;
		this.formPanel.add(this.descriptionLabel, c);

		// Only the description scroll pane has weight, so it absorbs all the extra width and
		// height given to the form panel.
		c.weightx = 1.0d;
		c.weighty = 1.0d;
		c.gridy++;
		this.formPanel.add(this.descriptionScroll, c);
	}

	private void createComponents(boolean isOutOfMemoryError) {
		// The content panel goes into whichever window the constructor created, so that window
		// must already exist.
		this.contentPanel = new JPanel(new GridBagLayout());

		if (this.dialog != null) {
			this.dialog.getContentPane().add(this.contentPanel);
		} else if (this.frame != null) {
			this.frame.getContentPane().add(this.contentPanel);
		}

		this.messagePanel = new JPanel(new GridBagLayout());

		this.messageEditor = new JEditorPane("text/html", "");
		this.messageEditor.setEditable(false);
		// Matching the panel background makes the read-only HTML editor look like a plain label.
		this.messageEditor.setBackground(this.messagePanel.getBackground());

		String defaultCrashMessage = "<html><body>Altitude has closed unexpectedly.<br>"
				+ "Please give a brief description of what was happening when Altitude crashed.</body></html>";
		String crashMessage = defaultCrashMessage;
		if (isOutOfMemoryError) {
			crashMessage = "<html><body>Not enough memory to run Altitude.<br>"
					+ "Please close other applications and try again.</body></html>";
		}

		this.messageEditor.setText(crashMessage);

		this.formPanel = new JPanel(new GridBagLayout());

		this.emailLabel = new JLabel("Email address (optional):");
		// The same tooltip text is shown over both the label and the field.
		String tooltipText = "If we require additional information we will contact you at this email address.";
		this.emailLabel.setToolTipText(tooltipText);
		this.emailField = new JTextField();
		this.emailField.setToolTipText(tooltipText);
		this.emailField.setColumns(18);

		this.descriptionLabel = new JLabel("Description of problem:");

		this.descriptionArea = new JTextArea();

		this.descriptionArea.setRows(4);
		this.descriptionArea.setColumns(35);
		this.descriptionArea.setWrapStyleWord(true);
		this.descriptionArea.setLineWrap(true);
		// Lines wrap at word boundaries, so only a vertical scrollbar ever appears; the area asks
		// for 4 rows by 35 columns.
		this.descriptionScroll = new JScrollPane(this.descriptionArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		this.buttonPanel = new JPanel(new GridBagLayout());

		this.reportButton = new JButton("Report");
		// The Report button starts out disabled.
		this.reportButton.setEnabled(false);
		this.closeButton = new JButton("Close");
		// The mnemonic lets the C key, together with the platform's mnemonic modifier, press
		// Close.
		this.closeButton.setMnemonic('c');
	}

}
