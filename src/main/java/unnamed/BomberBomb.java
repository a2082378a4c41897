/*
 * A bomb projectile launched from a bomber plane. It first drifts on a decaying sideways thrust.
 * After a delay it switches on a booster and homes in on a target plane at a regulated speed. Once
 * it loses lock it falls under gravity and turns to face its velocity. initialize sets up the
 * animation frames, sounds, launch thrust and the optional afterburner and smoke. update runs
 * every tick and shares the hasTarget, lostTarget, boosterOn, speed and thrust state. Only the
 * game whose local player fired the bomb decides targeting and collides. read and write carry the
 * target plane as a handle.
 */
package unnamed;

import java.util.List;

public class BomberBomb extends Projectile {
  
  /**
   * Holds the default binding until initialize replaces it with a moving source.
   */
  private AudioSource fallingSound = OpenALSourceBinding.DEFAULT;
  private boolean mirrored;
  private List frames;
  private SettingsHolder currentFrame;
  private int frameIndex;
  private boolean boosterOn;
  /**
   * Counts down once per update from Bomber.BASE_DELAY; while it is above zero the launch thrust
   * decays.
   */
  private int armingTimer = (int) Bomber.BASE_DELAY.getValue();
  /**
   * An extra velocity added every tick on top of the steered velocity. It is set at launch and
   * shrinks to zero as armingTimer runs out.
   */
  private Vec2 thrust = new Vec2();
  private AimingBehavior controller;
  private AudioSource engineSound;
  private SmokeParticles trail;
  private SpriteEffect afterburnerSprite;
  /**
   * Stays false until the first setSource call; every later setSource drops the target lock.
   */
  private boolean initialized2;

  /**
   * Forward speed along the orientation, regulated by update while the booster is on and the lock
   * holds.
   */
  float speed;

  /** The weapon target. */
  private Plane target;

  public BomberBomb(Game game) {
    super(game, BombProjectile.modelPath, 30, BombProjectile.modelScale);
    this.setEffects("planes/bomber/bomb_fire.wav", null, null);
  }

  @Override
  public void initialize(Plane plane, Vec2 locX, Vec2 locY, Vec2 position, Vec2 old, float ang) {
    super.initialize(plane, locX, locY, position, old, ang);
    String name = "render/planes/bomber/bomb/" + plane.getBody2().getDisplayName() + ".animatedpoly";
    // Takes every resource matching the bomb name closest to the plane's scale; frames.get(0)
    // below needs at least one match.
    this.frames = getGame().getResources().findAllClosestOfKind(plane.getScale(), name).getItems();
    this.currentFrame = (SettingsHolder) frames.get(0);
    this.sprite = currentFrame.getSettings().getStyle();
    // The facing at launch is kept for the whole flight, and drawSprite flips the sprite when it
    // is set.
    this.mirrored = plane.isFacingRight();
    // fading sound
    WaveSound w1 = getGame().getResources().getShader("planes/bomber/bomb_falling.wav");
    fallingSound = getGame().getRenderer().createSoundSourceMoving(w1, getPosition(), getVelocity());
    fallingSound.setVolume(0.24f);
    fallingSound.play();
    // Starts the regulated speed at the velocity component along the nose direction.
    this.speed = getVelocity().dotWithAngle(getOrientation());
    // engine sound
    WaveSound w2 = getGame().getResources().getShader("powerup/homing_missile_fire.wav");
    engineSound = getGame().getRenderer().createSoundSourceMoving(w2, getPosition(), getVelocity());
    // apply thrust
    boolean facingRight = plane.isFacingRight();
    // The vector (0, ±4.9) rotated by the launch angle gives a sideways push whose sign follows
    // the plane's facing.
    this.thrust.set(0, facingRight ? 4.9f : -4.9f);
    this.thrust.rotate(ang);
    this.getVelocity().addInPlace(thrust);
    // The afterburner and smoke trail are created only in windowed mode with filtering above LOW;
    // otherwise they stay null, and the code checks for null before using them.
    if (getGame().isWindowed() && getGame().getOptions().getDisplaySettings().getFiltering() != Priority.LOW) {
      afterburnerSprite = new SpriteEffect(getGame().getResources().getTexture("effects/afterburner/afterburner1.png"), this, new Vec2(-getBoundingRadius() - 2, 0), 180);
      afterburnerSprite.setAlpha(0.48000002F);
      afterburnerSprite.getTimer().setInitial(afterburnerSprite.getTimer().getCurrent());
      // The trail lifetime is the rounded default lifetime plus one tick; start and end sizes are
      // then scaled to 72 percent.
      trail = new SmokeParticles(this, getGame().getResources(), Math.round(SmokeParticles.DEFAULT_LIFETIME) + 1);
      trail.startSize *= 0.71999997F;
      trail.endSize *= 0.71999997F;
      getGame().getWorld().add(trail);
    }
  }

  @Override
  public void setSource(TeamMember shooter) {
    super.setSource(shooter);
    // Only the game whose local player fired the bomb makes it damaging and solid; other copies
    // get flags 0, so only the shooter's side detects hits.
    boolean defined = getGame().isLocalPlayer(getSource().getIndex());
    if (defined) {
      setCollisionFlags(ShapeFlags.DAMAGING | ShapeFlags.SOLID);
    } else {
      setCollisionFlags(0);
    }
    // A change of shooter after the first setSource makes the bomb lose its lock and stop steering
    // toward the target.
    if (this.initialized2) {
      this.lostTarget = true;
      this.hasTarget = false;
    }
    this.initialized2 = true;
  }

  @Override
  protected void applyHitResult(Collision body, Contact contact) {
    // A hit does not explode the bomb immediately; it queues an ActivateTask on the server state.
    getGame().getServerState().enqueue(new ActivateTask(getGame(), this, this));
  }

  /**
   * hasTarget starts true, and targetPosition is moved forward each tick by targetVelocity to
   * predict where the target is between refreshes.
   */
  boolean hasTarget = true;
  Vec2 targetPosition = new Vec2();
  Vec2 targetVelocity = new Vec2();
  boolean lostTarget;
  
  @Override
  public void update() {

    // While lock holds, the player-controlled target's lock ticks are set to 2 every update, so
    // the marker lasts only while updates keep coming.
    if (target != null && target.isPlayerControlled() && (!lostTarget)) {
      target.getPowerupTimer().setLockTicks(2);
    }

    // controller is assigned only in getModel, so getModel must have run before the first update.
    controller.advanceStep();
    super.update();
    if (this.hasTarget) {
      this.targetPosition.addInPlace(this.targetVelocity);
    }
    
    // The thrust decays geometrically, for example 4.9, then 3.92, then 3.136. When the timer
    // reaches zero the thrust is zeroed instead.
    if (armingTimer > 0) {
      if (--armingTimer == 0) {
        this.thrust.setZero();
      } else {
        this.thrust.scaleInPlace(0.8f);
      }
    }
    float currentSpeed = this.getMovement().getElapsed();
    // determine the target position
    if (getGame().isLocalPlayer(getSource().getIndex())) {
      if (this.target != null && this.target.isAlive()) {
        if (this.boosterOn && !this.lostTarget) {
          this.hasTarget = true;
          this.targetPosition.set(this.target.getPosition());
          this.targetVelocity.set(this.target.getVelocity());
        } else {
          this.hasTarget = false;
        }
      } else {
        this.hasTarget = false;
      }

      // check if the seeker has target lock
      // is the seeker/target angle within 90 degrees or is the target dead
      if (!this.lostTarget && currentSpeed > Bomber.EXTENDED_DELAY.getValue()) {
        if (MathUtils.cosDegrees(MathUtils.angleBetween(this.getPosition(), target.getPosition()) - getOrientation()) < 0 || (!this.target.isAlive())) {
          this.lostTarget = true;
          this.hasTarget = false;
        }
      }
    }

    // The booster turns on once, when currentSpeed first exceeds BASE_DELAY; the engine sound
    // starts only if lock still holds.
    if (boosterOn == false && currentSpeed > Bomber.BASE_DELAY.getValue()) {
      boosterOn = true;
      if (!lostTarget) {
        engineSound.play();
      }
    }
    
    if (this.hasTarget && this.boosterOn) {
      float turnDelta = 0.0f;
      // The bearing error is wrapped into [-180, 180] and the turn is capped at 4.39 degrees per
      // tick. For example, a bearing of 350 with orientation 10 gives 340, which wraps to -20 and
      // is clamped to -4.39.
      turnDelta = MathUtils.clamp(MathUtils.wrapFloat(MathUtils.angleBetween(this.getPosition(), this.targetPosition) - this.getOrientation(), -180, 180), -4.39f, 4.39f);
      this.setOrientation(this.getOrientation() + turnDelta);
    }
    
    // Without lock the bomb falls ballistically; with lock the velocity is rebuilt from speed and
    // orientation.
    if (lostTarget) {
      steerToTarget();
    } else {
      float boostSpeed = 0;
      if (!this.boosterOn) {
        boostSpeed = 0.0f;
      } else {
        // The booster holds speed near 15 to 15.75. Above 15.75 it loses 0.045 per tick, in that
        // band it holds, and at or below 15 it gains 0.45. For example, 14.0 becomes 14.45.
        if (speed > 15.749999F) {
          boostSpeed = -0.1f;
        } else if (speed > 15.0F) {
          boostSpeed = 0;
        } else {
          boostSpeed = 1;
        }
      }
      speed += boostSpeed * 0.45f;
      float angle = this.getOrientation();
      // Rebuilding the velocity from the orientation makes the bomb move where it points, plus any
      // leftover launch thrust.
      this.getVelocity().set(speed * MathUtils.cosDegrees(angle), speed * MathUtils.sinDegrees(angle));
      this.getVelocity().addInPlace(thrust);

      if (this.trail != null && this.isActive() && this.boosterOn) {
        this.aimAfterburner();
      }
    }
    
    this.engineSound.setPosition(getPosition());
    this.engineSound.setDirection(getVelocity());
    // advance frames
    this.currentFrame = (SettingsHolder) frames.get((frameIndex++) % frames.size());
  }

  /**
   * Emits one smoke particle at a point bounding radius plus 12 behind the nose. Its velocity is
   * the flight velocity offset along (dy, dx) by a random amount in [-0.8, 0.8].
   */
  private void aimAfterburner() {
    Vec2 tipA = getPosition();
    float ang = getOrientation();
    float dx = MathUtils.cosDegrees(ang);
    float dy = MathUtils.sinDegrees(ang);
    float d = getBoundingRadius() + 12;
    float tailX = tipA.x - dx * d;
    float tailY = tipA.y - dy * d;
    Vec2 flightVec = getVelocity();
    float sz = 0.8f;
    float jitter = MathUtils.randomFloatRange(-sz, sz);
    float trailX = flightVec.x + dy * jitter;
    float trailY = flightVec.y + dx * jitter;
    trail.emit(tailX, tailY, trailX, trailY);
  }

  /**
   * Adds 0.2925 of downward velocity each tick, then turns the nose toward the velocity direction.
   * When the heading differs by more than 1 degree and speed exceeds 1, the turn rate is speed ×
   * sign × 0.286; for example, speed 10 gives 2.86 degrees per tick. Within 1 degree the turn rate
   * is zeroed. At speed 1 or below the previous rate is left unchanged.
   */
  private void steerToTarget() {
    getVelocity().y += -0.2925F;
    float vAng = MathUtils.wrapFloat(MathUtils.atan2Degrees(getVelocity().y, getVelocity().x) - getOrientation(), -180, 180);
    if (Math.abs(vAng) > 1) {
      float t = MathUtils.signum(vAng);
      float speed = getVelocity().length();
      if (speed > 1) {
        setAngularVelocity(speed * t * 0.286F);
      }
    } else {
      setAngularVelocity(0);
    }

  }

  @Override
  public void drawSprite(float ft) {
    // Mirroring scales y by -1 inside a pushed matrix, so the flip does not leak into later draws.
    if (this.mirrored) {
      GlDraw.pushMatrix();
      GlDraw.scale(1, -1);
      currentFrame.getSettings().getStyle().draw();
      GlDraw.popMatrix();
    } else {
      currentFrame.getSettings().getStyle().draw();
    }
  }

  @Override
  public void collect(IntRect viewRect, UpdateCallback spatial) {
    super.collect(viewRect, spatial);
    // The afterburner sprite is queued only while the booster is on and lock holds, and only when
    // a radius-20 circle around the bomb meets the view.
    if (this.boosterOn && (!this.lostTarget) && this.afterburnerSprite != null) {
      if (viewRect.intersectsCircle(getPosition().x, getPosition().y, 20)) {
        spatial.onUpdate(this.afterburnerSprite, LayerIds.getMinorLayer(8, null));
      }
    }
  }

  @Override
  public void computeBoundingRadius() {
    // computeBoundingRadius triggers the explosion through explode.
    explode();
  }

  /**
   * Kills the smoke trail, deals 85 damage with a flame spread time of 60, weakens the resulting
   * explosion intensity by 11 percent, stops the engine and plays the explosion sound at the
   * bomb's position.
   */
  private void explode() {
    if (trail != null) {
      trail.kill();
    }
    final int damage = 85;
    final int flameSpreadTime = 60;
    ExplosionEffect explosion = AttackUtil.fireAtTargetScaled(getGame(), getSource(), getPosition(), damage, flameSpreadTime, 0.50f, 0.61f, false);
    if (explosion != null) {
      explosion.intensity *= 0.89f;
    }
    if (engineSound != null) {
      engineSound.stop();
    }
    WaveSound w1 = getGame().getResources().getShader("powerup/homing_missile_explosion.wav");
    getGame().getRenderer().createSoundSourceAt(w1, getPosition()).play();

  }

  public void setTarget(Plane target) {
    this.target = target;
  }

  @Override
  public void read(BitInputStream context) {
    super.read(context);
    // Reads fields in the same order write uses: the superclass fields first, then the target
    // handle resolved to a Plane.
    setTarget((Plane) getGame().getHandle(context, Plane.class).resolve(getGame()));
  }

  @Override
  public void write(BitOutputStream sink) {
    super.write(sink);
    Handle target = getGame().getHandle(this.target);
    getGame().writeHandle(sink, target);
  }

  @Override
  public ChainedHandler getModel() {
    // Creates the ShapeRenderer that update drives each tick and stores it as controller as a side
    // effect.
    return this.controller = new ShapeRenderer(this, this);
  }
}
