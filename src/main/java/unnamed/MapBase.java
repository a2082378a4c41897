/*
 * A static, team-owned base on the map. Its collision polygon comes from a polygon resource moved
 * by its placement, and its longest side is kept as the edge that isHitBy() tests contacts
 * against. takeDamage() lowers health; on the server, each plane's damage is buffered and later
 * paid out as experience, and a kill is announced with a paired command. explode() posts a client
 * message and fires blasts at the centre and around the vertices. attachTo(game) must run before
 * update(), takeDamage(), isAllyOf() or explode(), because game is null until then and the damage
 * tracker exists only on the server.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MapBase extends ConcaveCollisionGrid implements PositionHandler, BodyHolder, NetworkObject {

    private static final Logger log = Logger.getLogger(MapBase.class);

    private Game game;
	private ExceptionSafeLookup assets;

    /**
     * Combined with the sprite's first layer in updateStats() to produce frontWidth, which
     * getLayer() reports and collect() uses for the front image.
     */
    int difficulty = 0;
	Team type;
    Transform placement;
    private TrackList basePoly;
    private TrackList sprite;
    private int frontWidth;
    private int backWidth;
    private ImageRegion backImage;
    private FloatCallback healthBar;
    int health;
    private boolean alive;
    private int renderFlags;

    /**
     * Created only by attachTo() on a server, so it stays null on clients; kill() checks for null,
     * while takeBufferedDamage() relies on being called only on the server.
     */
    private DamageTracker damageDrain;
    /**
     * Set to flashDuration on every hit, including hits that deal no damage, and decremented once
     * per update().
     */
    int hitTimer;
    /**
     * Raw list whose elements are cast to DroneExplosion everywhere they are read.
     */
    private List attackers = new ArrayList();

    private int startDelay;

    private final Vec2 scratch = new Vec2();
    private Vec2 edgeStart;
    private Vec2 edgeEnd;
    private Vec2 edgeVector;
    private Vec2 edgeNormal;

	/**
	 * 0.3 seconds converted to frames and rounded. It is both the hit flash length and the minimum
	 * age a damage entry needs before update() pays it out.
	 */
	private static final int flashDuration = Math.round(TimeUnits.framesFromSeconds(0.3f).getValue());

	public MapBase(Game game) {
		this(game.getResources());
	}

    public MapBase(ExceptionSafeLookup assets) {
        // Initial points that stand only until setBody() reaches setPlacement(), which replaces
        // them through setPoints().
        super(Vec2.fromFloats(-50.0f, -15.0f, 50.0f, -15.0f, -50.0f, 25.0f), true);
		this.assets = assets;
        placement = new Transform();
        // assets and placement must already be set here, because setBody() loads the polygon from
        // assets and re-applies the current placement.
        setBody(Team.selectableTeams.get(0));
        reset();
    }

    public Team getBody2() {
		return type;
	}

	private static TrackList loadBasePoly(ExceptionSafeLookup assets) {
		return assets.findByKey("map/base/base.poly");
	}

	public void setBody(Team type) {
        // Any team outside the selectable list, null included, falls back to RED.
        if (! Team.selectableTeams.contains(type)) { type = Team.RED; }
        this.type = type;
		basePoly = loadBasePoly(assets);
        // Re-applying the current placement rebuilds the sprite, the team textures and the hit
        // edge for the new team.
        setPlacement(getPlacement());
    }

	public int getDifficulty() {
        return difficulty;
    }

    public void setLayer(int difficulty) {
        this.difficulty = difficulty;
        updateStats();
    }

	/** @return base placement and rotation in world space. */
    public Transform getPlacement() {
        return placement;
    }

	/** @return base graphic */
	public ImageRegion getFrontImage() {
		return sprite.getStyle().getLevel();
	}

	public void setPlacement(Transform placement) {
        // set graphic and collision
        this.placement = new Transform(placement);
        // The stored transform is a copy, so later changes to the caller's object do not move the
        // base; the sprite and collision points are rebuilt from basePoly each time.
        this.sprite = PathTransformer.transformTrackList(basePoly, placement);
        sprite.getStyle().setLevel(assets.getTexture("render/map/base/"+ type.getDisplayName() +"_front.png"));
        backImage = assets.getTexture("render/map/base/"+ type.getDisplayName() +"_back.png");
        setPoints(sprite.toArray());

        Vec2[] points = getPoints();
        // Finds the longest side, including the closing side from the last point back to the first
        // through the modulo; on a tie the earlier index wins. For example, with points (0,0),
        // (10,0), (10,2) the sides are 10, 2 and about 10.2, so the edge runs from (10,2) to
        // (0,0).
        int longestSidei = -1;
        float longestSideLen = -1f;
        for (int i=0; i<points.length; i++) {
            float len = points[i].distance(points[(i+1)%points.length]);
            if (len > longestSideLen) {
                longestSideLen = len;
                longestSidei = i;
            }
        }
        edgeStart = points[longestSidei];
        edgeEnd = points[(longestSidei+1)%points.length];
        edgeVector = edgeEnd.minus(edgeStart);
        edgeVector.normalize();
        // A unit vector perpendicular to the edge direction, used by isHitBy() to measure how fast
        // a body moves into the edge.
        edgeNormal = edgeVector.rotated(90f);
        updateStats();
    }

    /**
     * Needs sprite and backImage, so it only works after setPlacement() has run at least once;
     * setLayer() calls it again to refresh frontWidth.
     */
    private void updateStats() {
        frontWidth = LayerIds.getShiftedLayer(getDifficulty(), sprite.getStyle().getFirstLayer());
        backWidth = LayerIds.getSecondaryLayer(backImage.getTextures()[0]);
    }

    @Override
    public int getLayer() {
		return frontWidth;
    }

    @Override
    public int getType() {
		return renderFlags;
    }

    @Override
    public int getCollisionFlags() {
		// The base reports no collision flags of its own.
		return 0;
    }

    @Override
    public boolean isStatic() {
        return true;
    }

    /**
     * The contact anchor is made relative to the base position, the same frame as the edge points,
     * and counts as on the edge within 5 units of the segment.
     */
    private boolean isOnEdge(Contact contact) {
        scratch.set(contact.anchorA);
        scratch.subtractInPlace(getPosition());
        float dist = Polygons.distanceToSegment(edgeStart, edgeEnd, scratch);
        if (dist < 5) {
            return true;
        }
        return false;
    }

    public Vec2 getEdgeStart() {
        return edgeStart;
    }

    public Vec2 getEdgeEnd() {
        return edgeEnd;
    }

    public Vec2 getEdgeVector() {
        return edgeVector;
    }

    public Vec2 getEdgeNormal() {
        return edgeNormal;
    }

	/**
	 * Reads the game mode, so the base must already be attached.
	 */
	public boolean isAllyOf(Plane plane) {
		boolean isAlly = getBody2().equals(plane.getBody2());
		if (game.getMode() instanceof BombingGameMode) {
			// in bombing mode, a plane holding an explosion drone also counts as allied
			isAlly = isAlly || plane.getHeldObject() instanceof ExplosionDrone;
		}
		return isAlly;
	}

	/**
	 * True only for a contact near the long edge whose heading runs roughly along that edge and
	 * whose speed into it is small; rad is passed to the degree-based sine and cosine.
	 */
	public boolean isHitBy(float rad, Contact contact, Vec2 vel) {
        if (isOnEdge(contact)) {
            float headingX = MathUtils.cosDegrees(rad);
            float headingY = MathUtils.sinDegrees(rad);
            // The absolute dot product accepts either direction along the edge. A cosine above
            // 0.74 means within about 42 degrees of it, so a heading 30 degrees off (cos 0.866)
            // passes; the velocity component along the normal must stay below 4.
            if (Math.abs(headingX * edgeVector.x + headingY * edgeVector.y) > 0.74f
                    && Math.abs(vel.dot(edgeNormal)) < 4f) {
                return true;
            }
        }
		return false;
	}

    /**
     * Restores full health (4800), marks the base alive and makes it solid and targetable again.
     */
    public void reset() {
        health = 4800;
        alive = true;
        renderFlags = ShapeFlags.SOLID | ShapeFlags.TARGETABLE;

        attackers.clear();
        startDelay = 0;
        // delay taken from the current game mode
        if (game != null && game.getMode() != null) {
            // During the constructor game is still null, so startDelay stays 0 until reset() is
            // called after attaching.
            startDelay = game.getMode().getStartDelay();
        }
    }

    /**
     * Also clears the flags that collect() and the world rely on, so a dead base is neither drawn,
     * solid nor targetable.
     */
    private void kill() {
        health = 0;
        alive = false;
        renderFlags =  0;
        if (damageDrain != null) {
            damageDrain.clear();
        }
    }

    public void destroy(TeamMember killer) {
        kill();
        explode(killer);
    }

    /**
     * On a client it posts a four-second message in the team colour. If drones were attacking, one
     * large blast goes off at the centre, each drone is refreshed and the list is emptied. Then it
     * fires one smaller blast and one sound per round at spread-out vertices.
     */
    private void explode(TeamMember killer) {
        if (game.isClient()) {
            String teamColor = MarkupParser.colorTag(getBody2().getHighlightColor());
            final String baseDowned = ServiceLocator.getSettings().resolveKey(getBody2().getShortName() + " Base Destroyed");
            String msg = teamColor + baseDowned;
            int msgTime = (int) TimeUnits.framesFromSeconds(4).getValue();
            game.getClientState().getRightStats().addEntry(msg, false, msgTime);
        }

        Vec2[] pointsW = getVertices();

        int rounds = 5 + 1;

        if (attackers.size() > 0) {
            AttackUtil.fireAtTargetArea(game, killer, getPosition(), 330, 500, 1.4f, 1f, true, -1, true);
            for (Iterator it = attackers.iterator(); it.hasNext();) {
                DroneExplosion drone = (DroneExplosion) it.next();
                drone.refresh();
            }
            attackers.clear();
        }

        for (int i=0; i<rounds; i++) {
            // Because i < rounds, the integer index is always below the vertex count. With 3
            // vertices and 6 rounds it picks 0, 0, 1, 1, 2, 2, so a corner can be hit more than
            // once.
            Vec2 corner = pointsW[0 + (i * pointsW.length / rounds)];
            Vec2 explodePos = new Vec2(getPosition());
            explodePos.addInPlace(corner);
            AttackUtil.fireAtTargetArea(game, killer, explodePos, 170, 200, 1.2f, 1f, true, -1, true);
            WaveSound soundToPlay = game.getResources().getShader("map/base/base_explode.wav");
            game.getRenderer().createSoundSourceAt(soundToPlay, explodePos).play();
        }
    }

    /**
     * A dead base adds nothing. Otherwise the health bar is queued at backWidth and the base
     * itself at frontWidth, only when the base's body overlaps the requested rectangle.
     */
    @Override
    public void collect(IntRect rect, UpdateCallback callback) {
        if (! alive) { return; }
		if (getBody().overlaps(rect)) {
			callback.onUpdate(healthBar, backWidth);
			callback.onUpdate(this, frontWidth);
        }
    }

    /**
     * Draws the front at the position moved ahead by velocity times timeStep, rounded to whole
     * pixels; debug mode also draws the parent's outline.
     */
    @Override
    public void onValue(float timeStep) {
		GlDraw.pushMatrix(); {
			float x = getPosition().x + getVelocity().x * timeStep;
			float y = getPosition().y + getVelocity().y * timeStep;
			GlDraw.translateBy(Math.round(x), Math.round(y));
			drawFront();
		}
		GlDraw.popMatrix();
        if (Colors.debugMode) {
            super.onValue(timeStep);
        }
    }

	/** @return whether the base is still standing */
	public boolean isAlive() {
		return alive;
	}

    /**
     * While the first drone is active, the new drone gets frames equal to the smaller frame count
     * of the two.
     */
    public void addAttacker(DroneExplosion drone) {
        // while the first attacker is active, the new one is aligned with it
        if (attackers.size() > 0 && ((DroneExplosion) attackers.get(0)).isActive()) {
            // For example, if the active first drone has 120 frames and the new one 200, the new
            // drone is cut to 120.
            int additionalDuration = Math.min(
                    ((DroneExplosion) attackers.get(0)).getFrames(),
                    drone.getFrames());
            drone.setFrames(additionalDuration);
        }
        attackers.add(drone);
    }

    /** @return the attacking drones */
    public List getAttackers() {
        return this.attackers;
    }

	/**
	 * Values outside 0..4800 are clamped, so -5 becomes 0 and 9000 becomes 4800.
	 */
	public void setHealth(int health) {
		health = MathUtils.clampInt(health, 0, 4800);
        this.health = health;
	}

	public int getHealth() {
        return health;
    }

	public int getMaxHealth() {
		return 4800;
	}

    /**
     * Zeroes velocity and orientation before the parent update so the base never drifts or turns.
     * On the server it then pays out damage entries at least flashDuration ticks old.
     */
    @Override
    public void update() {
        getVelocity().setZero();
        setOrientation(0f);
        super.update();
        hitTimer--;
		if (game.isServer()) { takeBufferedDamage(flashDuration, null); }
    }

	/**
	 * Converts buffered damage into experience in whole chunks of 50, leaving the remainder in the
	 * entry for later. Points belonging to excludedPlane are returned instead of being sent. A
	 * lastAge of 0 makes every entry old enough.
	 */
	private int takeBufferedDamage(int lastAge, TeamMember excludedPlane) {
		int bonusPointsSum = 0;
        List entries = damageDrain.getEntries();
        for (int i=0; i<entries.size(); i++) {
            GameEntry entry = (GameEntry) entries.get(i);
            // entry.level holds the tick when the damage was recorded, so the difference from the
            // current tick is the entry's age in ticks.
            if (entry.scale > 50f && game.getTickCount() - entry.level >= lastAge) {
				// For example, a scale of 137 gives 2 points and leaves 37 behind; 50 or less is
				// never paid out here.
				int bonusPoints = (int)(entry.scale / 50f) / 1 * 1;
                entry.scale -= bonusPoints * 50f;

				// The scale has already been reduced at this point, so a non-plane entry loses its
				// chunks without any reward.
				if (! (entry.entity instanceof Plane)) {
                    log.error("invalid non-plane damage source");
                    continue;
                }

				Plane plane = (Plane) entry.entity;
				if (plane == excludedPlane) {
					bonusPointsSum = bonusPoints;
					continue;
				}

				ExperienceRewardAction expRwd = new ExperienceRewardAction(game, plane, this, bonusPoints);
				game.getServer().getDataHandler().sendToAll(expRwd);
            }
        }
		return bonusPointsSum;
	}

	/**
	 * Ignored when the base is dead or the source is on the same team. The amount then passes
	 * through a threshold, a tutorial boost for human planes and the plane's damage scale before
	 * health is reduced.
	 */
	public void takeDamage(TeamMember source, float amount, float heading) {
        if (! alive) { return; }
        if (source.getBody2() == getBody2()) { return; }

		// hits below this threshold do no damage
		if (amount < 165) {
			// Any hit below 165 becomes zero but still counts as a hit and restarts the flash.
			amount *= 0;
		}

		Plane plane = null;
		if (source instanceof Plane) {
			plane = (Plane) source;
		}

		// Only human planes in an active tutorial get the boost: 4x on easy and 2x on medium bot
		// difficulty.
		if (game.isTutorialActive() && plane != null && ! plane.getStats().isBot()) {
            Difficulty difficulty = TutorialManager.getServer().getConfig().getBotConfig().getDifficulty();
            if (difficulty.equals(Difficulty.EASY)) {
                amount *= 4f;
            } else if (difficulty.equals(Difficulty.MEDIUM)) {
                amount *= 2f;
            }
        }

        // scale by the attacker's damage multiplier
        if (plane != null) { amount *= plane.getDamageScale(); }
		// The clamp keeps health between 0 and 4800. With health at 100 and an amount of 300,
		// drain is 100 and health becomes 0; a negative amount can heal, up to the maximum.
		float drain = MathUtils.clamp(amount, health - 4800, health);
		health -= drain;

		if (plane != null) {
			// Stats record the full scaled amount, while the tracker records only the drain
			// actually taken from health.
			plane.getStats().getStats().damageDealt.adjustBy(amount);
            if (game.isServer()) {
                damageDrain.recordDamage(plane, drain);
            }
		}

		if (game.isServer()) {
			// Only an exact zero triggers this, and the clamp guarantees that value on a killing
			// hit. All buffered damage is settled regardless of age, the destruction command is
			// broadcast, and a killing plane gets 30 plus its own buffered points.
			if (health == 0) {
				int bonusPoints = takeBufferedDamage(0, source);

				// Add paired command for base destruction
				PairedCommand baseDowned = new PairedCommand(game, this, source);
				game.getServer().getDataHandler().sendToAll(baseDowned);

				if (source instanceof Plane) {
					plane = (Plane) source;
					ExperienceRewardAction expRwd = new ExperienceRewardAction(game, plane, this, 30 + bonusPoints);
					game.getServer().getDataHandler().sendToAll(expRwd);
				}
			}
		}
        // Restarted on every accepted hit, including zero-damage hits.
        hitTimer = flashDuration;
    }

    /**
     * Must be called before the base is updated or damaged. The server side gets the damage
     * tracker and the client side gets the health-bar callback that collect() hands out.
     */
    public void attachTo(Game game) {
        this.game = game;
        if (game.isServer()) {
            this.damageDrain = new DamageTracker(game, 10);
        }
        // material and inertia of the base
        setMaterial(new ScaleProfile(1f, 0.1f, 0.35f, 0f, 0.35f));
        setInertia(1000000f);
        if (game.isClient()) {
            this.healthBar = new FloatSliderListener(this);
        }
    }

    public void onDetach(Game game) {

    }

    /**
     * Registers the base in the world; until then it takes no part in world updates.
     */
    public void onAttach(Game game) {
        game.getWorld().add(this);
    }

	public ChainedHandler getModel() {
		return new BandwidthLimiter(this, this);
	}

	public void onRenderBack(float timeStep) {
        float x = getPosition().x + getVelocity().x * timeStep;
        float y = getPosition().y + getVelocity().y * timeStep;
		int ix = Math.round(x);
		int iy = Math.round(y);
		GlDraw.pushMatrix(); {
			GlDraw.translateBy(ix, iy);
            drawBack();
		}
		GlDraw.popMatrix();
	}

	public void drawBack() {
		GlDraw.setColor(RgbaColor.WHITE);
		GlDraw.pushMatrix(); {
			GlDraw.setTexture(sprite.getStyle().getFirstLayer());
			GlDraw.translateBy(37, 49);
			backImage.drawAll();
		}
		GlDraw.popMatrix();
	}

	public void drawFront() {
		GlDraw.setColor(RgbaColor.WHITE);
		sprite.getStyle().draw();
	}

	/**
	 * Draws the background image, then a quad of the foreground texture inset by one pixel whose
	 * width is relative times the inner width. For example, a 52-pixel background and a relative
	 * of 0.5 give a 25-pixel fill.
	 */
	public static void drawHealthBar(ExceptionSafeLookup assets, float relative, RgbaColor color) {
		GlDraw.setColor(RgbaColor.WHITE);
		ImageRegion image = assets.getTexture("map/turret/health_bar_bg.png");
		image.drawAll();
		int width = image.getWidth() - 2;
		int height = image.getHeight() - 2;
		Texture texture = assets.getTexture("map/turret/health_bar_fg_texture.png").getTextures()[0];
		float tw = texture.getWidth();
		float th = texture.getHeight();
		int filledWidth = Math.round(relative * width);
        int x = 1;
        int y = 1;
        GlDraw.setColor(color);
        float u1 = 0;
        // Texture coordinates come from the pixel size divided by the texture size, so the fill
        // shows the texture at its own scale instead of stretching it across the bar.
        float u2 = filledWidth / tw;
        float v1 = 0;
        float v2 = height / th;
        float ix1 = x;
        float ix2 = x + filledWidth;
        float iy1 = y;
        float iy2 = y + height;
        GlDraw.begin(7, texture); {
            GlDraw.texCoord(u1, v1); GlDraw.vertex(ix1, iy1);
            GlDraw.texCoord(u2, v1); GlDraw.vertex(ix2, iy1);
            GlDraw.texCoord(u2, v2); GlDraw.vertex(ix2, iy2);
            GlDraw.texCoord(u1, v2); GlDraw.vertex(ix1, iy2);
        }
        GlDraw.end();
	}

    /**
     * The base cannot be written to a stream: this always throws an IOException.
     */
    public final void write(BitOutputStream out) throws IOException {
        throw new IOException();
    }

    /**
     * Always fails with an IOException, thrown through rethrow() so the signature does not need to
     * declare it.
     */
    public final void read(BitInputStream in) {
        try {
            throw new IOException();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
