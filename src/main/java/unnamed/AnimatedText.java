package unnamed;

/**
 * AnimatedText widgets allow short strings of text to be quickly drawn to the 
 * screen with glyph animations. Characters move in from their start point,
 * are held while bobbing vertically around the origin in a sine-wave motion,
 * and then move out to their end point.
 */
public class AnimatedText extends AnimatedEffect {

	/**
	 * Time offset between the animations of successive characters.
	 */
	private float charSpacing;
	
	/**
	 * The default total time over which the characters' animations are staggered.
	 */
	public static final float DEFAULT_SPAWN_DELAY = TimeUnits.framesFromSeconds(0.5f).getValue();
	
	/**
	 * The time a character spends moving in, and also moving out.
	 */
	public static final float DEFAULT_SPAWN_GAP = TimeUnits.framesFromSeconds(0.33f).getValue();
	
	/**
	 * The default time characters are held on the screen.
	 */
	private static final float DEFAULT_FADE_DURATION = TimeUnits.framesFromSeconds(1.2f).getValue();
	
	/**
	 * The total time over which the characters' animations are staggered.
	 */
	private float startDelay = DEFAULT_SPAWN_DELAY;
	
	/**
	 * Both the move-in and move-out phases last this long, and the wave scroll only advances once
	 * this much time has elapsed.
	 */
	private float fadeThreshold = DEFAULT_SPAWN_GAP;
	
	/**
	 * The duration that characters are held on the screen before starting to 
	 * fade out.
	 */
	private float fadeLength = DEFAULT_FADE_DURATION;
	
	/**
	 * The length of the current scroll offset applied to all characters.
	 */
	private float scrollOffset;
	
	/**
	 * The amount the scroll offset advances every frame.
	 */
	private float speed;
	
	/**
	 * The distance in pixels between any two characters at the same amplitude.
	 */
	private float wavelength;

	/**
	 * The vertical distance characters are offset from the baseline at the
	 * peak of the wave.
	 */
	private float amplitude = 8;
	
	/**
	 * If true, characters will not fade out.
	 */
	private boolean looping;
	
	/**
	 * The camera used to determine the transformation to apply to the widget.
	 */
	private Camera camera;

	/**
	 * The font used to draw text.
	 */
	private FontRenderer font;
	
	/**
	 * The color to draw text with.
	 */
	private RgbaColor style;

	/**
	 * An array of single-character strings to draw in sequence.
	 */
	private String[] characters;
	
	/**
	 * The x-position before characters begin fading in, and after they fade out.
	 */
	public float startX, endX;
	
	/**
	 * The y-position before characters begin fading in, and after they fade out.
	 */
	public float startY, endY;
	
	/**
	 * The position characters move to while fading in, and rest at before
	 * fading out.
	 */
	public float originX, originY;
	
	/**
	 * The current position of each character. Movement while fading out is
	 * interpolated between this point and the end point. 
	 */
	private float[] currentX, currentY;
	
	/**
	 * If true, the text is drawn relative to the camera position.
	 */
	private boolean visible = true;
	
	public static final Side[] DIRECTIONS = Side.values(); 
		
	/**
	 * Creates a new AnimatedText widget, preparing it to be rendered to the 
	 * screen until out of view. Positions can be derived from a direction
	 * instead of coordinates. If a direction is not specified, coordinates
	 * are applied.
	 */
	private AnimatedText(Game game, FontRenderer f, RgbaColor s, 
			String chars, Side direction, float sx, float sy, float ex, float ey, float ox,
			float oy, float length) {
		
		// The leading unary plus has no effect. The total lifetime is the held length plus both
		// move phases plus the full stagger, so the last character can still finish its move out.
		super(new Duration(
				+ TimeUnits.framesFromMillis(length).getValue() 
				+ DEFAULT_SPAWN_GAP*2
				+ DEFAULT_SPAWN_DELAY));
		
		// length is given in milliseconds, while fadeLength is stored in frames.
		this.fadeLength = TimeUnits.framesFromMillis(length).getValue();
		this.camera = game.getClientState().getCamera();
		font = f;
		style = s;
		
		if(direction == null) {
			setBounds(sx, sy, ex, ey, ox, oy);
		} else {
			// A direction overrides every coordinate passed in.
			layoutForDirection(chars, direction);
		}
		
		// This must run before layoutChars, because layoutChars reads originX and originY.
		resetMotion();
		layoutChars(chars);
				
	}

	/**
	 * Creates a new AnimatedText widget, preparing it to be rendered to the 
	 * screen until out of view. 
	 */
	public AnimatedText(Game game, FontRenderer f, RgbaColor s, 
			String chars, float sx, float sy, float ex, float ey, float ox,
			float oy, float length) {
		
		this(game, f, s, chars, null, sx, sy, ex, ey, ox, oy, length);
		
	}
	
	private void layoutChars(String chars) {
		
		// The stagger is spread so that the last character starts exactly startDelay after the
		// first; a string of zero or one characters has no spacing, which avoids dividing by zero.
		charSpacing = chars.length() <= 1 ? 0 : startDelay/(chars.length()-1);
		
		currentX = new float[chars.length()];
		currentY = new float[chars.length()];
		
		characters = new String[chars.length()];
		for (int i = 0; i < chars.length(); i++) {
			characters[i] = chars.substring(i, i+1);
		}
		
		for (int i = 0; i < chars.length(); i++) {
			currentX[i] = originX;
			currentY[i] = originY;
		}	
		
	}
	
	private void layoutForDirection(String chars, Side direction) {
		
		// Off-screen margin in pixels. The layout assumes a 1024 by 768 screen.
		float outsideBounds = 40;

		switch(direction) {
			
			case TOP:
			case BOTTOM:			
				
				startX = (1024 - font.getStringWidth(chars))/2;
				endX = startX;
				
				// TOP enters from below the screen (y 808) and leaves past the top (y -40); BOTTOM
				// swaps the two ends.
				startY = 768 + outsideBounds;
				endY = -outsideBounds;
				
				if(direction == Side.BOTTOM) {
					float tempY = startY;
					startY = endY;
					endY = tempY;
				}
				break;
				
			case LEFT:
			case RIGHT:
				
				
				startY = (768 - font.getLineHeight())/2;
				endY = startY;
				
				// LEFT starts the text fully off the left edge and ends it 40 pixels past the
				// right edge; RIGHT swaps the two ends.
				startX = -outsideBounds - font.getStringWidth(chars);
				endX = 1024 + outsideBounds;
				
				if(direction == Side.RIGHT) {
					float tempX = startX;
					startX = endX;
					endX = tempX;
				}
				
				break;
				
		}
		
		originX = (1024 - font.getStringWidth(chars))/2;
		originY = (768 - font.getLineHeight())/2;
		
	}
	
	/**
	 * Applies default starting position, ending position, and origin location 
	 * of the text widget.
	 */
	private void setBounds(float sx, float sy, float ex, float ey, float ox,
			float oy) {
		
		startX = sx;
		startY = sy;
		endX = ex;
		endY = ey;
		originX = ox;
		originY = oy;
		
	}
	

	/**
	 * Reset any animation properties on this AnimatedText instance to default
	 * values.
	 */
	private void resetMotion() {
		
		this.scrollOffset = 0;
		this.wavelength = 256;
		// With a wavelength of 256, the wave scrolls 1.5 wavelengths (384 pixels) over the default
		// hold time.
		this.speed = (1.5f*wavelength/DEFAULT_FADE_DURATION);
		
	}

	@Override
	public void update() {
		super.update();
		if(getTimer().getElapsed() > this.fadeThreshold) {
			this.scrollOffset += this.speed;
		}
	}
	
	/**
	 * Draws each character whose animation is running: it moves in from its
	 * start point, waves around the origin while held, and moves out to its
	 * end point unless looping.
	 */
	@Override
	public void renderFrame(float deltaT) {		
		
		// Adding the partial-frame motion keeps the wave smooth between update ticks.
		float localScrollOffset = this.scrollOffset + this.speed*deltaT;
			
		GlDraw.pushMatrix();
		
			if(visible) {
				GlDraw.translate(camera.getPosition());
			}
			
			float time = getTimer().getElapsedAfter(deltaT);
			float currentOffset = 0;
			for (int i = 0; i < characters.length; i++) {
				
				String s = characters[i];
				
				// Each later character runs its animation charSpacing frames behind the previous
				// one.
				float t = time - charSpacing*i;
								
				if(t < 0 || t > getTimer().getInitial()) {
					continue;
				}
				
				float alpha, xPos, yPos;
				
				// Squaring t eases motion in and out, and the same squared value drives alpha.
				if(t < fadeThreshold) {
					
					t = t/fadeThreshold;
					float s0 = t * t;
					xPos = currentOffset + MathUtils.lerp(s0, startX, originX);
					yPos = MathUtils.lerp(s0, startY, originY);
					alpha = s0;
					
				} else if(t > fadeThreshold + fadeLength && !looping) {
					
					t = (t - fadeThreshold - fadeLength)/fadeThreshold;
					float s0 = t * t;
					// Moving out starts from the last wave position recorded for this character,
					// so there is no jump when the hold phase ends.
					xPos = currentOffset + MathUtils.lerp(s0, currentX[i], endX);
					yPos = MathUtils.lerp(s0, currentY[i], endY);
					alpha = 1 - s0;
					
				} else {
					xPos = currentOffset + originX;
					
					float s0 = (xPos - localScrollOffset)/wavelength;	
					
					yPos = originY + amplitude*MathUtils.sinDegrees(360*s0);

					currentX[i] = originX;
					currentY[i] = yPos;
					alpha = 1;
				}
				
				GlDraw.setColorRgba(style.red, style.green, style.blue, style.alpha*alpha);
				
				font.draw(s, Math.round(xPos), 
						Math.round(yPos), 36);
				
				// Characters are laid out left to right by their own widths, whatever animation
				// phase each one is in.
				currentOffset += font.getStringWidth(s);	
			}

		GlDraw.popMatrix();
		
	}	

	/**
	 * Sets the amplitude (in pixels) to draw characters in wavy mode at by this 
	 * widget.
	 */
	public void setAmplitude(float amplitude) {
		this.amplitude = amplitude;
	}
	
	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer12(12, font.getTexture());
	}

	public float getCharSpacing() {
		return charSpacing;
	}

	public void setCharSpacing(float charSpacing) {
		this.charSpacing = charSpacing;
	}

	public float getOriginX() {
		return originX;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
}
