package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Button handler that creates a new server config or loads the selected one from the servers
 * directory.
 */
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
			// The "New Server Config" entry is a sentinel in the list and has no matching file.
			if( this.panel.configList.getSelection().equals( "New Server Config" ) )
			{
				this.panel.createConfig();
			}
			else
			{
				final File file = new File( "servers/" + this.panel.configList.getSelection().toString() );
				try
				{
					this.panel.config = 
						(Settings)XmlUtils.loadObject( file, 
							this.panel.serializer );
				}
				catch( final IOException iexception )
				{
					// On a read error the current config and editor are left as they were and an
					// error dialog is shown.
					GameHost.log.error( iexception, iexception );
					this.panel.dialogs.show( this.panel.frame,
						"Failed to load config file " + file + ". " + iexception.getMessage(),
						"Error loading config", MessageLevel.ERROR );
					return;
				}
				
				// Runs only after a successful load, so the editor, title and controls always
				// reflect the config just loaded.
				this.panel.editor.setConfig( this.panel.config );
				this.panel.titleLabel.setText( this.panel.configList.getSelection().toString() );
				this.panel.updateControls();
				this.panel.refresh();
			}
		}
	}
}
