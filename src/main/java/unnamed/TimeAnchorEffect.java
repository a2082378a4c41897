/*
 * update samples the plane's position into parallel ring buffers. It adds each step's length to
 * elapsed and the forward speed at that moment to angles. isFinished turns true once the timer has
 * expired and ANCHOR_DISTANCE of travel is recorded. tick then picks a point 308 units back along
 * the samples, clears the history, moves and turns the plane there, spends 300 energy and restarts
 * the timer, for longer when energy was low. saveState and loadState carry the chosen point,
 * heading, radius and progress, which tick applies as is when the plane is not player controlled.
 */
package unnamed;

/**
 * Records the plane's recent path and teleports it back along that path.
 */
public class TimeAnchorEffect implements Effect
{
	// Effect constants.
	private static final Duration ANCHOR_DURATION = TimeUnits.framesFromSeconds( 0.8f );
	private static final int ANCHOR_DISTANCE = Math.round( 154.0f );
	/**
	 * Room for 5 + round(154 / 4) = 5 + 39 = 44 samples per buffer.
	 */
	private static final int SAMPLE_COUNT = 5 + Math.round( ANCHOR_DISTANCE / 4.0f );
	private static final Duration BEAM_DURATION = TimeUnits.framesFromSeconds( 0.7f );
	
	// Instance state.
	MirandaPlane owner;
	private Delay timer = new Delay( ANCHOR_DURATION, true );
	FloatRingBuffer xs = new FloatRingBuffer( SAMPLE_COUNT );
	FloatRingBuffer ys = new FloatRingBuffer( SAMPLE_COUNT );
	/**
	 * Distance moved to reach each sample; the first sample after a reset records 0.1, and jumps
	 * over 600 record 0.
	 */
	FloatRingBuffer lengths = new FloatRingBuffer( SAMPLE_COUNT );
	/**
	 * Holds computeTargetSpeed at each sample, which tick uses as the distance to step back from
	 * the chosen point.
	 */
	private FloatRingBuffer angles = new FloatRingBuffer( SAMPLE_COUNT );
	private float elapsed = 0.0f;
	private AnchorEventListener listener;
	private AudioSource sound = OpenALSourceBinding.DEFAULT;
	/**
	 * Energy fraction from 0 to 1, taken at the last player-controlled tick or read by loadState;
	 * it sets how much the next timer duration grows.
	 */
	private float progress;
	
	public TimeAnchorEffect( MirandaPlane owner )
	{
		this.owner = owner;
		
		ExceptionSafeLookup ds = owner.getGame().getResources();
		sound = owner.getGame().getRenderer().createSoundSourceAt(
			ds.getShader( "planes/miranda/time_anchor_activated.wav" ), owner.getPosition() );
	}
	
	public void update()
	{
		// Register the anchor's event listener once.
		if( listener == null && owner.isPlayerControlled() )
		{
			// Only a player-controlled plane adds the listener to the world, and only once, since
			// listener stays set afterwards.
			listener = new AnchorEventListener( this );
			owner.getGame().getWorld().add( listener );
		}
		
		// Do some tracking.
		timer.tick();
		
		Vec2 position = owner.getPosition();
		// An empty history always takes the first sample; later samples need more than 8 units
		// (squared 64) from the sample at index 0.
		boolean flag = xs.size2() == 0;
		float avg = 0.1f;
		if( !flag )
		{
			float distanceSquared = MathUtils.squaredDistance( xs.deltaAt( 0 ), ys.deltaAt( 0 ), position.x, position.y );
			if( distanceSquared > 8 * 8 )
			{
				flag = true;
				avg = MathUtils.sqrt( distanceSquared );
				// A step longer than 600 counts as length 0 and adds nothing toward
				// ANCHOR_DISTANCE; for example, a 650 jump adds 0 and a 30 move adds 30.
				if( avg > 600.0f )
				{
					avg = 0.0f;
				}
			}
		}
		if( flag )
		{
			xs.add( position.x );
			ys.add( position.y );
			lengths.add( avg );
			elapsed += avg;
			
			float limit = computeTargetSpeed();
			this.angles.add( limit );
		}
	}
	
	/**
	 * Compute the forward speed used for interpolation.
	 */
	private float computeTargetSpeed()
	{
		// Determine 'forward' speed (velocity in the direction the plane is facing) for the current state.
		float angle = owner.getOrientation();
		Vec2 velocity = owner.getVelocity();
		float speed;
		// An inverted plane uses its full speed; otherwise velocity is projected on the facing, so
		// facing 0 degrees with velocity (3, 4) gives 3.
		if( owner.isInverted() )
		{
			speed = velocity.length();
		}
		else
		{
			speed = velocity.x * MathUtils.cosDegrees( angle ) + velocity.y * MathUtils.sinDegrees( angle );
		}
		
		// Keep the speed above the minimum speed.
		float limit = Math.max( speed, owner.getMinSpeed() + 1 );
		// The result is at least minimum speed plus 1, so 3 with minimum 5 becomes 6; a NaN or
		// infinite value falls back to the minimum speed itself.
		if( MathUtils.isNotFinite( limit ) )
		{
			limit = owner.getMinSpeed();
		}
		return limit;
	}
	
	public boolean isFinished()
	{
		// Both conditions must hold, so a plane that barely moves is not finished even after the
		// timer expires.
		if( this.timer.isExpired() && this.elapsed >= ANCHOR_DISTANCE )
		{
			return true;
		}
		return false;
	}
	
	// Temporaries for tick.
	private Vec2 center = new Vec2();
	private float heading;
	private float radius;
	
	public void tick()
	{
		// Take one more stab at interpolation.
		if( this.owner.isPlayerControlled() )
		{
			int count = xs.size2();
			if( count > 1 )
			{
				float x = xs.deltaAt( count - 1 );
				float y = ys.deltaAt( count - 1 );
				this.heading = MathUtils.angleBetweenCoords(
					x, y, xs.deltaAt( count - 2 ), ys.deltaAt( count - 2 ) );
				this.radius = this.angles.deltaAt( count - 1 );
				center.set( x, y );
			}
			else
			{
				// With fewer than two samples there is no segment to walk, so the target is the
				// plane's own position, orientation and target speed.
				center.set( this.owner.getPosition() );
				this.heading = this.owner.getOrientation();
				this.radius = computeTargetSpeed();
			}
			
			// Uh... Interpolate the curve? Eh... Kinda close with this...
			float total = 0;
			float startX = this.owner.getPosition().x;
			float startY = this.owner.getPosition().y;
			// Sums path length from the current position to sample 0, then adds lengths at i - 1
			// for each later sample. It stops once the sum reaches 308 (twice ANCHOR_DISTANCE) or
			// at the last sample.
			for( int i = 0; i < count; ++i )
			{
				float px = xs.deltaAt( i );
				float py = this.ys.deltaAt( i );

				float segment;
				if( i == 0 )
				{
					segment = MathUtils.distance( startX, startY, xs.deltaAt( 0 ), ys.deltaAt( 0 ) );
				}
				else
				{
					segment = this.lengths.deltaAt( i - 1 );
				}
				total += segment;

				if( ( total >= 308.0f || i == count - 1 ) && i > 0 )
				{
					// t is the share of this segment needed to reach 308. For example, segments
					// 100, 150 and 120 sum to 250 before the third, so t = (308 - 250) / 120,
					// about 0.48.
					float t = MathUtils.clamp( (308.0f - (total - segment)) / segment, 0, 1 );
					float prevX = xs.deltaAt( i - 1 );
					float prevY = this.ys.deltaAt( i - 1 );
					this.heading = MathUtils.angleBetweenCoords( px, py, prevX, prevY );
					this.radius = this.angles.deltaAt( i );
					float newX = MathUtils.lerp( t, prevX, px ) - MathUtils.cosDegrees( this.heading ) * this.radius;
					float newY = MathUtils.lerp( t, prevY, py ) - MathUtils.sinDegrees( this.heading ) * this.radius;
					float limit = 308.0f;
					center.set( newX, newY );
					break;
				} 
			}
			
			// Taken before adjustEnergy spends 300 below; energy 150 gives 0.5.
			progress = MathUtils.clamp( (this.owner.getEnergy() / 300.0f), 0, 1 );
		}
		
		// Reset instance state.
		elapsed = 0.0f;
		// History is cleared on every tick, player controlled or not, so the next use samples a
		// fresh path.
		xs.reset();
		ys.reset();
		lengths.reset();
		this.angles.reset();
		
		// Teleport frame!
		float curX = this.owner.getPosition().x;
		float curY = this.owner.getPosition().y;
		// For a plane that is not player controlled, center and heading are the values last set by
		// loadState or an earlier tick.
		this.owner.setPosition( center.x, center.y );
		this.owner.setOrientation( heading );
		if( this.owner.isInverted() )
		{
			float speed = this.owner.getMinSpeed();
			this.owner.getVelocity().set( 
				speed * MathUtils.cosDegrees( this.heading ),
				speed * MathUtils.sinDegrees( this.heading ) );
			this.owner.setGrounded( false );
			this.owner.speedSquared = speed * speed;
		}
		this.owner.clearVelocity();
		// Rescales speed through the throttle, capped by stall speed. For example, speedSquared
		// 100, throttle 2 and stall 30 give scale 20, then min(30, 21) / 2 = 10.5, stored as
		// 110.25.
		float scale = MathUtils.sqrt( this.owner.speedSquared ) * this.owner.getThrottle();
		float limited = Math.min( this.owner.getStallSpeed(), scale + 1 ) / this.owner.getThrottle();
		this.owner.speedSquared = limited * limited;
		
		Game game = this.owner.getGame();
		if( game.isClient() )
		{
			// The beam from the old position appears only when the camera is within 75 of the old
			// or new position; the sound plays on every client.
			if( game.isCameraInside( curX, curY, 75 ) || game.isCameraInside( center.x, center.y, 75 ) )
			{
				ScanBeam beam = new ScanBeam( new Vec2( curX, curY ), this.owner, BEAM_DURATION );
				beam.highlighted = true;
				game.getWorld().add( beam );
			}

			// Play the activation sound.
			sound.setPosition( this.owner.getPosition() );
			sound.setDirection( this.owner.getVelocity() );
			sound.play();
		}

		// Initiate the cooldown.
		this.owner.adjustEnergy( -300 );
		
		// Renew our appointment...
		this.timer.reset();
		// Multiplies the timer's initial duration by 2 - progress: by 1.5 at progress 0.5, and
		// unchanged at 1.
		this.timer.setInitial( this.timer.getInitial() * (2.0f - progress) );
	}
	
	public void loadState( BitInputStream in )
	{
		// Must read the fields in saveState's order and with the same ranges and sizes, or every
		// later read from the stream is misaligned.
		progress = in.readScaled( 0, 1, 15 );
		WireCodecs.readBoundedPoint( in, this.center, owner.getGame().getWorld(), 50 );
		heading = WireCodecs.readAngle( in );
		radius = in.readScaled( 0, 20, 10 );
	}
	
	public void saveState( BitOutputStream out )
	{
		out.writeRangedFloat( 0, 1, 15, progress );
		WireCodecs.writeBoundedPoint( out, this.center, owner.getGame().getWorld(), 50 );
		WireCodecs.writeAngle( out, heading );
		out.writeRangedFloat( 0, 20, 10, radius );
	}
}
