/*
 * Shows an end-of-battle panel for 30 seconds: a tie message when no map base is given, otherwise
 * a copy of the winning base with a health bar and a "Wins" title in its team's highlight color.
 * The constructor prepares the copy and bar once, and renderFrame draws them each frame inside a
 * 450×310 area placed at (80, 410).
 */
package unnamed;

public class BattleResultPanel extends AnimatedEffect
{
	private FontRenderer label;
	private ProgressBarWidget healthBorder;
	private boolean tie;
	private MapBase mapView;
	
	public BattleResultPanel( Game game, MapBase mapView )
	{		
		super(TimeUnits.framesFromSeconds( 30 ));
		
		this.label = game.getResources().loadData( FontType.TITLE );
		
		if( mapView == null )
		{
			this.tie = true;
		}
		else
		{
			// The base is copied through XML serialization; the copy then gets the source health
			// and a placement reset to scale 1 with no rotation.
			this.mapView = (MapBase)XmlUtils.copyObject( mapView, new BaseSerializer( game.getResources(),  game.getClientState().getLevel().getLookup() ) );
		
			this.mapView.setHealth( mapView.getHealth() );
		
			Transform newXform = new Transform( mapView.getPlacement() );

			newXform.scale = 1.0f;
			newXform.rotate = 0.0f;

			this.mapView.setPlacement( newXform );
		
			this.healthBorder = new ProgressBarWidget( game.getResources(), 0.0f, "map/base/health_border/", RgbaColor.GREEN, false );

			healthBorder.setVisible( false );

			healthBorder.setSize( 225, 24 );

			// The fill fraction is health over max health, so 150 of 200 gives 0.75.
			healthBorder.setValue( ((float)mapView.getHealth())/((float)mapView.getMaxHealth()) );
		}
	}

	
	public Team getWinner()
	{
		// A tie reports SPECTATOR; otherwise the winner is the copied base's getBody2 team.
		return ( tie ? Team.SPECTATOR : mapView.getBody2() );
	}
	
	
	@Override
	public void renderFrame(float elapsedMs)
	{		
		if (Colors.debugMode)
		{
			GlDraw.setColor( RgbaColor.GREEN );
			GlDraw.outlineRect( 80, 410, 450, 310 );
		}
		
		GlDraw.pushMatrix();

		GlDraw.translateBy( 80, 410 );

		if( tie )
		{
			GlDraw.setColor( RgbaColor.WHITE );
			
			this.label.draw( "Mutual Annihilation", 225, 310, 17);
			
			this.label.draw( "Tie!", 225, 210, 17);
		}
		else
		{
			GlDraw.pushMatrix();
			
			GlDraw.translateBy( 220, 150 );
			
			mapView.drawBack();
			mapView.drawFront();			
			
			GlDraw.popMatrix();
	
			// Centers the bar across the 450-wide area: (450 − 225) / 2 puts a 225-wide bar about
			// 112 units in.
			healthBorder.setPosition( ( 450 - healthBorder.getSize().width) / 2, 0 );
			
			healthBorder.render( elapsedMs );
			
			GlDraw.setColor( mapView.getBody2().getHighlightColor() );

			this.label.draw( mapView.getBody2().getLabel() + " Wins", 225, 310, 17);
		}
		
		GlDraw.popMatrix();
	}
}
