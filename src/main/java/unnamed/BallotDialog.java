/*
 * Shows a vote as one markup text panel inside a key-handling window with a translucent themed
 * background. setBallot builds a colored question line and a colored footer line from a
 * StringIntegerLists. setChoices replaces the options and zeroes their counts, and addVote
 * increments one count. Each of these ends in rebuildText, which composes the text, fixes the
 * panel width and resizes the window to its preferred size. Choice and ballot strings are resolved
 * through ServiceLocator's settings before display.
 */
package unnamed;

import java.awt.Dimension;

public class BallotDialog
{
	/** Highlighted text inside ballot. */
	public static final RgbaColor HIGHLIGHT_COLOR = new RgbaColor( 0.87f, 0.87f, 0.87f );
	
	/** Default text color in a ballot. */
	public static final RgbaColor NORMAL_COLOR = Colors.accentColor;
	
	static final RgbaColor BLANK_COLOR = RgbaColor.GREEN;
	
	private UiWindow panel;
	private ElementFactory layout;
	private TextPanel textArea;
	private String questionText;
	private String choiceFooterText;
	
	/**
	 * choices, choiceVotes and choiceColors are parallel arrays that setChoices rebuilds together.
	 * choices starts empty, so rebuildText can run while choiceColors is still null.
	 */
	String[] choices = new String[0];
	RgbaColor[] choiceColors;
	int[] choiceVotes = new int[0];
	/**
	 * During rebuildText the choice at this index is drawn in HIGHLIGHT_COLOR. Afterwards it holds
	 * the number printed before "Close".
	 */
	int selectedIndex;
	Command castBallotWidget;
	
	ThemedPanel backgroundPanel;
	
	public BallotDialog( VoteManager voteManager, ProjectResources resources )
	{
		this.castBallotWidget = voteManager.findCommand( "castBallot" );
		// Key events passed to setRenderable are dispatched to this panel, which is given this
		// dialog.
		this.panel = new NumberKeyHandler( this, null );
		this.panel.setFocusable( false );
		this.panel.setDragEnabled( false );
		this.panel.setRegistered( true );
		
		this.layout = new ElementFactory();
		this.panel.addChild( this.layout );
		
		this.backgroundPanel = new ThemedPanel( resources );
		// Must come after backgroundPanel is created, because setBackgroundAlpha reads its frame
		// color.
		this.setBackgroundAlpha( 0.2f );
		this.layout.setStyle(
			this.backgroundPanel.getFrame(),
			this.backgroundPanel.getHighlight() );
		
		// Add text area -- positions are default
		this.textArea = new TextPanel( "", resources.loadData( FontType.TEXT ), BallotDialog.NORMAL_COLOR );
		this.layout.addChild( this.textArea );
	}
	
	public void setBackgroundAlpha( float value )
	{
		// Keeps the frame's RGB and replaces only its alpha. The highlight fills become white with
		// the same alpha, e.g. value 0.2 gives RGBA (1, 1, 1, 0.2).
		RgbaColor solidColor = this.backgroundPanel.getFrame().getPadding();
		RgbaColor translucentColor = new RgbaColor( solidColor.red, solidColor.green, solidColor.blue, value );
		this.backgroundPanel.getFrame().setPadding( translucentColor );
		this.backgroundPanel.getHighlight().setAllFills( new RgbaColor( 1.0f, 1.0f, 1.0f, value ) );
	}
	
	public void setRenderable( KeyboardEvent keyEvent )
	{
		this.panel.dispatchEvent( keyEvent );
	}
	
	public void setBounds( int width, int height )
	{
		// Sizes cascade inward: the window size sets the layout to the client size, and the
		// layout's content size sets the text area.
		this.panel.setSize( width, height );
		
		Dimension clientSize = this.panel.getClientSize();
		this.layout.setSize( clientSize );
		
		Dimension contentSize = this.layout.getContentSize();
		this.textArea.setSize( contentSize );
	}
	
	void rebuildText()
	{
		this.textArea.setSize( 0, 0 );
		
		StringBuilder textBuilder = new StringBuilder();
		textBuilder.append( this.questionText ).append( "\n\n" );
		// Each line has its number in highlight or normal color, the choice text in its own color,
		// then the vote count in highlight color, e.g. "2: Yes (3)".
		for( int i = 0; i < this.choices.length; i++ )
		{
			if( i == this.selectedIndex )
				textBuilder.append( MarkupParser.colorTag( BallotDialog.HIGHLIGHT_COLOR ) );
			else
				textBuilder.append( MarkupParser.colorTag( BallotDialog.NORMAL_COLOR ) );
			
			//numbers
			textBuilder.append( i + 1 ).append( ": " );
			
			//text
			textBuilder.append( MarkupParser.colorTag( this.choiceColors[ i ] ) );
			String translatedText = ServiceLocator.getSettings().resolve( this.choices[ i ] );
			textBuilder.append( translatedText );
			
			textBuilder.append( MarkupParser.colorTag( BallotDialog.HIGHLIGHT_COLOR ) );
			textBuilder.append( " (" ).append( this.choiceVotes[ i ] ).append( ")" ).append( "\n" );
		}
		
		// The Close entry is numbered choices.length + 3, capped at 10. Four choices give 7; eight
		// choices give 11, which becomes 10.
		this.selectedIndex = this.choices.length + 3;
		if( this.selectedIndex > 10 )
			this.selectedIndex = 10;
		
		textBuilder.append( this.selectedIndex ).append( ": Close" );
		
		textBuilder.append( "\n\n" );
		textBuilder.append( MarkupParser.colorTag( BallotDialog.HIGHLIGHT_COLOR ) );
		textBuilder.append( this.choiceFooterText );
		
		// The text width is capped at 256 pixels before the text is set, so long lines wrap within
		// that width.
		int usableWidth = this.getPreferredSize().width;
		
		//reset to default width if size is too big
		if( usableWidth > 256 )
			usableWidth = 256;
		
		this.textArea.setSize( usableWidth, 1 );
		this.textArea.setText( textBuilder.toString(), false );
		// Goes through setSize and then setBounds, so the layout and text area are resized along
		// with the window.
		this.setSize( this.getPreferredSize() );
	}
	
	public Dimension getPreferredSize()
	{
		return this.panel.getPreferredSize();
	}
	
	public boolean isReady()
	{
		return this.panel.isVisible();
	}
	
	public void setVisible( boolean value )
	{
		this.panel.setVisible( value );
		// Every show or hide resets the background alpha to 0.2.
		this.setBackgroundAlpha( 0.2f );
	}
	
	public void setPosition( int x, int y )
	{
		this.panel.setPosition( x, y );
	}
	
	public final void setSize( Dimension dimension )
	{
		this.setBounds( dimension.width, dimension.height );
	}
	
	public void setBallot( StringIntegerLists ballot )
	{
		this.buildQuestionText( ballot );
		this.buildChoiceText( ballot );
		this.rebuildText();
	}
	
	private void buildChoiceText( StringIntegerLists ballot )
	{
		StringBuilder builder = new StringBuilder();
		int length = 0;
		// Each extra name gets a color tag from the matching extra value. The visible text is
		// capped at 65 characters in total: with length 60, a 10-character name is cut to 5. Once
		// the cap is reached, later names add only their color tags.
		for( int i = 0; i < ballot.getExtraNames().size(); i++ )
		{
			String choiceText = ( ServiceLocator.getSettings().resolve( (String) ballot.getExtraNames().get( i ) ) );
			if( length + choiceText.length() > 65 )
				choiceText = choiceText.substring( 0, 65 - length );
			
			//if no color, then default
			RgbaColor color;
			Integer encodedColor = (Integer) ballot.getExtraValues().get( i );
			// A null or zero color value selects NORMAL_COLOR; any other int is passed to the
			// RgbaColor constructor.
			if( encodedColor == null || encodedColor.intValue() == 0 )
				color = BallotDialog.NORMAL_COLOR;
			else
				color = new RgbaColor( encodedColor.intValue() );
			builder.append( MarkupParser.colorTag( color ) );
			builder.append( choiceText );
			length += choiceText.length();
			
			//build a maximum of 65 characters for choices
			if( length > 65 )
				break;
		}
		
		this.choiceFooterText = builder.toString();
	}
	
	private void buildQuestionText( StringIntegerLists ballot )
	{
		int length = 0;
		StringBuilder builder = new StringBuilder();
		for( int i = 0; i < ballot.getNames().size(); i++ )
		{
			String choiceText = ServiceLocator.getSettings().resolve( (String) ballot.getNames().get( i ) );
			if( length + choiceText.length() > 65 )
				choiceText = choiceText.substring( 0, 65 - length );
			
			//if no color, then use default
			RgbaColor color;
			Integer encodedColor = (Integer) ballot.getValues().get( i );
			if( encodedColor == null || encodedColor.intValue() == 0 )
				color = BallotDialog.NORMAL_COLOR;
			else
				color = new RgbaColor( encodedColor.intValue() );
			builder.append( MarkupParser.colorTag( color ) );
			builder.append( choiceText );
			length += choiceText.length();
			
			//build a maximum of 65 characters for question
			if( length > 65 )
				break;
		}
		// The question always ends with "?", even when it was cut at 65 characters.
		builder.append( "?" );
		this.questionText = builder.toString();
	}
	
	public String[] getChoices()
	{
		return this.choices;
	}
	
	public void setChoices( String[] choices )
	{
		this.choices = choices;
		// Replacing the choices discards all earlier counts and custom colors.
		this.choiceVotes = new int[ this.choices.length ];
		this.choiceColors = new RgbaColor[ this.choices.length ];
		for( int i = 0; i < this.choiceColors.length; i++ )
		{
			this.choiceColors[ i ] = BallotDialog.NORMAL_COLOR;
		}
		this.rebuildText();
	}
	
	public boolean isOwnPanel( UiWindow panel )
	{
		return this.panel.equals( panel );
	}
	
	public void addVote( int index )
	{
		// Out-of-range indices are ignored without rebuilding the text.
		if( index < 0 || index >= this.choiceVotes.length )
			return;
		
		this.choiceVotes[ index ]++;
		this.rebuildText();
	}
}
