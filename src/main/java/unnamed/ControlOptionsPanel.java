/*
 * Shows a window that lists every input action of each key binding group held by the owner list,
 * one ButtonRowPanel row per action, inside a pane that scrolls only vertically. The window nests
 * a main panel, the scroll pane and a content panel. setSize resizes them from the outside in and
 * then rebuilds the rows. setShown, refresh and close also rebuild them, so each rebuild reads the
 * groups afresh from owner.getAll().
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ControlOptionsPanel
{
	public ControlOptionsPanel( CompositeList owner, UiWindow gameX, int x, int y, int width, int height )
	{
		// The owner is assigned first because the setSize call at the end of the constructor
		// already lays out rows read from it.
		this.owner = owner;
		panel = new UiWindow( gameX, "Control Options" );
		panel.setSizePolicy( Alignment.RIGHT );
		panel.setName( "ControlOptionsUI" );
		panel.setCloseButtonVisible( false );
		mainPanel = panel.createChild( 0, 0 );
		mainPanel.setName( "ControlOptionsUI.mainPanel" );
		mainPanel.setStyle( ServiceLocator.getPanelFont(), ServiceLocator.getPanelColor() );
		mainPanel.addChild( ServiceLocator.getBorderColor(), new LayoutLevels( 1, 1, 3 ) );
		contentPanel = new ElementFactory();
		scrollPane = new ScrollPane( contentPanel, ScrollPolicy.NEVER, ScrollPolicy.ALWAYS );
		scrollPane.setClipping( true );
		scrollPane.setName( "ControlOptionsUI.mainPanel.mainScrollPane" );
		mainPanel.addChild( scrollPane );
		scrollPane.setSize( panel.getClientSize() );
		// Content width is the width the scroll pane shows, height its preferred, so only vertical
		// scrolling is needed.
		contentPanel.setSize( contentPanel.getContentSize().width, contentPanel.getPreferredSize().height );
		setPosition( x, y );
		setSize( width, height );
	}
	
	public void setShown( boolean shown )
	{
		panel.setVisible( shown );
		if( shown )
		{
			layoutEntries();
			panel.requestFocus();
		}
	}
	
	public void setPosition( int x, int y )
	{
		panel.setPosition( x, y );
	}
	
	public void setSize( int width, int height )
	{
		panel.setSize( width, height );
		// Sizes go from the outside in: each child takes the size its parent offers. The content
		// panel must have its final width before layoutEntries reads it for the row widths.
		mainPanel.setSize( panel.getClientSize() );
		scrollPane.setSize( mainPanel.getContentSize() );
		contentPanel.setSize( contentPanel.getContentSize().width, contentPanel.getPreferredSize().height );
		layoutEntries();
	}
	
	private void layoutEntries()
	{
		// Old rows are removed first, so each call rebuilds from scratch and repeated calls do not
		// duplicate rows.
		contentPanel.removeAll();
		int y = 0;
		Dimension size = contentPanel.getSize();
		List groups = owner.getAll();
		// Groups and their actions are walked last to first while y grows downward, so the last
		// group ends up on top. Within a group, its rows come first, then a separator 3 pixels
		// high, then the group name header below them.
		for( int j = groups.size() - 1; j > -1; j-- )
		{
			KeyBindingGroup group = (KeyBindingGroup)groups.get( j );
			List actions = group.getEntries();
			for( int i = actions.size() - 1; i > -1; i-- )
			{
				InputAction action = (InputAction)actions.get( i );
				ButtonRowPanel panel = new ButtonRowPanel( action, this.panel );
				// Rows are inset by one margin on the left and are that much narrower than the
				// content. For example, content 300 wide with a margin of 10 gives rows 290 wide
				// at x 10.
				panel.setSize( size.width - ServiceLocator.getMargin(), panel.getPreferredSize().height );
				panel.setPreferredSize( panel.getSize() );
				panel.setPosition( ServiceLocator.getMargin(), y );
				y += panel.getHeight();
				contentPanel.addChild( panel );
			}
			TextBox text = contentPanel.createTextBox( "", ServiceLocator.getSeparatorLayers(), 
			ServiceLocator.getSeparatorSpecs(), ServiceLocator.getMargin(), y );
			text.setSize( size.width - ServiceLocator.getMargin() * 2, 3 );
			y += text.getHeight();
			TextPanel button = contentPanel.createTextPanel( group.getName(), ServiceLocator.getHeaderFont(), 
			ServiceLocator.getHeaderColor(), 0, y );
			button.setSize( button.getPreferredSize() );
			y += button.getHeight() + ServiceLocator.getMargin();
		}
		// Push all entries down when the content is taller than needed
		int yDiff = contentPanel.getSize().height - contentPanel.getPreferredSize().height;
		if( yDiff > 0 )
		{
			for( Iterator iterator = new ArrayList( contentPanel.getChildren() ).iterator(); iterator.hasNext(); )
			{
				Widget item = (Widget)iterator.next();
				item.setPosition( item.getPosition().x, item.getPosition().y + yDiff );
			}
			return;
		}
	}
	
	public void refresh()
	{
		layoutEntries();
	}
	
	public boolean isExpanded()
	{
		return panel.isVisible();
	}
	
	public void close()
	{
		// Resets the owner list and rebuilds the rows from its new contents; the window's
		// visibility is left as it was.
		owner.reset();
		refresh();
	}
	
	public String getTitle()
	{
		return panel.getTitle();
	}
	
	private final CompositeList owner;
	private UiWindow panel;
	private ElementFactory mainPanel;
	private ScrollPane scrollPane;
	private ElementFactory contentPanel;
}
