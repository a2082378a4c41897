/*
 * A hoop in the world that planes fly through: its outline comes from the first frame of the left
 * hoop animation, and each attached plane is tested for collision against it. Three float timers
 * drive its life. trigger starts cooldown, during which the hoop fades in and at whose end it
 * becomes active. Passing through it calls onPassed, which deactivates it and starts resetTimer,
 * during which it spins and shrinks away. render skips drawing while the hoop is inactive with
 * both timers at zero.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public class Node extends ConcaveCollisionGrid implements NetworkObject 
{
    public Node( ExceptionSafeLookup lookup )
    {
        super( lookup.findByName( "map/hoop/left.animatedpoly" ), false );
        leftFrames = lookup.findByTag( "map/hoop/left.animatedpoly" ).getItems();
        rightFrames = lookup.findByTag( "map/hoop/right.animatedpoly" ).getItems();
        sprite = ((SettingsHolder)leftFrames.get( 0 )).getSettings();
        setTransform( new Transform() );
    }

    /**
     * The resource-only constructor leaves game null. onPassed needs game set, here or through
     * setGame, before a player-controlled plane passes, and needs its mode to be a TutorialState.
     */
    public Node( Game game )
    {
        this( game.getResources() );
        this.game = game;
    }
    
    public void setGame( Game game )
    {
        this.game = game;
        rebuildChildren();
    }

    public void setIndex( int i )
    {
        index = i;
    }

    public boolean renderChildren()
    {
        if( cooldown > 0 ) return true;
        return false;
    }

    public boolean isPassable()
    {
        return active;
    }

    public int getIndex()
    {
        return index;
    }

    @Override
    public int getCollisionFlags()
    {
        return ShapeFlags.HOOP;
    }

    @Override
    public void attach( Renderable target )
    {
        // Only an active hoop tests planes. The plane's position and velocity are copied into a
        // one-point polygon so the collide call can check the plane against the hoop outline.
        if( active && ( target instanceof Plane ) )
        {
            Plane test = (Plane)target;
            if( test.isAlive() )
            {
                hitBox.getPosition().set( test.getPosition() );
                hitBox.getVelocity().set( test.getVelocity() );
                hitBox.updateBounds();
                Contact response = Collision.collide( this, hitBox );
                if( response != null )
                {
                    onPassed( test );
                }
            }
        }
    }

    public void onPassed( Plane plane )
    {
        // Becoming inactive stops further hits from the same pass. resetTimer starts at RESET_TIME
        // frames; update counts it down while render shrinks the hoop.
        active = false;
        cooldown = 0;
        resetTimer = RESET_TIME;
        if( plane.isPlayerControlled() )
        {
            ((TutorialState) game.getMode()).onHoopEvent( this );
        }
    }

    public void activate()
    {
        active = true;
    }

    public void deactivate()
    {
        cooldown = 0;
        resetTimer = 0;
        active = false;
    }

    public void trigger()
    {
        // Only a fully idle hoop starts fading in; triggering during a fade-in or a reset does
        // nothing.
        if( !active && cooldown <= 0 && resetTimer <= 0 )
        {
            cooldown = ACTIVE_TIME;
            resetTimer = 0;
        }
    }

    @Override
    public void update()
    {
        super.update();
        // The animation only advances while resetting: speed is 4 per update then and 0 otherwise,
        // and offset accumulates it.
        if( resetTimer > 0 )
        {
            resetTimer --;
            speed = 4;
        }
        else
        {
            speed = 0;
        }
        if( cooldown > 0 )
        {
            cooldown --;
            // The hoop becomes active on the update where cooldown reaches zero, about ACTIVE_TIME
            // updates after trigger.
            if( cooldown <= 0 )
            {
                active = true;
            }
        }
        offset += speed;
    }
    
    private int computeFrame( float x )
    {
        // Maps the animation offset onto a frame index: the offset wraps into 0..30 and is scaled
        // to the frame count. With 10 frames, offset 14.9 gives round(4.97) = 5, while 29.9 rounds
        // to 10, which wraps back to frame 0.
        float y = MathUtils.wrapFloat( x, 0, 30 );
        int z = leftFrames.size();
        int r = Math.round( y * z / 30f );
        if( r == z ) r = 0;
        return r;
    }
    
    public FloatCallback getListener()
    {
        return tickListener;
    }
    
    private FloatCallback tickListener = new LeftHalfRenderer( this );

    @Override
    public void collect( IntRect rect, UpdateCallback spatial )
    {
        if( getBounds().intersects( rect ) )
        {
            spatial.onUpdate( tickListener, LayerIds.getMinorLayer5( 0, null ) );
            spatial.onUpdate( this, LayerIds.getMinorLayer12( 5, null ) );
        }
    }

    public void render( float stepFraction, boolean red )
    {
        if( !active && cooldown <= 0 && resetTimer <= 0 ) return;
        int frame = computeFrame( offset + speed * stepFraction );
        float alpha = 1f;
        if( cooldown > 0 )
        {
            // Alpha rises as (1 - remaining/ACTIVE_TIME) squared, from 0 when cooldown is full to
            // 1 as it runs out; stepFraction smooths it between updates.
            float c = Math.max( 0, cooldown - stepFraction );
            if( c < ACTIVE_TIME )
            {
                float div = ( 1f - c / ACTIVE_TIME );
                alpha = div * div;
            }
        }
        GlDraw.setColorRgba( 1, 1, 1, alpha );
        GlDraw.pushMatrix();
        GlDraw.translate( getPosition() );
        if( resetTimer > 0 ) 
        {
            // During a reset the scale is 1 - div squared, so the hoop starts at full size and
            // shrinks to nothing as resetTimer runs out.
            float div = ( 1f - MathUtils.max( 0f, resetTimer - stepFraction ) / RESET_TIME );
            GlDraw.scaleUniform( 1 - div * div );
        }
        GlDraw.applyTransform( getTransform() );
        ((SettingsHolder)( red ? leftFrames : rightFrames ).get( frame ) ).getSettings().getStyle().draw();
        GlDraw.popMatrix();
    }

    @Override
    public void onValue( float frameFraction )
    {
        // This render pass uses rightFrames; leftFrames are drawn only when a caller passes red as
        // true.
        render( frameFraction, false );
        if( Colors.debugMode )
            super.onValue( frameFraction );
    }
    
    public void setTransform( Transform t )
    {
        // Collision points are rebuilt from the sprite track list under the new transform, so the
        // outline matches what render draws with getTransform.
        transform = new Transform( t );
        setPoints( PathTransformer.transformTrackList( sprite, t ).toArray() );
    }
    
    public Transform getTransform()
    {
        return transform;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId( String groupId )
    {
        this.groupId = groupId;
    }

    public ChainedHandler getModel()
    {
        return new LevelGateRule( this, this );
    }
    
    @Override
    public void onAttach( Game game )
    {
        game.getWorld().add( this );
    }
    
    @Override
    public void onDetach( Game game )
    {
    }

    private List leftFrames, rightFrames;
    private float offset, speed;
    private TrackList sprite;
    private String groupId = "HoopGroupId";
    private boolean active = false;
    private float cooldown = 0, resetTimer = 0;
    private Game game;
    private Transform transform;
    int index;
    /**
     * Both durations are converted from seconds to update frames: one second for the fade-in and
     * three quarters of a second for the shrink.
     */
    private static final float ACTIVE_TIME = TimeUnits.framesFromSeconds( 1f ).getValue(), RESET_TIME = TimeUnits.framesFromSeconds( 0.75f ).getValue();
    private Polygon hitBox = new Polygon( Vec2.fromFloats( new float[]{ 0, 0 } ), true );
    
    public final void write( BitOutputStream out ) throws IOException
    {
        // Both write and read end in an IOException; read rethrows it through sneakyThrow because
        // its signature declares none.
        throw new IOException();
    }
    
    public final void read( BitInputStream in )
    {
        try 
        {
            throw new IOException();
        } 
        catch( final Throwable ex )
        {
            throw sneakyThrow( ex );
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
    {
        throw (T)thrown;
    }
}
