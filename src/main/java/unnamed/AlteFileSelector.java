/*
 * Listens to a file chooser and, when it enters a directory, selects that directory's matching
 * file if one exists.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

class AlteFileSelector implements PropertyChangeListener
{
	final FileChooserDialog chooser;
	
	AlteFileSelector(FileChooserDialog chooser)
	{
		this.chooser = chooser;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		// Preselect the ".alte" file named after the directory that was entered.
		if(event.getPropertyName() == "directoryChanged"){
			File currentDirectory = chooser.getCurrentDirectory();
			// For a directory named maps this builds maps/maps.alte inside it.
			File file = new File(currentDirectory, new StringBuilder(String.valueOf(currentDirectory.getName())).append(".").append("alte").toString());
			// If no such file exists, the chooser's selection is left unchanged.
			if(file.exists()){
				chooser.setSelectedFile(file);
			}
		}
	}
}
