/*
 * Selection listener that enables the button only while the chooser's result list has a selected
 * value, rechecked on every selection change.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionButtonToggle
	implements
		ListSelectionListener
{
	final ResourceChooserDialog owner;

	private final JButton button;

	ListSelectionButtonToggle( final ResourceChooserDialog chooser, final JButton ok )
	{
		owner = chooser;
		this.button = ok;
	}

	public void valueChanged( final ListSelectionEvent e )
	{
		button.setEnabled( owner.resultList.getSelectedValue() != null );
	}
}
