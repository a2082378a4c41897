/*
 * Pooled smoke sprites kept in a fixed ring of particles. emit overwrites slots in turn. update
 * advances every live particle once per call, applying drag and a small y drift, and rebuilds a
 * bounding box that collect tests against the requested area. onValue draws each live particle,
 * extrapolated by the elapsed time, with alpha and size interpolated over its lifetime from one of
 * two textures. The emitter kills itself only once no particle is live and its owner is inactive.
 */
package unnamed;

public class SmokeParticles extends EmptyBoundsComponent implements FloatCallback
{
  private ImageRegion textureEven;
  private ImageRegion textureOdd;
  private int        writeIndex;
  // five floats per particle: life, x, y, velocityX, velocityY
  private float[]        particleData;
  private int        capacity;
  private boolean    alive;

  private Renderable     owner;

  /**
   * 0.4 seconds converted to frames, since update lowers each life by one per call.
   */
  public static final float DEFAULT_LIFETIME = (TimeUnits.framesFromSeconds(
          0.4f)).getValue();

  public float lifetime  = DEFAULT_LIFETIME; // frames
  public float startSize = 5.0F; // multiplier
  public float endSize   = 13.0F; // multiplier
  public float startAlpha = 0.43f;
  public float endAlpha   = 0.0f;
  public float drag       = 0.87f; // velocity scale per update
  private RgbaColor blendMode = RgbaColor.WHITE;

  private int             layer;
  private IntRect bounds = new IntRect();
  
  public SmokeParticles(Renderable owner, ExceptionSafeLookup lookup, int capacity)
  {
    this.owner = owner;
    textureEven = lookup.getTexture("effects/smoke_white1.png");
    textureOdd = lookup.getTexture("effects/smoke_white2.png");
    
    this.capacity = capacity;
    // Particle i occupies slots 5*i to 5*i+4. A fresh array has life 0 everywhere, so no particle
    // is live until emitted.
    particleData = new float[capacity * 5];
    writeIndex = 0;
    alive = true;
    setLayer(LayerIds.getMinorLayer8(9, null));
  }

  public void setTextures(ImageRegion textureEven, ImageRegion textureOdd)
  {
    this.textureEven = textureEven;
    this.textureOdd = textureOdd;
  }

  public void setLayer(int layer)
  {
    this.layer = layer;
  }

  public void setBlendMode(RgbaColor blendMode)
  {
    this.blendMode = blendMode;
  }

  public void emit(float x, float y, float velocityX, float velocityY)
  {
    // Once capacity particles exist, each emit replaces the oldest slot. For example, capacity 3
    // writes slots 0, 1, 2, 0 and so on.
    int base = writeIndex * 5;
    particleData[base + 0] = lifetime;
    particleData[base + 1] = x;
    particleData[base + 2] = y;
    particleData[base + 3] = velocityX;
    particleData[base + 4] = velocityY;
    writeIndex++;
    if(writeIndex == capacity) writeIndex = 0;
  }

  @Override
  public void update()
  {
    // The box is seeded from particle 0's position whether or not it is live, then widened by each
    // live particle.
    bounds.left = bounds.right = (int)particleData[1];
    bounds.top = bounds.bottom = (int)particleData[2];
    
    int count = 0;
    for(int i = 0; i < capacity; i++)
    {
      int oi = i * 5;
      // Post-decrement: the test uses the life from before this call, so a particle with life 1
      // moves once more and is then 0. Dead slots keep counting down until re-emitted.
      float life = particleData[oi + 0]--;
      if(life > 0)
      {
        count++;
        float dx = particleData[oi + 3] *= drag;
        // Vertical velocity gets drag plus 0.010 on every update, so particles keep drifting
        // toward larger y after their initial speed fades.
        float dy = particleData[oi + 4] = particleData[oi + 4] * drag + 0.010F
                ;
        int nx = (int)(particleData[oi + 1] += dx);
        int ny = (int) (particleData[oi + 2] += dy);
        if(nx < bounds.left) bounds.left = nx;
        else if(nx > bounds.right) bounds.right = nx;
        if(ny < bounds.top) bounds.top = ny;
        else if(ny > bounds.bottom) bounds.bottom = ny;
      }
    }
    
    if(count > 0)
    {
      // Pads the box by endSize plus 20 on each side; the default endSize of 13 gives 33.
      int margin = (int)endSize + 20;
      bounds.left -= margin;
      bounds.right += margin;
      bounds.top -= margin;
      bounds.bottom += margin;
    }
    else if(!owner.isActive())
    {
      kill();
    }
  }

  public void kill()
  {
    alive = false;
  }

  @Override
  public boolean isActive()
  {
    return alive;
  }

  @Override
  public int getLayer()
  {
    return layer;
  }

  @Override
  public void collect(IntRect area, UpdateCallback callback)
  {
    if(bounds.intersects(area)) callback.onUpdate(this, getLayer());
  }
  
  public void onValue(float timeElapsed)
  {
    for(int i = 0; i < capacity; i++)
    {
      int oi = i * 5;
      // Extrapolates by timeElapsed without changing stored state: life shrinks for fading and the
      // position advances by velocity times timeElapsed.
      float life = particleData[oi + 0] - timeElapsed;
      if(life > 0)
      {
        float x = particleData[oi + 1] + particleData[oi + 3] * timeElapsed;
        float y = particleData[oi + 2] + particleData[oi + 4] * timeElapsed;
        // Even slots use textureEven and odd slots use textureOdd.
        ImageRegion texture = (i % 2 == 0) ? textureEven : textureOdd;

        // For example, lifetime 24 with 6 frames left gives a fraction of 0.75.
        float fraction = 1.0F - life / lifetime;
        float alpha = MathUtils.lerp(fraction, startAlpha, endAlpha);
        float size = MathUtils.lerp(fraction, startSize, endSize);
        float scale = size * 0.1f;
        GlDraw.setColorAlpha(blendMode, alpha);
        GlDraw.pushMatrix();
        // Offsets by half the scaled texture size so the sprite is centred on the particle.
        GlDraw.translateBy(x - scale * texture.getWidth() * 0.5f,
                       y - scale * texture.getHeight() * 0.5f);
        GlDraw.scaleUniform(scale);
        texture.drawAll();
        GlDraw.popMatrix();
      }
    }
  }
  
  public void clear()
  {
    for(int i = 0; i < capacity; i++)
    {
      int oi = i * 5;
      // Only velocities are zeroed; lives and positions stay, so live particles fade where they
      // stand.
      particleData[oi + 3] = 0.0F;
      particleData[oi + 4] = 0.0F;
    }
  }
}
