/*
 * Keeps a host's server list and editors in step with one settings window: when the window closes,
 * or is about to, the list is refreshed from host.servers and this settings entry is removed from
 * host.editors. Other window events do nothing.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class SettingsWindowListener implements WindowListener{ 
	final ServerConfiguratorFrame host;
	private final Settings settings;

	SettingsWindowListener( ServerConfiguratorFrame host, Settings settings) {
		this.host = host;
		this.settings = settings;
	}

	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {
		host.serverList.setListData( host.servers.toArray( new Settings[ host.servers.size() ] ) );
		host.editors.remove( settings );
	}

	public void windowClosing(WindowEvent e) {
		host.serverList.setListData( host.servers.toArray( new Settings[ host.servers.size() ] ) );
		host.editors.remove( settings );
	}

	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
};
