package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a server of the configurator's list as its name and port, e.g. "My Server (27276)".
 */
class ServerCellRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// value must be a non-null Settings, or this throws.
		Settings server = (Settings) value;
		String text = server.getServerName() + " (" + server.getPort() + ")";
		// The text goes to the default renderer, which keeps the selection and focus colours.
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
