/*
 * Acts on a button click in one of two ways. When the selector shows the "New Server Config"
 * entry, it generates a new config. Otherwise it loads the named XML file from the servers folder
 * into the panel, saves it to the server list, names the config field after it, and refreshes and
 * applies it. A load failure is logged and shown in an error dialog, and then nothing else
 * changes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class ServerConfigButtonHandler
	implements
		ActionEventListener
{
	final GameHost panel;

	ServerConfigButtonHandler( GameHost servergui )
	{
		panel = servergui;
	}

	public void handle( ActionInfo _evt )
	{
		if( _evt.getAction() == UiEventType.BUTTON_CLICKED )
		{
			if( this.panel.mapSelector.getSelectedItem().equals( "New Server Config" ) )
			{
				this.panel.generateConfig();
			}
			else
			{
				final File file = new File( "servers/" + this.panel.mapSelector.getSelectedItem().toString() );
				try
				{
					if (false) throw new IOException(); // the call below throws it undeclared
					this.panel.server = 
						(Settings)XmlUtils.loadObject( file, 
							this.panel.threadRunner );
				}
				catch( final IOException iexception )
				{
					GameHost.LOG.error( iexception, iexception );
					this.panel.progress.show( this.panel.window,
						"Failed to load config file " + file + ". " + iexception.getMessage(),
						"Error loading config", MessageLevel.ERROR );
					return;
				}
				
				this.panel.serverList.saveSettings( this.panel.server );
				this.panel.configNameField.setText( this.panel.mapSelector.getSelectedItem().toString() );
				this.panel.refreshFields();
				this.panel.applyConfig();
			}
		}
	}
}
