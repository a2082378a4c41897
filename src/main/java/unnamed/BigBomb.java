/*
 * Controls a heavy bomb projectile from launch to detonation. initialize picks the team's
 * animation frames and, on the server, starts a falling sound and a one-shot firing sound. Each
 * update applies extra downward pull, turns the bomb toward its direction of travel, cycles its
 * tumble frames and moves the falling sound with it. Drawing mirrors the current frame vertically
 * for a bomb launched facing left. The computeBoundingRadius override triggers the blast: two
 * attacks at a point ahead of the bomb, a fade of the falling sound and an explosion sound.
 */
package unnamed;

import java.util.List;

public class BigBomb extends Projectile {
  /**
   * Lifetime handed to the base class, converted from 22 seconds into frames.
   */
  private static final Duration DURATION = TimeUnits.framesFromSeconds(22.0F);
  /**
   * Starts as the default binding so that update can move it even when no falling sound is
   * created, as on a client or for a landed bomb.
   */
  private AudioSource sound;
  private boolean flipped;
  private boolean landed;
  private List frames;
  private SettingsHolder frame;
  private float rotation;
  /**
   * Default animation path for the constructor; initialize replaces the frames with those of the
   * launching plane's team.
   */
  private static final String ANIMATION_PATH =
    "render/powerups/big_bomb/" + Team.getFirstDisplayName() + ".animatedpoly";

  public BigBomb(Game game) {
    super(game, ANIMATION_PATH, 1000, DURATION);
    sound = OpenALSourceBinding.DEFAULT;
    setEffects(null, null, null);
  }

  @Override
  public void initialize(Plane plane, Vec2 first, Vec2 second, Vec2 third, Vec2 fourth, float value) {
    super.initialize(plane, first, second, third, fourth, value);
    // A plane facing right gives an unflipped bomb; a plane facing left gives a mirrored one.
    setAnimation(plane.getBody2(), plane.getScale().floatValue(), !plane.isFacingRight());
    // Only the server, and only for a bomb not marked landed, starts the sounds; the falling sound
    // is kept so that update and explode can move it and fade it.
    if (getGame().isServer() && !landed) {
      WaveSound fallingSound = getGame().getResources().getShader("powerup/big_bomb_falling.wav");
      sound = getGame().getRenderer().createSoundSourceMoving(fallingSound, getPosition(), getVelocity());
      sound.setVolume(0.4F);
      sound.play();
      WaveSound fireSound = getGame().getResources().getShader("planes/bomber/bomb_fire.wav");
      getGame().getRenderer().createSoundSourceMoving(fireSound, getPosition(), getVelocity()).play();
    }
  }

  public void setAnimation(Team team, float scale, boolean facingLeft) {
    String path = "render/powerups/big_bomb/" + team.getDisplayName() + ".animatedpoly";
    // Loads every frame of the team's animation at the scale closest to the plane's; frame 0 is
    // shown first, so the list must not be empty.
    frames = getGame().getResources().findAllClosestOfKind(Float.valueOf(scale), path).getItems();
    frame = (SettingsHolder) frames.get(0);
    sprite = frame.getSettings().getStyle();
    flipped = facingLeft;
  }

  public void setLanded(boolean landed) {
    this.landed = landed;
  }

  @Override
  public void update() {
    super.update();
    // Extra downward pull on top of whatever the base update applies, which makes the fall curve
    // steeper each frame.
    getVelocity().y += -0.117F;
    updateRotation();
    sound.setPosition(getPosition());
    sound.setDirection(getVelocity());
  }

  public void setAngle(float angle) {
    // Mirroring the sprite also mirrors the angle, so the frame matches what is drawn.
    if (flipped) angle = -angle;
    angle = MathUtils.wrapFloat(angle, 0.0F, 90.0F);
    // Integer step in degrees per frame, e.g. 9 frames give 10; an angle of 47 then rounds to
    // frame 5.
    int step = 90 / frames.size();
    int index = Math.round(angle / step);
    // A rounded index equal to the frame count, e.g. 90 / 10 = 9 with 9 frames, wraps back to
    // frame 0.
    index %= frames.size();
    frame = (SettingsHolder) frames.get(index);
  }

  @Override
  public void drawSprite(float delta) {
    // The push and pop keep the mirror scale from leaking into later drawing.
    if (flipped) {
      GlDraw.pushMatrix();
      GlDraw.scale(1.0F, -1.0F);
      frame.getSettings().getStyle().draw();
      GlDraw.popMatrix();
    } else frame.getSettings().getStyle().draw();
  }

  private void updateRotation() {
    // Signed turn, in degrees, from the current orientation to the velocity heading, wrapped so
    // that the shortest way round is chosen.
    float angleDiff =
      MathUtils.wrapFloat(MathUtils.atan2Degrees(getVelocity().y, getVelocity().x) - getOrientation(), -180.0F, 180.0F);
    float speed = getVelocity().length();
    // Within one degree the spin stops. When the bomb moves at speed 1 or less, the angular
    // velocity is left unchanged.
    if (Math.abs(angleDiff) > 1.0F) {
      float sign = MathUtils.signum(angleDiff);
      if (speed > 1.0F) setAngularVelocity(speed * sign * 0.286F);

    } else setAngularVelocity(0.0F);
    if (getGame().isServer()) {
      // On the server the tumble angle advances by the speed, clamped to between a ninth and a
      // third of a frame step. With 9 frames (step 10) each update adds 1.11 to 3.33 degrees, so
      // even a slow bomb keeps turning.
      float step = 90.0F / frames.size();
      float increment = MathUtils.clamp(speed, step / 9.0F, step / 3.0F);
      rotation += increment;
      rotation = MathUtils.wrapFloat(rotation, 0.0F, 90.0F);
      // Same angle-to-frame mapping as setAngle, but with a float step.
      int index = Math.round(rotation / step);
      index %= frames.size();
      frame = (SettingsHolder) frames.get(index);
    }
  }

  @Override
  public void computeBoundingRadius() {
    // Detonation is tied to this override, so every call sets off the full blast.
    explode();
  }

  private void explode() {
    float radius = getBoundingRadius();
    // Impact point is one bounding radius ahead of the bomb along its orientation. The copy keeps
    // the bomb's own position untouched.
    Vec2 target = new Vec2(getPosition());
    float heading = getOrientation();
    target.x += MathUtils.cosDegrees(heading) * radius;
    target.y += MathUtils.sinDegrees(heading) * radius;
    AttackUtil.fireAtTarget(getGame(), getSource(), target, 160, 250, 1.9F);
    AttackUtil.fireAtTargetArea(getGame(), getSource(), target, 60, 250, 0.5F, 1.0F, false, getSource().getIndex(), false);
    // The falling sound is faded rather than cut, and the explosion sound plays at the impact
    // point.
    sound.beginFadeOut();
    WaveSound explodeSound = getGame().getResources().getShader("powerup/big_bomb_explode.wav");
    getGame().getRenderer().createSoundSourceAt(explodeSound, target).play();
  }
}
