package unnamed;

/**
 * Causes an image to appear from a small point - then grow and spin
 * large, before fading out.
 *
 */
public class ZoomFadeEffect extends AnimatedEffect
{
	//how long before the end the fade-out starts
	public static final float DEFAULT_SCALE = TimeUnits.framesFromSeconds(1.0f).getValue();
	private float scale = DEFAULT_SCALE;
	
	//the frame to render
	private ImageRegion sprite;
	private Vec2 position = new Vec2();
	private int offsetX, offsetY;
	
	//effects parameters
	private float startFraction = 0.0f;
	private float endScale = 1.0f;
	private float holdFraction = TimeUnits.framesFromSeconds(3.0f / 4.0f).getValue();
	private float startX = 0.0f;
	private float endX = 360.0f * 7;
	private int frameCount = 11;
	
	//sound
	private OpenALSourceBinding soundEffect;
	private boolean playing = true;
	
	/**
	 * 
	 * @param sprite The image to draw
	 * @param holdDuration Total duration of the hold state, in milliseconds
	 * @param audioManager The audio manager on which to play the sound effect
	 * @param wuah The looping sound, or null for none
	 */
	public ZoomFadeEffect(ImageRegion sprite, float holdDuration, AudioManager audioManager, WaveSound wuah)
	{
		// Total duration is the hold time converted to frames, plus the fade length in frames.
		super(new Duration(TimeUnits.framesFromMillis(holdDuration).getValue() + DEFAULT_SCALE));
		
		this.sprite = sprite;
	
		// Needs sprite to be assigned first, since the centring offsets come from the sprite's
		// size.
		setScale(1.0f); //initial size

		//start the sound
		if(wuah != null)
			startSound(audioManager, wuah);
	}

	private void startSound(AudioManager audioManager, WaveSound wuah)
	{
		soundEffect =  audioManager.createLoopingSource(wuah);
		// Starts silent. Playback begins in update(), and the volume is raised in renderFrame.
		soundEffect.setVolume(0);
		soundEffect.setPitch(1);
		soundEffect.setLooping(true);
	}
	
	@Override
	public void update()
	{
		super.update();
		
		if(soundEffect != null)
		{
			//start playing if we need to
			if(playing && !soundEffect.isPlaying())
			{
				soundEffect.play();
			}
		}
	}
	
	@Override
	public void renderFrame(float interpolationFraction)
	{
		float timeMillis = getTimer().getElapsedAfter(interpolationFraction);
		float holdFractionElapsed = (timeMillis) / holdFraction;
		
		//use a combo linear/cubic blend to smooth between the hold phase and flatten phase
		float smoothFraction = 3f / 10.0f * holdFractionElapsed +
							   7f / 10.0f * holdFractionElapsed * holdFractionElapsed * holdFractionElapsed;
		
		//up the volume
		if(soundEffect != null)
		{
			// Once the hold ends, the sound stops and playing is cleared so that update() does
			// not restart it.
			if(holdFractionElapsed > 1.0f)
			{
				if(soundEffect != null)
					soundEffect.stop();
				playing = false;
			}
			else 
			{
				float volume = MathUtils.lerp(smoothFraction, 0.5f, 1.0f);
				soundEffect.setVolume(volume);
			}
		}
		
		//interpolate the hold parameters
		float scale = 0;
		
		if(holdFractionElapsed > 1.0f)
		{
			scale = endScale;
		}
		else
		{
			scale = MathUtils.lerp(smoothFraction, startFraction, endScale);
		}
		
		float angle = 0;
		if(holdFractionElapsed > 1.0f)
		{
			angle = frameCount;
		}
		else
		{	
			// Over the hold this rotates up to 7 full turns (2520 degrees).
			angle = (endX - startX) * holdFractionElapsed;
		}
		
		float alpha = 1.0f;
		// The fade covers the last DEFAULT_SCALE of the total. Alpha is 1 - f², so halfway through
		// the fade alpha is 0.75.
		float fadeStart = (getTimer().getInitial() - this.scale);
		if(timeMillis >= fadeStart)
		{
			float fade = (timeMillis - fadeStart) / this.scale;
			alpha = 1.0f - fade * fade;
		}

		GlDraw.pushMatrix();
		{
			GlDraw.setColorRgba(1, 1, 1, alpha);
			// Translate to the centre, rotate, then translate back, so the sprite spins about its
			// own scaled centre.
			GlDraw.translateBy(position.x + offsetX, position.y + offsetY);
			GlDraw.rotate(angle);
			GlDraw.translateBy(-offsetX, -offsetY);
			GlDraw.scaleUniform(scale);
			
			sprite.drawAll();
		}
		GlDraw.popMatrix();
	}

	public void setPosition(float x, float y)
	{
		position.set(x, y);
	}
	
	public void setScale(float scale)
	{
		this.endScale = scale;
		
		// Half the scaled size, rounded up. A 33-pixel-wide sprite at scale 1 gives 17.
		offsetX = (int)Math.ceil((float)sprite.getWidth() * scale / 2.0f);
		offsetY = (int)Math.ceil((float)sprite.getHeight() * scale / 2.0f);
	}
	
	public void setFrameCount(int frames)
	{
		this.frameCount = frames;
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		
		if(soundEffect != null)
		{
			// The sound source is released only here, so dispose() must be called to free it.
			soundEffect.dispose();
		}
	}
}
