package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedListener implements ActionListener
{
	final SettingsListPanel owner;

	RemoveSelectedListener(SettingsListPanel listPanel) 
	{
		this.owner = listPanel;
	}

	/**
	 * Removes every selected entry from the backing items, then pushes the whole remaining set
	 * back into the list widget.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		Object[] selected = this.owner.list.getSelectedValues();

		for(int i = 0; i < selected.length; i++)
		{
			this.owner.items.remove(selected[i]);
		}	

		this.owner.list.setListData(this.owner.items.toArray(new Settings[this.owner.items.size()]));

	}
}
