/*
 * A falling bomb projectile that accelerates downward, turns its nose toward its direction of
 * travel, cycles animation frames and carries a moving falling sound. initialize must run before
 * update or onValue, because it loads the frame list and first frame and replaces the default
 * sound source with a playing one. Each update moves the sound with the bomb.
 * computeBoundingRadius sets off the explosion: it damages around the bomb, fades the falling
 * sound and plays an explosion sound at the bomb's position.
 */
package unnamed;

import java.util.List;

public class BombProjectile extends Projectile
{
	protected static final String modelPath = "render/planes/bomber/bomb/"
			+ Team.getFirstDisplayName() + ".animatedpoly";
	protected static final Duration modelScale = TimeUnits.framesFromSeconds(1.8f); 

	private AudioSource fallingSound = OpenALSourceBinding.DEFAULT;
	private boolean flipped;
	private List frames;
	private SettingsHolder currentFrame;
	private int frameCounter;

	public BombProjectile(Game world)
	{
		super(world, modelPath, 30, modelScale);
		setEffects("planes/bomber/bomb_fire.wav", null, null);
	}

	@Override
	public void initialize(Plane state, Vec2 p, Vec2 pv, Vec2 hp, Vec2 hv, float accel)
	{
		super.initialize(state, p, pv, hp, hv, accel);
		String framePath = "render/planes/bomber/bomb/"
				+ state.getBody2().getDisplayName() + ".animatedpoly";
		frames = getGame().getResources().findAllClosestOfKind(state.getScale(), framePath).getItems();
		currentFrame = (SettingsHolder)frames.get(0);
		sprite = currentFrame.getSettings().getStyle();
		flipped = !state.isFacingRight();
		
		WaveSound fallingSound = getGame().getResources().getShader("planes/bomber/bomb_falling.wav");
		this.fallingSound = getGame().getRenderer().createSoundSourceMoving(
				fallingSound,
				getPosition(), getVelocity());
		this.fallingSound.setVolume(0.24f);
		this.fallingSound.play();
	}

	@Override
	public void update()
	{
		super.update();
		// Lowers the vertical velocity by 0.2925 on every update, giving a constant downward
		// acceleration.
		getVelocity().y += -0.2925f;
		alignToPath();
		fallingSound.setPosition(getPosition());
		fallingSound.setDirection(getVelocity());
		// The frame advances once every three updates and wraps: with 4 frames, counter 13 gives
		// 13 / 3 = 4, and 4 % 4 = 0, the first frame again.
		currentFrame = (SettingsHolder) frames.get((frameCounter++ / 3)
				% frames.size());
	}

	@Override
	public void onValue(float delta)
	{
		// A bomb dropped facing left is drawn mirrored on y; push and pop keep the scale from
		// reaching later draws.
		if (flipped)
		{
			GlDraw.pushMatrix();
			GlDraw.scale(1, -1);
			currentFrame.getSettings().getStyle()
					.draw();
			GlDraw.popMatrix();
		}
		else
			currentFrame.getSettings().getStyle()
					.draw();
	}

	private void alignToPath()
	{
		// Wrapping into -180..180 picks the shorter way to turn: heading 170 and orientation -170
		// differ by 340, which wraps to -20.
		float dPitch = MathUtils.wrapFloat(
				MathUtils.atan2Degrees(getVelocity().y, getVelocity().x)
						- getOrientation(), -180, 180);
		// Within 1 degree the spin stops. Otherwise the turn rate grows with speed, and below
		// speed 1 the angular velocity is left as it was.
		if (Math.abs(dPitch) > 1.0f)
		{
			float pitchSign = MathUtils.signum(dPitch);
			
			float speed = getVelocity().length();
			if (speed > 1.0f)
				setAngularVelocity(speed * pitchSign * 0.286f);
		} else
			setAngularVelocity(0);
	}

	@Override
	public void computeBoundingRadius()
	{
		spawnExplosion();
	}
	
	private void spawnExplosion()
	{
		ExplosionEffect ef = AttackUtil.fireAtTargetScaled(getGame(), getSource(), getPosition(),
				85, 60, 0.5f, 0.61f, false);
		// fireAtTargetScaled can return null, so the intensity is lowered only when an effect came
		// back.
		if (ef != null)
			ef.intensity *= 0.89f;

		fallingSound.beginFadeOut();
		WaveSound explosionSound = getGame().getResources().getShader("planes/bomber/bomb_explode.wav");
		getGame().getRenderer().createSoundSourceAt(
				explosionSound,
				getPosition()).play();
	}
}
