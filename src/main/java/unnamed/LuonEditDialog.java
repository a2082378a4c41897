/*
 * Modal dialog that edits the properties of a set of luons through a header combo, a table of
 * value editors and Apply/Cancel buttons. The constructor builds the header and button panel
 * before populateFields lays them out, since that method places both. Window closing is handed to
 * CloseGuard instead of hiding the dialog, and canClose asks what to do with unsaved edits.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class LuonEditDialog extends BaseDialog
{
	static final Logger LOGGER = Logger.getLogger( LuonEditDialog.class );
		
	Set luons;
	ComboItem selector;
	JPanel contentPanel;

	private ItemTable itemTable;
	private JPanel buttonPanel;	
	private SessionChooserPanel header;
	
	boolean applied;

	public LuonEditDialog( MapEditor editor, Set body )
	{
		super( JOptionPane.getRootFrame(), "Edit Luon" + ( body.size() > 1 ? "s" : "" ), true );
		
		// Copies the given set, so later changes to the caller's set don't affect this field.
		this.luons = new HashSet( body );
		
		contentPanel = new JPanel( new BorderLayout() );
		add( contentPanel );

		// head
		this.header = new SessionChooserPanel( LuonEditDialog.this );

		buttonPanel = createButtonPanel();

		this.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
		this.addWindowListener( new CloseGuard( LuonEditDialog.this ) );
		WindowPlacement.restore( "luon-properties", LuonEditDialog.this, new Point( 100, 100 ), getSize(), editor.getSettings() );

		// The first combo entry starts selected; getLuons returns that entry's members, not the
		// luons copy.
		selector = (ComboItem)header.combo.getItemAt( 0 );

		populateFields( body );
	}

	public boolean wasApplied()
	{
		return this.applied;
	}


	public Set getLuons()
	{
		return this.selector.getMembers();
	}

	
	@SuppressWarnings("unchecked")
	final void populateFields( Collection body )
	{
		this.itemTable = new ItemTable( this, body );

		// Clears earlier content so the layout can be rebuilt when called again with a new table.
		this.contentPanel.removeAll();
		
		
		CellConstraints cc = new CellConstraints();
		// Three columns with 4dlu margins: the header sits in the middle column, while the table
		// and buttons span all three on rows 3 and 5.
		FormLayout layout = new FormLayout(
				"4dlu, center:p:grow, 4dlu",
				"pref, 4dlu, pref, 4dlu, pref" );

		PanelBuilder builder = new PanelBuilder( layout );
		builder.setDefaultDialogBorder();

		builder.add( header, cc.xyw( 2, 1, 1 ) );
		
		builder.add( new JScrollPane( itemTable ), cc.xyw( 1,  3, 3 ) );

		builder.add( buttonPanel, cc.xyw( 1,  5, 3 ) );

		contentPanel.add( builder.getPanel() );
		
		header.combo.requestFocus(); 
		pack();
	}



	final boolean canClose()
	{
		if (this.itemTable != null)
		{
			// The first changed editor triggers the prompt; if none changed, closing is allowed.
			Iterator i = this.itemTable.getEntries().iterator();

			while (i.hasNext())
			{
				if (((MultiValueEditor)i.next()).isChanged())
				{
					return confirmDiscard();
				}
			}
		}
		return true;
	}
	
	

	private boolean confirmDiscard()
	{
		String title = this.header.combo.getSelectedItem().toString();

		int result = JOptionPane.showConfirmDialog( JOptionPane.getRootFrame(), "Properties have been modified.\n\nDo you want to keep the changes?", title, JOptionPane.YES_NO_CANCEL_OPTION );

		// Yes keeps the changes only if every field validates, No discards them and allows the
		// close, and Cancel or dismissing the prompt keeps the dialog open.
		if( result == JOptionPane.YES_OPTION )
		{
			return validateFields();
		}
		else if( result == JOptionPane.NO_OPTION)
		{
			return true;
		}

		// cancelled or closed
		return false;
	}

	

	final boolean validateFields()
	{
		List fields = this.itemTable.getEntries();

		Iterator i = fields.iterator();

		while (i.hasNext())
		{
			MultiValueEditor field = (MultiValueEditor)i.next();
			
			// On the first invalid field, an error is shown, that field takes the focus and (as the
			// failing one) is reverted, and false is returned.
			if( !field.apply() )
			{
				ErrorLog.logError( "Invalid value for field " + field.getLabel(), (Object) null );

				i = fields.iterator();

				if (i.hasNext())
				{
					field.getComponent().requestFocus();

					field.revert();

					return false;
				}

				field.getComponent().requestFocus();
			}
		}
		return true;
	}

	private JPanel createButtonPanel()
	{
		JButton applyButton = new JButton(ActionFactory.createAction("Apply", 0, 0, new ApplyEditAction( this )));
		JButton cancelButton = new JButton(ActionFactory.createAction("Cancel", 0, 0, new HideWindowTask( this )));

		// Glue before the buttons pushes Apply and Cancel to the trailing side at equal widths.
		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.setBorder(Borders.DLU4_BORDER);
		builder.addGlue();

		builder.addGriddedButtons( new JButton[]{ applyButton, cancelButton } );

		return builder.getPanel();
	}
}
