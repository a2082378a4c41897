/*
 * Swing form for one server's Settings: the constructor lays out a two-column grid, addListener
 * loads a Settings object into the widgets and removeListener writes the widgets back into it.
 * Labels and widgets pair by row index, because each addRow call advances the shared row counter,
 * so both sequences must stay in the same order. Several widgets carry values whose setter names
 * differ from the field names: cameraViewScale holds the ping limit, udpUploadRate the respawn
 * delay, mapList the welcome message and adminList the map list.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ServerConfigPanel implements PanelProvider { 

	private JPanel panel;

	/**
	 * Ranged fields, with bounds fixed in buildPanel; for example port accepts 0 to 65535.
	 */
	private RangedIntField port;
	private RangedIntField maxPlayers;
	private RangedIntField minPlayerLevel;
	private RangedIntField maxPlayerLevel;
	private RangedIntField cameraViewScale;
	private RangedIntField udpUploadRate;
	private RangedIntField maxPing;

	private JTextField serverName;
	private JCheckBox hardcore;
	private JCheckBox autoBalanceTeams;
	private JCheckBox preventTeamSwitching;
	private JTextField secretCode;
	private JCheckBox lanServer;
	private JTextField mapList;
	private Model adminList;
	private ListEditorPanel mapRotation;
	private JCheckBox rconEnabled;
	private JTextField rconPassword;
	private UuidListPanel adminUuids;

	/**
	 * Builds all widgets eagerly, so both copy methods can be used right after construction.
	 */
	public ServerConfigPanel() {
		buildPanel();
	}

	/**
	 * Writes every widget into settings, one setter per widget, nineteen in all.
	 */
	public void removeListener(Settings settings) {
		settings.setServerName( serverName.getText() );
		settings.setPort( port.getValue() );
		settings.setMaxPlayers( maxPlayers.getValue() );
		settings.setDefaultLimits( hardcore.isSelected() );
		settings.setAutoBalanceTeams( autoBalanceTeams.isSelected());
		settings.setPreventTeamSwitching(preventTeamSwitching.isSelected());
		settings.setSecretCode( secretCode.getText() );
		settings.setMinLevel( minPlayerLevel.getValue() );
		settings.setMaxLevel( maxPlayerLevel.getValue() );
		settings.setPingLimit( cameraViewScale.getValue() );
		settings.setLanServer( lanServer.isSelected() );
		// The model's items are copied to an array and wrapped by Arrays.asList, so settings get a
		// fixed-size snapshot that later list edits do not change.
		settings.setMapList( Arrays.asList( adminList.items.toArray( new String[adminList.items.size() ] ) ) );
		// The rotation is copied into a new ArrayList, so settings and the editor do not share one
		// list.
		settings.setMapRotationList( new ArrayList(mapRotation.items ) );
		settings.setRconEnabled(rconEnabled.isSelected());
		settings.setRconPassword(rconPassword.getText());
		settings.setUuids(Arrays.asList( adminUuids.uuids.toArray( new UUID[adminUuids.uuids.size() ] )));
		settings.setRespawnDelay(udpUploadRate.getValue());
		settings.setWelcomeMessage(mapList.getText());
		settings.setMaxPing(maxPing.getValue());
	}

	/**
	 * Reverse of removeListener: pushes each Settings value into its widget; numbers go in as text
	 * via String.valueOf or Integer.toString.
	 */
	public void addListener(Settings settings) {
		serverName.setText( settings.getServerName() );
		port.setText( Integer.toString( settings.getPort() ) );
		maxPlayers.setText( String.valueOf( settings.getMaxPlayers() ) );
		hardcore.setSelected( settings.isDefaultLimits() );
		autoBalanceTeams.setSelected(settings.isAutoBalanceTeams());
		preventTeamSwitching.setSelected(settings.isPreventTeamSwitching());
		secretCode.setText( String.valueOf( settings.getSecretCode() ) );
		minPlayerLevel.setText( String.valueOf( settings.getMinLevel() ) );
		maxPlayerLevel.setText( String.valueOf( settings.getMaxLevel() ) );
		cameraViewScale.setText( String.valueOf( settings.getPingLimit() ) );
		lanServer.setSelected( settings.isLanServer() );
		adminList.setItems(settings.getMapList());
		mapRotation.setItems(settings.getMapRotationList());
		rconEnabled.setSelected(settings.isRconEnabled());
		rconPassword.setText(settings.getRconPassword());
		adminUuids.setUuids(settings.getUuids());
		udpUploadRate.setText(String.valueOf(settings.getRespawnDelay()));
		mapList.setText(settings.getWelcomeMessage());
		maxPing.setText(String.valueOf(settings.getMaxPing()));
	}

	private void buildPanel() {
		panel = new JPanel( new GridBagLayout() ); 
		panel.setBorder( new TitledBorder( "Server Configuration" ) );
		GridBagConstraints constraints = new GridBagConstraints();

		// First pass fills column 1 with right-aligned labels, starting at row 1; each addRow
		// moves down one row.
		constraints.gridx = 1;
		constraints.gridy = 1; 
		constraints.anchor = GridBagConstraints.EAST;
		addRow( new JLabel( "Server name" ), constraints );
		addRow( new JLabel( "Port" ), constraints );
		addRow( new JLabel( "Max players" ), constraints );
		addRow( new JLabel( "Hardcore" ), constraints );
		addRow( new JLabel( "Auto Balance Teams" ), constraints );
		addRow( new JLabel( "Prevent Team Switching" ), constraints );
		addRow( new JLabel( "Secret code" ), constraints );
		addRow( new JLabel( "Max ping" ), constraints);
		addRow( new JLabel( "Min player level" ), constraints );
		addRow( new JLabel( "Max player level" ), constraints );
		addRow( new JLabel( "Camera view scale %" ), constraints );
		addRow( new JLabel( "LAN server" ), constraints );
		addRow( new JLabel("HTTP Map Download Source"), constraints);
		addRow( new JLabel("UDP Map Upload Rate (KB/sec)"), constraints);
		addRow( new JLabel( "Map list" ), constraints );
		addRow( new JLabel( "Map rotation" ), constraints );
		addRow( new JLabel( "RCON enabled" ), constraints );
		addRow( new JLabel( "RCON password" ), constraints );
		addRow( new JLabel( "Admins" ), constraints );

		// Second pass restarts at row 1 in column 2, left-aligned with a 10-pixel left inset,
		// filling both directions and taking the extra width.
		constraints.gridy = 1;
		constraints.gridx++;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets.set( 0, 10, 2, 2);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 10;

		serverName = (JTextField) addRow( new JTextField( 20 ), constraints);
		port = (RangedIntField) addRow( new RangedIntField( 0, 65535), constraints );
		maxPlayers = (RangedIntField) addRow( new RangedIntField( 0, 64 ), constraints );
		hardcore = (JCheckBox) addRow( new JCheckBox(), constraints );
		autoBalanceTeams = (JCheckBox) addRow( new JCheckBox(), constraints );
		preventTeamSwitching = (JCheckBox) addRow( new JCheckBox(), constraints );
		secretCode = (JTextField) addRow( new JTextField( 20 ) , constraints );
		maxPing = (RangedIntField) addRow(new RangedIntField(0, 10000), constraints);
		minPlayerLevel = (RangedIntField) addRow( new RangedIntField( 0, 10000 ), constraints );
		maxPlayerLevel = (RangedIntField) addRow( new RangedIntField( 0, 10000 ), constraints );
		cameraViewScale =(RangedIntField) addRow( new RangedIntField( 40, 300 ), constraints );
		lanServer = (JCheckBox) addRow( new JCheckBox(), constraints );
		mapList = (JTextField) addRow( new JTextField(40), constraints );
		// Upper bound is 10*1024*1024 = 10485760.
		udpUploadRate = (RangedIntField) addRow(new RangedIntField(0, 10*1024*1024), constraints);

		// Extra height goes to the weighted rows: the two list rows at 1 and the admin row at 0.5
		// split it 40%, 40% and 20%.
		constraints.weighty = 1;
		adminList = (Model) addRow( new Model(), constraints );
		// Created after the map-list model because the rotation editor is given that model.
		mapRotation = (ListEditorPanel) addRow( new ListEditorPanel( adminList ), constraints );

		
		// Reset so the RCON rows stay at their preferred height.
		constraints.weighty = 0;
		rconEnabled = (JCheckBox) addRow( new JCheckBox(), constraints );
		rconPassword = (JTextField) addRow( new JTextField(), constraints );
		constraints.weighty = .5;
		adminUuids = (UuidListPanel) addRow( new UuidListPanel(), constraints );
		constraints.weighty = 0;
	}

	/**
	 * GridBagLayout stores its own copy of the constraints on add, so advancing gridy here only
	 * moves the next row; the component is returned so callers can cast and keep it.
	 */
	private Component addRow( Component component, GridBagConstraints constraints ) {
		panel.add( component, constraints );
		constraints.gridy++;
		return component;
	}

	/**
	 * Returns the single panel built in the constructor.
	 */
	public JPanel getPanel() {
		return panel;
	} 
}
