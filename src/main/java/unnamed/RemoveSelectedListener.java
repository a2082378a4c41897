/*
 * Action handler that removes each selected entry from the owner's server collection. It then
 * hands the list a fresh Settings array, so the list shows the remaining servers.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedListener implements ActionListener
{
	final ServerConfiguratorFrame owner;

	RemoveSelectedListener(ServerConfiguratorFrame listPanel) 
	{
		this.owner = listPanel;
	}

	public void actionPerformed(ActionEvent e) 
	{
		Object[] selected = this.owner.serverList.getSelectedValues();

		for(int i = 0; i < selected.length; i++)
		{
			this.owner.servers.remove(selected[i]);
		}	

		this.owner.serverList.setListData(this.owner.servers.toArray(new Settings[this.owner.servers.size()]));

	}
}
