/*
 * Shows queued text messages as sliding overlay panels drawn from a fixed pool of three. enqueue
 * queues text. update returns finished panels to the pool and shows at most one queued text per
 * call. animate and updateAll move visible panels toward their targets. The incoming list holds
 * every pooled panel, while available and visible split them by use; reset disposes the pool, and
 * restart returns all panels to it and drops queued text.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationStack
{
	private static final Dimension SMALL_SIZE = new Dimension( 200, 48 ), MEDIUM_SIZE = new Dimension( 200, 66 ), LARGE_SIZE = new Dimension( 200, 84 );
	private List incoming, pending, available, visible;
	private ProjectResources page;
	public NotificationStack( ProjectResources parent )
	{
		incoming = new ArrayList();
		pending = new ArrayList();
		available = new ArrayList();
		visible = new ArrayList();
		page = parent;
		initPool();
	}
	
	private void initPool()
	{
		for( int i = 0; i < 3; i++ )
		{
			FadeOverlay panel = new FadeOverlay( page );
			panel.setSize( SMALL_SIZE );
			panel.setTextWrapping( false );
			incoming.add( panel );
			panel.setVisible( false );
			available.add( panel );
		}
	}
	
	public void enqueue( StyledText text )
	{
		if( !Colors.hideOverlay )
		pending.add( text );
	}
	
	public void update()
	{
		// After reset the pool is empty, so update does nothing from then on.
		if( incoming.size() <= 0 ) return;
		refresh();
	}
	
	private void refresh()
	{
		if( visible.size() > 0 ) removeFinished();
		if( pending.size() > 0 && available.size() > 0 ) showNext();
	}
	
	private void removeFinished()
	{
		for( int i = 0; i < visible.size(); i++ )
		{
			FadeOverlay item = (FadeOverlay)visible.get( i );
			item.update();
			// Panels that finished fading out go back to the pool. i is stepped back so the
			// element shifted into slot i is not skipped.
			if( item.getState() == PopupFadeState.AVAILABLE )
			{
				visible.remove( i );
				i--;
				available.add( item );
			}
		}
		layoutItems();
		for( int i = 0; i < visible.size(); i++ )
		{
			((FadeOverlay)visible.get( i )).updateTarget( false );
		}
	}
	
	public void animate( float stepFraction )
	{
		for( int i = 0; i < visible.size(); i++ )
		{
			((FadeOverlay)visible.get( i )).interpolate( stepFraction );
		}
	}
	
	public void updateAll()
	{
		for( int i = 0; i < visible.size(); i++ )
		{
			((FadeOverlay)visible.get( i )).snapToTarget();
		}
	}
	
	private void layoutItems()
	{
		int y = 0;
		// Walks from newest to oldest. A newest panel that is not fading out sets y to its bottom
		// edge, and each later non-fading panel is placed at y and moves y to its own bottom, so
		// they stack without gaps. Fading panels keep their place, and if the newest is fading, y
		// stays 0 and nothing moves.
		for( int i = visible.size() - 1; i >= 0; i-- )
		{
			FadeOverlay e = (FadeOverlay)visible.get( i );
			if( e.getState() != PopupFadeState.FADING_OUT && i == visible.size() - 1 )
			{
				y = e.getPosition().y + e.getHeight();
			}
			else if( y != 0 && e.getState() != PopupFadeState.FADING_OUT )
			{
				e.setPosition( e.getPosition().x, y );
				y = e.getPosition().y + e.getHeight();
			}
		}
	}
	
	private void showNext()
	{
		// Takes the last free panel and the oldest queued text, so messages show in the order they
		// were queued.
		FadeOverlay notification = (FadeOverlay)available.remove( available.size() - 1 );
		StyledText text = (StyledText)pending.remove( 0 );
		switch( text.getAlignment() )
		{
			case SMALL:
				notification.setSize( SMALL_SIZE );
				notification.setTextWrapping( false );
			break;
			case MEDIUM:
				notification.setSize( MEDIUM_SIZE );
				notification.setTextWrapping( true );
			break;
			case LARGE:
				notification.setSize( LARGE_SIZE );
				notification.setTextWrapping( true );
			break;
			// Any other alignment keeps the size and wrapping the panel last had.
			default:
		}
		int i = visible.size();
		visible.add( notification );
		// The panel starts just above the top edge. If the previous panel is still above it, the
		// new one goes higher by that amount: height 48 and previous y -30 give y -78. Its right
		// edge lands at x 1024, so a panel 200 wide sits at x 824.
		int dy = -notification.getHeight();
		if( visible.size() > 1 )
		{
			FadeOverlay previous = (FadeOverlay)visible.get( i - 1 );
			if( previous.getPosition().y < 0 )
			{
				dy += previous.getPosition().y;
			}
		}
		notification.setPosition( 1024 - notification.getWidth(), dy );
		notification.setText( text );
		notification.show();
		notification.updateTarget( true );
	}
	
	public void reset()
	{
		for( Iterator i = incoming.iterator(); i.hasNext(); )
		{
			((FadeOverlay)i.next()).dispose();
		}
		incoming.clear();
		available.clear();
		visible.clear();
		pending.clear();
	}
	
	public void restart()
	{
		pending.clear();
		available.clear();
		// Every pooled panel becomes free again, including ones that were showing, and each one is
		// reset.
		available.addAll( incoming );
		visible.clear();
		for( Iterator i = incoming.iterator(); i.hasNext(); )
		{
			((FadeOverlay)i.next()).reset();
		}
	}
	
	public boolean containsPoint( UiWindow gameX )
	{
		for( int i = 0; i < incoming.size(); i++ )
		{
			// True when any pooled panel, shown or not, is owned by the given window.
			if( ((FadeOverlay)incoming.get( i )).isOwnedBy( gameX ) ) return true;
		}
		return false;
	}
}
