package unnamed;

/**
 * A polygon that moves under damping and gravity and fades as its delay runs out. It is active
 * until that delay expires, and it always reports PROJECTILE collision flags whatever its type.
 */
public class Particle extends Polygon
{
	private int type = ShapeFlags.DEFAULT;

	/**
	 * Lifetime of the projectile.
	 */
	private Delay delay;

	/**
	 * The color of the object.
	 */
	private RgbaColor color = RgbaColor.DARK_GRAY;

	/**
	 * A sprite to draw the projectile with.  If it is null the polygon is
	 * filled with the color instead.
	 */
	private Viewport sprite;

	/**
	 * Keyed to no texture until setSprite re-keys it to the sprite's texture.
	 */
	int layer = LayerIds.getMinorLayer8(9, null);

	/**
	 * The default lifetime is two seconds.
	 */
	public Particle(int edges, float size)
	{
		this (edges, size, TimeUnits.framesFromSeconds(2.0f));
	}

	public Particle(int edges, float size, Duration it)
	{
		this(PolygonShape.createVertices(edges, size, size), it);
	}

	public Particle(Vec2[] vertices, Duration d)
	{
		super(vertices, true);
		delay = new Delay(d);
	}

	public Particle(Polygon prototype, Duration p)
	{
		this(prototype.getVertices(), p);
		// The vertex constructor leaves the default type, so the prototype's type is copied here.
		setType(prototype.getType());
	}

	/**
	 * The tint becomes white so the sprite shows its own colours, and the layer is keyed to the
	 * sprite's texture. The sprite must not be null.
	 */
	public void setSprite(Viewport sprite)
	{
		this.color = RgbaColor.WHITE;
		this.sprite = sprite;
		layer = LayerIds.getMinorLayer8(9, sprite.getFirstLayer());
	}

	public void setType(int t)
	{
		type = t;
	}

	@Override
	public int getCollisionFlags()
	{
		return ShapeFlags.PROJECTILE;
	}

	@Override
	public int getType()
	{
		return type;
	}

	@Override
	public void update()
	{
		// Position moves before damping and gravity, so the new velocity applies from the next
		// tick. Example: vy 0 becomes -0.234 after the first tick.
		super.update();

		// Damping and gravity
		getVelocity().scaleInPlace(0.985f);
		// Constants are per tick. Example: vy 10 becomes 10 * 0.985 - 0.234 = 9.616.
		getVelocity().y += -0.234f;

		delay.tick();
	}
	
	@Override
	public int getLayer()
	{
		return layer;
	}
	
	@Override
	public void onValue(float alpha)
	{
		// Fully opaque for the first half of the lifetime, then fading linearly to 0. Example:
		// length 120 with 30 remaining gives 0.5.
		float delta = delay.getRemainingAfter(alpha);
		// Half of the initial length, so the fade takes the second half.
		float fadeOutDelta = delay.getInitial() * 0.5f;
		float transparency = delta > fadeOutDelta
								? 1
								: delta / fadeOutDelta;
		
		// Draw projectile sprite or draw a color block
		GlDraw.pushMatrix();
		Vec2 p = getPosition();
		Vec2 v = getVelocity();
		// Offsets by velocity times alpha so frames between ticks are drawn at interpolated
		// positions.
		GlDraw.translateBy(p.x + v.x * alpha, p.y + v.y * alpha);
		GlDraw.rotate(getOrientation() + getAngularVelocity() * alpha);
		{
			// Set color
			GlDraw.setColorRgba(color.red, color.green, color.blue, color.alpha * transparency);
			
			// Draw a colored polygon
			if (this.sprite == null)
			{
				LineDrawer.drawPolygon(getVertices());
			}
			
			// Draw a sprite
			else
			{
				this.sprite.draw();
			}
		}
		GlDraw.popMatrix();
	}
	
	public Delay getDelay()
	{
		return delay;
	}
	
	/**
	 * Active until the lifetime delay expires.
	 */
	@Override
	public boolean isActive()
	{
		return !delay.isExpired();
	}
}
