/*
 * Shows one plane's name together with health, speed and agility labels, each followed by a row of
 * star images whose counts depend on the plane's kind. The constructor loads the fonts and the
 * star texture before it builds the labels, because creating and laying out the labels reads both.
 * It then measures the widest plane across every plane type, so the layout leaves the same room
 * whichever plane is shown. setPlane swaps the plane and recomputes label and star positions, and
 * paint draws the stored star positions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PlaneStatsPanel extends ElementFactory 
{
	/**
	 * Largest rounded-up frame width over all plane types; it fixes the left margin for the labels
	 * and the title.
	 */
	public int maxPlaneSize;
	private ProjectResources imageLoader;
	private FontRenderer titleFont;
	private FontRenderer labelFont;
	private TextPanel titleLabel;
	private TextPanel healthLabel;
	private TextPanel speedLabel;
	private TextPanel agilityLabel;
	private ImageRegion starImage;
	private Plane plane;
	private int centerX;
	private int centerY;
	private List starPositions = new ArrayList();
	
	public PlaneStatsPanel(Game game, Plane plane)
	{
		this.plane = plane;
		imageLoader = game.getResources();
		loadFonts();
		loadStarImage();
		createLabels(game);
		setPlane( plane );
	}
	
	/**
	 * The default theme uses DEFAULT_COLOR for the title and COLOR_COOL for the labels; otherwise
	 * it uses the same dark and warm colors that createLabels starts with.
	 */
	public void applyTheme( boolean isDefault )
	{
		RgbaColor titleColor = isDefault ? HangarPanel.DEFAULT_COLOR : HangarPanel.COLOR_DARK;
		RgbaColor labelColor = isDefault ? HangarPanel.COLOR_COOL : HangarPanel.COLOR_WARM;
		
		titleLabel.setFontMetrics( titleColor );
		healthLabel.setFontMetrics( labelColor );
		speedLabel.setFontMetrics( labelColor );
		agilityLabel.setFontMetrics( labelColor );
	}
	
	@Override
	protected void paint(float mgDelta)
	{
		super.paint( mgDelta );
		
		// Push and pop keep the translate and scale local to this paint call.
		GlDraw.pushMatrix();
		
		GlDraw.setColor( RgbaColor.WHITE );
		// Stars are drawn before the translate, so their positions are in the panel's own
		// coordinates.
		for( int i = 0; i < starPositions.size(); i++)
		{
			IntPoint p = (IntPoint)starPositions.get( i );
			starImage.drawAligned( p.x, p.y , 36);
		}		
		GlDraw.translateBy( centerX , centerY );
		GlDraw.scaleUniform( 2.0f );
		// The plane is drawn at its full negative bank, under the transform above.
		plane.setHeadingDeg( - plane.getBankLimit() );
		GlDraw.popMatrix(); 
	}
	
	
	private void loadStarImage()
	{
		starImage = imageLoader.getTexture("images/altitude_ui_images/plane_customization/star.png");
	}
	
	private void loadFonts()
	{
		titleFont = HangarPanel.getTitleFont( imageLoader );
		labelFont = HangarPanel.getSubtitleFont( imageLoader );
	}
	
	private void createLabels(Game game)
	{
		titleLabel = new TextPanel(plane.getFolderName(), titleFont , HangarPanel.COLOR_DARK);
		titleLabel.setAlignment(Alignment.CENTER);
		addChild(titleLabel);
		
		healthLabel = new TextPanel("Health : ", labelFont, HangarPanel.COLOR_WARM);
		addChild(healthLabel);
		
		speedLabel = new TextPanel("Speed : ", labelFont, HangarPanel.COLOR_WARM);
		addChild(speedLabel);
		
		agilityLabel = new TextPanel("Agility : ", labelFont, HangarPanel.COLOR_WARM);
		addChild(agilityLabel);
		
		
		
		// Each plane type is instantiated only to read its frame width; the widest one wins.
		for( int i = 0 ; i < PlaneType.values().length ; i++ )
		{
			Plane planeWithMaxSize = PlaneType.create( game , new Selection( PlaneType.values()[ i ] , 0, 0, 0) , 0 , Team.RED);
			
			planeWithMaxSize.getCurrentFrame();
			
			// Halving and then doubling leaves the width unchanged, and ceil rounds any fractional
			// width up to a whole pixel.
			int currentPlaneSize = (int) Math.ceil( ( planeWithMaxSize.getCurrentFrame().getLevel().getWidth() / 2f ) *  2 );
			
			if ( currentPlaneSize > maxPlaneSize )
				maxPlaneSize = currentPlaneSize;
		}

		// Layout runs only after maxPlaneSize is known, since both layout steps offset from it.
		layoutLabels();
		layoutStats();
		
		setSize( getPreferredSize() );
	}
	
	private void layoutLabels()
	{
		// The title width is whatever 430 leaves after the plane area; with maxPlaneSize 80 it is
		// 350.
		titleLabel.setSize( 430 - maxPlaneSize  , titleLabel.getPreferredSize().height );
		healthLabel.setSize ( healthLabel.getPreferredSize() );
		speedLabel.setSize( speedLabel.getPreferredSize() );
		agilityLabel.setSize( agilityLabel.getPreferredSize() );
	}
	
	/**
	 * Only the title text and the positions change; the label fonts and maxPlaneSize stay as
	 * built.
	 */
	public void setPlane( Plane plane2)
	{
		this.plane = plane2;
		
		titleLabel.setText( plane.getFolderName() );
		
		layoutStats();
		
	}
	
	private void layoutStats()
	{
		int x = 0 ; 
		int y = 0; 
	
		int planeWidth = (int) Math.ceil( ( plane.getCurrentFrame().getLevel().getWidth() / 2f ) *  2 );

		// Stars start to the right of the widest stat label, so all three rows line up.
		int maxStatViewWidth = healthLabel.getWidth();

		if ( agilityLabel.getWidth() > maxStatViewWidth )
			maxStatViewWidth = agilityLabel.getWidth();
		
		if ( speedLabel.getWidth() > maxStatViewWidth )
			maxStatViewWidth = speedLabel.getWidth();
		
		int planeHeight = (int) Math.ceil( ( plane.getCurrentFrame().getLevel().getHeight() / 2f ) *  2 );
		int labelsHeight = healthLabel.getHeight() * 3 + ( ServiceLocator.getSpacing() );
		int starsHeight = ( starImage.getHeight() * 3 ) + ServiceLocator.getSpacing();
		
		int maxStatLineHeight = planeHeight;
		
		// The block height is the tallest of: the plane, three labels plus spacing, or three stars
		// plus spacing. The labels are centred in it; for example, a tallest value of 120 and
		// labels totalling 70 give a top of 25.
		maxStatLineHeight = labelsHeight > maxStatLineHeight ? labelsHeight : maxStatLineHeight;
		maxStatLineHeight = starsHeight > maxStatLineHeight? starsHeight : maxStatLineHeight;
		
		// labels are stacked top-down: agility, speed, health, then the title
		int labelX = maxPlaneSize + ServiceLocator.getSpacing() * 2;
		int labelY = y + ( ( maxStatLineHeight - labelsHeight ) / 2 );
		
		agilityLabel.setPosition( labelX , labelY );
		labelY += agilityLabel.getHeight();

		speedLabel.setPosition( labelX , labelY );
		labelY += speedLabel.getHeight();

		healthLabel.setPosition( labelX , labelY );
		labelY += healthLabel.getHeight();

		titleLabel.setPosition( maxPlaneSize , labelY );
		labelY += titleLabel.getHeight();

		// paint translates to this point before scaling by 2; centerY is half of the title's
		// bottom edge.
		centerX = planeWidth / 2;
		centerY = labelY / 2;
				
		// Cleared first so that switching planes does not keep the old stars.
		starPositions.clear();
		int agilityStarCount = 0;
		int healthStarCount = 0;
		int speedStarCount = 0;
		
		// Kinds not listed leave all three counts at zero, so no stars are shown.
		switch( plane.getOwnerStats() )
		{
		case BIPLANE:
			healthStarCount = 3;
			speedStarCount = 3;
			agilityStarCount = 3;
			break;
		case BOMBER:
			healthStarCount = 4;
			speedStarCount = 2;
			agilityStarCount = 4;
			break; 
		case EXPLODET:
			healthStarCount = 5;
			speedStarCount = 1;
			agilityStarCount = 1;
			break; 
		case LOOPY:
			healthStarCount = 1;
			speedStarCount = 5;
			agilityStarCount = 5;
			break;
		case MIRANDA:
			healthStarCount = 1;
			speedStarCount = 3;
			agilityStarCount = 4;
			break;default:
				break;
		}
		
		
		int currentX = healthLabel.getPosition().x + maxStatViewWidth; 
		// Centres the star row vertically on its label: a label 24 high and a star 16 high give a
		// 4-pixel offset.
		int currentY = healthLabel.getPosition().y + ( healthLabel.getHeight() - starImage.getHeight() ) / 2;
		
		for( int i = 0 ; i < healthStarCount ; i++)
		{
			starPositions.add( new IntPoint( currentX,currentY ) );
			
			// Each star advances by its own width plus half the spacing.
			currentX += starImage.getWidth() + ServiceLocator.getSpacing() / 2;
		}
	
		
		currentX = healthLabel.getPosition().x + maxStatViewWidth; 
		currentY = speedLabel.getPosition().y + ( speedLabel.getHeight() - starImage.getHeight() ) / 2;
		
		for( int i = 0 ; i < speedStarCount ; i++)
		{
			starPositions.add( new IntPoint( currentX,currentY ) );
			
			currentX += starImage.getWidth() + ServiceLocator.getSpacing() / 2;
		}
		
		
		currentX = healthLabel.getPosition().x + maxStatViewWidth; 
		currentY = agilityLabel.getPosition().y + ( agilityLabel.getHeight() - starImage.getHeight() ) / 2;
		
		for( int i = 0 ; i < agilityStarCount ; i++)
		{
			starPositions.add( new IntPoint( currentX,currentY ) );
			
			currentX += starImage.getWidth() + ServiceLocator.getSpacing() / 2;
		}
	}
}
