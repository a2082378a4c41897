/*
 * Duplicates the last selected server entry by writing it to XML in memory and reading it back,
 * which yields a separate Settings object rather than a shared reference. The copy goes to the end
 * of the frame's shared servers list, and the list view is rebuilt with the original's index
 * selected again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class CopyServerAction implements ActionListener {
	final ServerConfiguratorFrame owner;
	
	CopyServerAction(ServerConfiguratorFrame parent) {
		owner = parent;
	}
	
	public void actionPerformed(ActionEvent ev) {
		copySelected();
	}
	
	/**
	 * Duplicates the selected server
	 */
	private void copySelected() {
		Object obj[] = owner.serverList.getSelectedValues();
		int ind[] = owner.serverList.getSelectedIndices();
		// If nothing is selected, the method returns before any serializing.
		if (obj.length <= 0) return;
		
		Settings orig = (Settings)obj[obj.length-1];
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		try {
			XmlUtils.writeObject(bOut, orig, DialogOwner.defaultConfig);
		} catch (Exception ex) {
			ServerConfiguratorFrame.log.error(ex, ex);
			return;
		}
		ByteArrayInputStream bIn = new ByteArrayInputStream( bOut.toByteArray() );
		Settings copy = null;
		try {
			copy = (Settings)XmlUtils.loadObject(bIn, DialogOwner.defaultConfig );
		} catch (Exception ex) {
			ServerConfiguratorFrame.log.error(ex, ex);
			return;
		}
		// Gives the copy the port that nextServerId computes, one past the last entry's port.
		copy.setPort( owner.nextServerId() );
		owner.servers.add( copy );
		owner.serverList.setListData( owner.servers.toArray(new Settings[owner.servers.size()]) );
		owner.serverList.setSelectedIndex( ind[ind.length-1] );
	}
}
