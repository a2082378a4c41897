/*
 * Loads the launcher configuration, shows a Swing window over it, copies its values into the
 * widgets, and writes widget values back into the configuration for saving. The servers list is
 * the shared model: refreshFields fills it, the new, copy and delete actions change it, and
 * saveFields hands it back to serverConfig. After each change, the JList gets a fresh array built
 * from it. Editor windows are tracked per entry in editors, so an entry never gets two editors,
 * and removing an entry also closes its editor.
 */
package unnamed;

import com.install4j.api.launcher.SplashScreen;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Swing editor for the launcher's server list, bind IP and update port, loaded from and saved to
 * ServerLauncher.launcherConfigFile.
 */
public class ServerConfiguratorFrame {
	
	final static Logger log = Logger.getLogger(ServerConfiguratorFrame.class);
	
	UpdateLocator configProvider;
	
	private ServerLauncherConfig serverConfig;
	/**
	 * Raw list that must hold only Settings, since reads cast to Settings and toArray into a
	 * Settings array would reject anything else.
	 */
	ArrayList servers;
	
	JFrame frame;
	private JPanel mainPanel;
	
	JTextField bindIpField;
	RangedIntField portField;
	JList serverList;
	
	/**
	 * Filled by openEditor. removeSettings empties it one entry at a time and disposes each
	 * removed editor's window.
	 */
	HashMap<Settings, DialogOwner> editors;
	
	public ServerConfiguratorFrame(UpdateLocator configProvider) {
		servers = new ArrayList();
		editors = new HashMap<Settings, DialogOwner>();
		
		ErrorLog.installLookAndFeel();
		
		this.configProvider = configProvider;
		
		// Order matters here. loadConfig sets serverConfig, buildWindow creates bindIpField,
		// portField and serverList, and refreshFields then reads the first and writes the others,
		// so swapping any two would hit null fields.
		loadConfig();
		buildWindow();
		refreshFields();
		
		// SplashScreen comes from the install4j launcher API. Any Throwable here is only logged as
		// a warning, so the configurator still opens if hiding fails.
		try {
			SplashScreen.hide();
		} catch (Throwable ex) {
			log.warn( "Failed to hide splash", ex );
		}
	}
	
	private void refreshFields() {
		String name = serverConfig.getName();
		// An empty name means no fixed bind address, so the field shows the placeholder instead;
		// saveFields maps the placeholder back to an empty name.
		if (name.length() == 0) {
			name = "<Auto Select>";
		}
		bindIpField.setText( name );
		portField.setText( String.valueOf(serverConfig.getPort()) );
		
		// Clearing first means repeated refreshes replace the entries instead of appending
		// duplicates.
		servers.clear();
		servers.addAll( serverConfig.getEntries() );
		serverList.setListData( servers.toArray(new Settings[servers.size()] ) );
	}
	
	void saveFields() {
		String cur = bindIpField.getText();
		// Mirrors refreshFields: field text equal to the placeholder is stored as an empty name.
		if (cur.equals("<Auto Select>")) {
			cur = "";
		}
		
		serverConfig.setName( cur );
		serverConfig.setPort( portField.getValue() );
		serverConfig.setEntries( servers );
	}
	
	void saveConfig() {
		try {
			// Writes serverConfig as it stands, so widget values not first copied in by saveFields
			// are not saved. A failure is only logged, and the caller carries on as if the save
			// had worked.
			XmlUtils.saveObject(ServerLauncher.launcherConfigFile, serverConfig, new ServerLauncherConfigSerializer(configProvider));
		}
		catch (Exception ex) {
			log.error(ex, ex);
		}
	}
	
	private void loadConfig() {
		try {
			this.serverConfig = (ServerLauncherConfig) XmlUtils.loadObject(ServerLauncher.launcherConfigFile, new ServerLauncherConfigSerializer(this.configProvider));
		}
		catch (Exception ex) {
			log.error(ex, ex);
			this.serverConfig = new ServerLauncherConfig();
		}
	}
	
	private void buildWindow() {
		frame = new JFrame("Server Configurator - Altitude");
		mainPanel = new JPanel( new GridBagLayout() );
		frame.getContentPane().add( mainPanel );
		
		// buildMenu calls setJMenuBar on frame, so it can only run after the frame is created
		// above.
		buildMenu();
		
        final JPanel filePanel = this.buildEditingPanel();
        final JPanel bindIpPanel = this.buildBindIpPanel();
        final JPanel portPanel = this.buildPortPanel();
        final JPanel buttonPanel = this.buildButtonPanel();
        final JPanel serverListPanel = this.buildServerListPanel();
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.set(2, 2, 2, 2);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        // fill 1 is GridBagConstraints.BOTH. Each panel goes one row lower as gridy increases, and
        // only the server list row gets weighty 1, so it takes any extra height.
        gbc.fill = 1;
        mainPanel.add(filePanel, gbc);
        ++gbc.gridy;
        mainPanel.add(bindIpPanel, gbc);
        ++gbc.gridy;
        mainPanel.add(portPanel, gbc);
        ++gbc.gridy;
        mainPanel.add(buttonPanel, gbc);
        ++gbc.gridy;
        gbc.weighty = 1.0;
        mainPanel.add(serverListPanel, gbc);
        // Closing the window and the File menu's exit item both go through ConfiguratorExitAction.
        frame.addWindowListener(new ConfiguratorExitAction(this));
        // 3 is JFrame.EXIT_ON_CLOSE. Closing the frame ends the JVM after the window listeners
        // have run.
        frame.setDefaultCloseOperation(3);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
	}
	
	private void buildMenu() {
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		
		fileMenu.setMnemonic('f');
		JMenuItem exitItem = new JMenuItem("Exit and save");
		exitItem.setMnemonic('x');
		fileMenu.add( exitItem );
		
		menuBar.add(fileMenu);

		frame.setJMenuBar( menuBar );
		
		exitItem.addActionListener( new ConfiguratorExitAction(this) );
	}
	
    private JPanel buildButtonPanel() {
        final JPanel mainPanel = new JPanel(new GridBagLayout());
        final JButton newButton = new JButton("New Server");
        newButton.setMnemonic('n');
        final JButton editButton = new JButton("Edit Server");
        editButton.setMnemonic('e');
        final JButton deleteButton = new JButton("Delete Server");
        deleteButton.setMnemonic('d');
        final JButton duplicateButton = new JButton("Copy Server");
        duplicateButton.setMnemonic('c');
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        // Anchor 17 is WEST. The trailing empty panel with weightx 1 takes the spare width, so the
        // buttons stay packed at the left.
        gbc.anchor = 17;
        mainPanel.add(newButton, gbc);
        ++gbc.gridx;
        mainPanel.add(editButton, gbc);
        ++gbc.gridx;
        mainPanel.add(deleteButton, gbc);
        ++gbc.gridx;
        mainPanel.add(duplicateButton, gbc);
        ++gbc.gridx;
        gbc.weightx = 1.0;
        gbc.fill = 1;
        mainPanel.add(new JPanel(), gbc);
        // Each action gets this frame so it can reach serverList, servers and the helper methods.
        newButton.addActionListener( new AddItemListener(this) );
        editButton.addActionListener( new EditServerAction(this) );
        deleteButton.addActionListener( new DeleteServerAction(this) );
        duplicateButton.addActionListener( new CopyServerAction(this) );
        return mainPanel;
    }
	
	private JPanel buildServerListPanel() {
		JPanel mainPanel = new JPanel( new GridBagLayout() );
		
		serverList = new JList();
		// With single selection, the value CopyServerAction takes as last selected is the only one
		// selected.
		serverList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		serverList.setCellRenderer( new ServerCellRenderer() );
		
		// 20 and 30 are the as-needed vertical and horizontal scrollbar policies.
		JScrollPane scroller = new JScrollPane(serverList, 20, 30);
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = 1;
        gbc.anchor = 17;
        mainPanel.add(scroller, gbc);
        
        return mainPanel;
	}
	
	private JPanel buildEditingPanel() {
		JPanel mainPanel = new JPanel( new GridBagLayout() );

		// A read-only text area is used instead of a label so the popup menu below can copy the
		// path text.
		final JTextArea editingLbl = new JTextArea("Editing " + FileUtils.getCanonicalPathSafe( ServerLauncher.launcherConfigFile ) );
		// Matching the panel background makes the read-only area look like a plain label.
		editingLbl.setBackground(mainPanel.getBackground());
		editingLbl.setEditable( false );
		
        final JPopupMenu copyMenu = new JPopupMenu();
        final JMenuItem copyTextPopup = new JMenuItem("Copy");
        copyTextPopup.addActionListener( new CopyTextAction(this, editingLbl) );
        copyMenu.add(copyTextPopup);
        editingLbl.addMouseListener(new PopupMouseAdapter(this, copyTextPopup, editingLbl, copyMenu));

        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.set(2, 2, 2, 2);
        gbc.gridx = 1;
        gbc.gridy = 1;
        mainPanel.add(editingLbl, gbc);
        ++gbc.gridx;
        gbc.weightx = 1.0;
        mainPanel.add(new JPanel(), gbc);
		return mainPanel;
	}
	
    private JPanel buildBindIpPanel() {
        final JPanel mainPanel = new JPanel(new GridBagLayout());
        final JLabel bindIpLbl = new JLabel("Bind IP");
        bindIpField = new JTextField(14);
        // Not editable by typing; the text changes only through ChangeIpAction on the Change
        // button.
        bindIpField.setEditable( false );
        final JButton changeIpButton = new JButton("Change");
        changeIpButton.addActionListener( new ChangeIpAction(this, changeIpButton) );
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.set(2, 2, 2, 2);
        gbc.gridx = 1;
        gbc.gridy = 1;
        mainPanel.add(bindIpLbl, gbc);
        ++gbc.gridx;
        mainPanel.add(bindIpField, gbc);
        ++gbc.gridx;
        mainPanel.add(changeIpButton, gbc);
        ++gbc.gridx;
        gbc.weightx = 1.0;
        mainPanel.add(new JPanel(), gbc);
        return mainPanel;
    }
    
    private JPanel buildPortPanel() {
        final JPanel mainPanel = new JPanel(new GridBagLayout());
        final JLabel updatePortLbl = new JLabel("Update UDP port");
        // Limits the update port to 1 to 65535, the range of valid UDP port numbers.
        portField = new RangedIntField(1, 65535, 5);
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.set(2, 2, 2, 2);
        gbc.gridx = 1;
        gbc.gridy = 1;
        mainPanel.add(updatePortLbl, gbc);
        ++gbc.gridx;
        mainPanel.add(portField, gbc);
        ++gbc.gridx;
        gbc.weightx = 1.0;
        mainPanel.add(new JPanel(), gbc);
        return mainPanel;
    }
    
    /**
     * Keeps at most one editor per entry, keyed by the entry itself, so lookup relies on
     * Settings equality. An existing editor is shown and focused again.
     */
    void openEditor( final Settings e ) {
    	DialogOwner ew = editors.get( e );
    	if (ew == null) {
    		// The editor is stored before the listener is attached, so a later call for the same
    		// entry finds it and shows it instead of making another.
    		DialogOwner ewin = new DialogOwner(e);
    		editors.put(e, ewin);
    		ewin.frame.addWindowListener( new SettingsWindowListener( this, e) );
    	}
    	else {
    		ew.frame.setVisible(true);
    		ew.frame.requestFocus();
    	}
    }
    
    /**
     * Selects the server in the list, showing it.
     */
    void select(Settings e) {
    	serverList.setSelectedValue(e, true);
    }

    /**
     * Drops the server from the list, closing its editor if one is open.
     */
    void removeSettings(Settings e) {
    	// Removing the editor first and disposing its window means no editor stays open for an
    	// entry that has left the list.
    	DialogOwner ew = editors.remove(e);
    	if (ew != null) {
    		ew.frame.dispose();
    	}
    	servers.remove(e);
    	// The JList holds the array it was given, so it shows the removal only after this new
    	// array is set.
    	serverList.setListData(servers.toArray(new Settings[servers.size()]));
    }

    int nextServerId() {
    	// Uses the last entry's port, not the highest. For example, with the update port at 5000
    	// and no servers, the result is 5001; if the last entry uses 27280, the result is 27281.
    	int curPort = portField.getValue() + 1;
    	if (servers.size() > 0) {
    		curPort = ( (Settings)servers.get( servers.size()-1 ) ).getPort() + 1;
    	}
    	return curPort;
    }
	
	/**
	 * Not the standard main signature, since it also takes the config provider. An
	 * OutOfMemoryError reaches CrashReportDialog with true, and any other Throwable with false,
	 * after logging.
	 */
	public static void main(UpdateLocator configProvider, String[] args) {
		try {
			new ServerConfiguratorFrame(configProvider);
		}
		catch (OutOfMemoryError ex) {
			log.error(ex, ex);
			new CrashReportDialog( null, Game.loadIconImage(), true );
		}
		catch (Throwable ex) {
			log.error(ex, ex);
			new CrashReportDialog(null, Game.loadIconImage(), false);
		}
	}
}
