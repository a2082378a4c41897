/*
 * The isBusy method runs a situation test for whichever powerup the plane holds and returns its
 * verdict. Shield, sprite-factory and wall tests scan the behavior's target list. The big-bomb
 * test steps the projectile's arc against an opposing base edge, or against enemies when there is
 * no base. The mine test steps a damped arc against the net of an opposing goal and combines the
 * result with a latch that persists between calls. Vec2 fields and the probe arrays are scratch
 * space that each call overwrites.
 */
package unnamed;

import java.util.List;

import org.apache.log4j.Logger;

public class TrafficAvoidanceAi extends BaseComponent{

	private static final Logger logger =  Logger.getLogger(TrafficAvoidanceAi.class);
	private Vec2 trajectory = new Vec2();
	private Vec2 sideA = new Vec2();
	private Vec2  sideB= new Vec2();
	private  Vec2 pathA = new Vec2();
	private Vec2  pathB= new Vec2();
	/**
	 * Created on the first mine check and kept afterwards, so its state carries over from one
	 * isBusy call to the next.
	 */
	private  DecisionLatch fallback;

	/**
	 * Number of frames the wall test projects a threat's velocity ahead.
	 */
	private static final float lookAhead = TimeUnits.framesFromSeconds(0.75f).getValue();
	private static final int probeCount = Math.round(TimeUnits.framesFromSeconds(5f).getValue());

	private static final int probeStep = Math.round(TimeUnits.framesFromSeconds(0.4f).getValue());
	/**
	 * Sized floor(probeCount/probeStep)+2. This covers the ceil(probeCount/probeStep) segment
	 * starts the bomb loop can store.
	 */
	private Vec2[] probes = new Vec2[probeCount/probeStep+2];
	private static final int curveLength = Math.round(TimeUnits.framesFromSeconds(3.2f).getValue());
	private static final int curveStep = Math.round(TimeUnits.framesFromSeconds(0.2f).getValue());
	private Vec2[] curveProbes;

	/**
	 * Compared with squared distances by the mine test, so no square root is needed; medium's 500
	 * becomes 250000.
	 */
	private float safeDistanceSq;

	public TrafficAvoidanceAi(PlaneAiController target) {
		super(target);
		for(int i = 0; i < probes.length; i++){
			probes[i] = new Vec2();
		}
		curveProbes = new Vec2[curveLength/curveStep+2];
		for(int i = 0; i < curveProbes.length; i++){
			curveProbes[i] = new Vec2();
		}
		float safeDistance;
		switch (target.getDifficulty()){
		// The default case shares MEDIUM's value, so any other difficulty gets 500.
		default:
		case MEDIUM:
			safeDistance = 500;
			break;
		case EASY:
			safeDistance = 420;
			break;
		case HARD:
			safeDistance = 560;
			break;
		case EXPERT:
			safeDistance = 680;
			break;
		}
		this.safeDistanceSq = safeDistance * safeDistance;
	}

	@Override
	public boolean isBusy() {
		GameMode networkBattleMode = target.getGame().getMode();
		Plane parentPlane = target.getState();
		Vec2 position = parentPlane.getPosition();
		float rotation = parentPlane.getOrientation();

		List<PlacementSettings> dangerLevels = target.getBehavior().getTargets();

		PowerupContainer powerup = parentPlane.getHeldObject();

		boolean result = false;

		if(powerup == null){
			return false;
		}else if(powerup instanceof ShieldPowerup){
			for(int j = 0; j < dangerLevels.size(); j++){
				PlacementSettings threat = dangerLevels.get(j);

				if( networkBattleMode.canTargetEntity(threat.target, parentPlane)){
					// Needs scale strictly between 60 and 450, a threat velocity pointing against
					// the plane's heading (negative dot), an aim match and |y| under 60.
					if(threat.scale > 60 && threat.scale < 450 && threat.target.getVelocity().dotWithAngle(rotation) < 0){
						if(target.isAimedWithin(threat.x, threat.scale)){
							if(Math.abs(threat.y) < 60){
								return true;
							}
						}
					}
				}
			}
			return result;
		}else if(powerup instanceof SpriteFactory){
			for(int j = 0; j < dangerLevels.size(); j++){
				PlacementSettings threat = dangerLevels.get(j);

				if(networkBattleMode.canTargetEntity(parentPlane, threat.target) ){
					if(threat.scale > 50 && threat.scale < 550){
						// The allowed |y| comes from remapping scale's 50..550 range onto 18..6,
						// so the tolerance shrinks as scale grows.
						float t = MathUtils.remap(threat.scale, 50, 550, 18, 6);
						if(Math.abs(threat.y) < t){
							if(target.isAimedWithin(rotation, threat.scale)){
								return true;
							}
						}
					}
				}
			}
			return result;
		}else if(powerup instanceof WallPowerUp ){
			for(int j = 0; j < dangerLevels.size(); j++){
				PlacementSettings threat = dangerLevels.get(j);

				if(networkBattleMode.canTargetEntity(parentPlane, threat.target) ){
					if(threat.scale < 250){

						// The heading turned 90 degrees and scaled to 50; sideA to sideB is a
						// 100-unit segment centred on the plane, across its heading.
						float px = MathUtils.cosDegrees(rotation + 90) * 50;
						float py = MathUtils.sinDegrees(rotation + 90) * 50;
						sideA.set(position.x + px, position.y + py);
						sideB.set(position.x - px, position.y - py);
						pathA.set(threat.target.getPosition());
						// The threat's path runs from its current position to where its velocity
						// takes it after lookAhead frames.
						float px2 = threat.target.getPosition().x + threat.target.getVelocity().x * lookAhead;
						float py2 = threat.target.getPosition().y + threat.target.getVelocity().y * lookAhead;
						pathB.set(px2, py2);
						if(Polygons.segmentIntersection(sideA, sideB, pathA, pathB) > 0){
							return true;
						}
					}
				}
			}
			return result;
		}else if(powerup instanceof BigBombPowerup){
			// Takes the first quaternary-list entry whose body differs from this plane's; with
			// none, the enemy-proximity branch runs instead.
			MapBase otherPlane = null;
			List<MapBase> otherPlanes = target.getGame().getWorld().getLevelData().getQuaternaryList();
			for(MapBase plane : otherPlanes){
				if(!plane.getBody2().equals(parentPlane.getBody2())){
					otherPlane = plane;
					break;
				}
			}
			if(otherPlane != null){

				pathA.set(otherPlane.getPosition().x + otherPlane.getEdgeStart().x, otherPlane.getPosition().y + otherPlane.getEdgeStart().y);
				pathB.set(otherPlane.getPosition().x + otherPlane.getEdgeEnd().x, otherPlane.getPosition().y + otherPlane.getEdgeEnd().y);
				// The launch point is the weapon origin rotated by the plane's heading around its
				// position, written into trajectory.
				AbstractMovement.rotateAround(position, rotation, ((AbstractMovement) parentPlane.getQuaternaryWeapon()).getOrigin(), trajectory);
				float ehx = trajectory.x;
				float ehy = trajectory.y;

				Vec2 velocity = ((AbstractMovement) parentPlane.getQuaternaryWeapon()).computeTarget();
				float vx = velocity.x;
				float vy = velocity.y;

				// Step the bomb's ballistic arc and test each segment against the base line
				int stop = 0;
				int index = 0;
				// Each pass stores a segment start, advances probeStep frames while vy drops by
				// 0.117 per frame, and tests that segment against the base edge.
				while(stop < probeCount){

					Vec2 pair = probes[index++];

					pair.set(ehx, ehy);
					for(int t = 0; t < probeStep; t++){

						ehx += vx;
						ehy += vy;
						vy += -0.117f;
						stop++;
					}
					sideB.set(ehx, ehy);
					if(Polygons.segmentIntersection(pair, sideB, pathA, pathB) > 0){

						// On a hit, the stored points are swept against terrain segment by
						// segment; any sweep shorter than its segment marks the arc as blocked.
						boolean badPath = false;

						OccupancyGrid terrain = target.getTargetingModel();
						Vec2 prev = probes[0];
						for(int j = 1; j < index; j++){
							Vec2 next = probes[j];
							float angle = MathUtils.angleBetween(prev, next);
							float distance = MathUtils.pointDistance(prev, next);
							if (terrain.sweepDistance(5, prev, angle, distance) < distance){
								badPath = true;
								break;
							}
							prev = next;
						}

						if(!badPath){
							return true;
						}
						// A blocked arc stops the search, so the result stays false.
						break;
					}
				}
				return result;
			}else{
				// No opposing base: check whether the bomb's arc passes close to an enemy
				int lookForwardDuration = (int) TimeUnits.HALF_SECOND.getValue();
				AbstractMovement.rotateAround(position, rotation, ((AbstractMovement) parentPlane.getQuaternaryWeapon()).getOrigin(), trajectory);
				float ehx = trajectory.x;
				float ehy = trajectory.y;

				Vec2 velocity = ((AbstractMovement) parentPlane.getQuaternaryWeapon()).computeTarget();
				float vx = velocity.x;
				float vy = velocity.y;

				int index = 0;
				int stop = 0;
				for(int i = 0; i < 3; i++){
					Vec2 pair = probes[index++];

					pair.set(ehx, ehy);
					for(int t = 0; t < lookForwardDuration; t++){
						ehx += vx;
						ehy += vy;
						vy += -0.117f;
						stop++;
					}
					// A fixed threshold that the loop never updates; any enemy inside it triggers
					// the terrain check.
					float closestSq = 8100f;
					boolean badPath = false;
					boolean checkedPath = false;
					for(int t = 0; t < dangerLevels.size(); t++){
						PlacementSettings module = dangerLevels.get(t);
						if( networkBattleMode.canTargetEntity(parentPlane, module.target) ){
							float mx = module.target.getPosition().x + module.target.getVelocity().x * stop;
							float my = module.target.getPosition().y + module.target.getVelocity().y * stop;
							float distSq = MathUtils.squaredDistance(ehx, ehy, mx, my);
							if(distSq < closestSq){
								// The terrain sweep runs at most once per step, and its verdict is
								// reused for the remaining enemies.
								if(!checkedPath){
									checkedPath = true;
									OccupancyGrid terrain = target.getTargetingModel();
									Vec2 prev = probes[0];
									for(int j = 1; j < index; j++){
										Vec2 next = probes[j];
										float angle = MathUtils.angleBetween(prev, next);
										float distance = MathUtils.pointDistance(prev, next);
										if (terrain.sweepDistance(5, prev, angle, distance) < distance){
											badPath = true;
											break;
										}
										prev = next;
									}
								}
								if(!badPath){
									return true;
								}
							}
						}
					}
				}
				return result;
			}
		}else if(powerup instanceof ExplosionDrone){
			return false;
		}else if(powerup instanceof MineEntity){

			// Takes the first septenary-list goal whose body differs from this plane's.
			MapGoal mine = null;
			List<MapGoal> mines = target.getGame().getWorld().getLevelData().getSeptenaryList();
			for(int i = 0; i < mines.size(); i++){
				MapGoal ne = mines.get(i);
				if(!ne.getBody2().equals(parentPlane.getBody2())){
					mine = ne;
					break;
				}
			}
			if(mine != null){
				// Only goals inside the safe distance are tested; 400 units away gives 160000,
				// which is under medium's 250000.
				if(position.distanceSquared(mine.getPosition()) < safeDistanceSq){
					CurvedLine line = mine.getNetRenderer();
					pathA.set(line.getPosition().x + line.clampVelocities().x, line.getPosition().y + line.clampVelocities().y);
					pathB.set(line.getPosition().x + line.getEndHandle().x, line.getPosition().y + line.getEndHandle().y);
					Vec2 pos = MineEntity.getLaunchPosition(parentPlane);
					float px = pos.x;
					float py = pos.y;
					Vec2 velocity = MineEntity.getLaunchVelocity(parentPlane);
					// The launch velocity is turned by the controller's aim offset before the arc
					// is stepped.
					velocity.rotate(target.getAimOffset());
					float vx = velocity.x;
					float vy = velocity.y;
					int stop = 0;
					int index = 0;
					while(stop < curveLength){
						Vec2 pair = curveProbes[index++];
						pair.set(px, py);
						for(int t = 0; t < curveStep; t++){
							px += vx;
							py += vy;
							vy += -0.105299994f;
							float speed = vx*vx + vy*vy;
							// Damp the velocity once it exceeds the speed limit
							if(speed > 81){
								// Once speed squared exceeds 81, the ratio of speed to that limit,
								// from 1 to 2, is remapped to a factor from 1 to 0.98 that scales
								// both components.
								float limit = MathUtils.remap(MathUtils.sqrt(speed/81), 1, 2, 1, 0.98f);
								vx *= limit;
								vy *= limit;
							}
							stop++;
						}

						sideB.set(px, py);
						if(Polygons.segmentIntersection(pair, sideB, pathA, pathB) > 0){
							boolean badPath2 = false;
							OccupancyGrid terrain = target.getTargetingModel();
							Vec2 prev = curveProbes[0];
							for(int j = 1; j < index; j++){
								Vec2 next = curveProbes[j];
								float angle = MathUtils.angleBetween(prev, next);
								float distance = MathUtils.pointDistance(prev, next);
								if (terrain.sweepDistance(10, prev, angle, distance) < distance){
									badPath2 = true;
									break;
								}
								prev = next;
							}

							if(!badPath2){
								result = true;
							}
							// Any hit stops the stepping; a blocked path leaves result false.
							break;
						}
					}
				}
			}

			if (this.fallback == null)
			{
				this.fallback = new DecisionLatch(this);
			}

			// With no direct hit, the latch is fed false and may still report set. That is vetoed
			// when the launch direction points away from the goal, meaning a negative dot with the
			// angle toward it.
			if (!result)
			{
				this.fallback.update(false);
				result = this.fallback.isSet();

				if (result && mine != null)
				{
					Vec2 vel = MineEntity.getLaunchVelocity(parentPlane);
					vel.normalize();

					float mineAngle = MathUtils.angleBetween(position, mine.getPosition());

					if (vel.dotWithAngle(mineAngle) < 0)
					{
						result = false;
					}
				}
			}

			// A positive result feeds true to the latch; if the latch then reports set, false is
			// returned instead.
			if (result)
			{
				this.fallback.update(true);

				if (this.fallback.isSet())
				{
					return false;
				}
			}

			return result;
		}else{
			// Any other powerup type is logged and gets true.
			logger.warn("NBAI for " + powerup);
			return true;
		}
	}
}
