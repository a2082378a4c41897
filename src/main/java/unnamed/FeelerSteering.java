/*
 * Predicts whether a moving plane is about to hit something by laying a feeler of up to six sample
 * points along its turned velocity. isBusy first walks the feeler forward segment by segment and
 * stops at the first segment that a swept circle shows blocked in the occupancy grid. It then
 * moves each target that lies ahead forward in time and tests it against the segments that were
 * kept. Subclasses supply position and velocity, and may override the radius, speed factor,
 * clearance and approach test.
 */
package unnamed;

import java.util.List;

/**
 * Steering that probes ahead along the velocity with a chain of feeler samples
 * and reports whether the path runs into nearby targets.
 */
public abstract class FeelerSteering extends BaseComponent {
  /**
   * Step, in frames, from the previous sample to this one; entry 0 is always 0, so samples[0] is
   * the starting position.
   */
  private int []segmentLengths;
  /**
   * Midpoint time of each segment, used to place a target when that segment is tested.
   */
  private float []segmentCenters;
  private Vec2 []samples;
  private Vec2 probePoint = new Vec2();
  private float clearance;
  /**
   * Upper bound on the feeler length: the frame count for two seconds, rounded.
   */
  private static final int maxStep = Math.round(TimeUnits.framesFromSeconds(2.0F).getValue());
  
  public FeelerSteering(PlaneAiController parent, float feelerLength, float robotWidth) {
    super(parent);
    if (feelerLength > maxStep)
      feelerLength = maxStep;
    int divisions = 6;
    segmentLengths = new int[divisions];
    segmentCenters = new float[divisions];
    samples = new Vec2[divisions];
    int previous = 0;
    for (int i = 0; i < samples.length; i++) {
      // Cumulative length at sample i. With feelerLength 10 this gives 0, 2, 4, 6, 8, 10, so the
      // segment lengths are 0, 2, 2, 2, 2, 2 and the centers 0, 1, 3, 5, 7, 9.
      int t = Math.round(feelerLength * i / (samples.length - 1));
      segmentLengths[i] = t - previous;
      segmentCenters[i] = (t + previous) / 2.0F;
      samples[i] = new Vec2();
      previous = t;
    }
    clearance = robotWidth;
  }
  
  public abstract Vec2 getVelocity();
  public abstract Vec2 getPosition();
  
  public void advancePoint(Vec2 pt, Vec2 velocity, int timeStep) {
    pt.x += velocity.x * timeStep;
    pt.y += velocity.y * timeStep;
  }
  
  public float getFeelerRadius() {
    return 5;
  }
  
  public float getClearanceFor(PlacementSettings other) {
    // Required gap: the target's radius2 plus the robot width given at construction.
    return other.target.getRadius2() + clearance;
  }
  
  public boolean isApproaching(GameMode mode, Plane plane, float difX, float difY,
                               float vx, float vy, PlacementSettings other) {
    if (!mode.canTargetEntity(plane, other.target)) return false;
    // Dot product of the vector from the start position to the target with the turned velocity;
    // only a positive value, a target ahead, goes on to the segment test.
    float dot = (other.target.getPosition().x - difX) * vx +
                (other.target.getPosition().y - difY) * vy;
    if (dot > 0)
      return true;
    return false;
  }
  
  public float getSpeedFactor() {
    return 1;
  }
  
  @Override
  public boolean isBusy() {
    boolean collide = false;
    Plane plane = target.getState();
    Vec2 position = getPosition();
    // The start coordinates are saved here because advancePoint moves position in place below.
    float difX = position.x;
    float difY = position.y;
    Vec2 velocity = getVelocity();
    // Velocity is rotated in place by pitch times the speed factor before any use, so both the
    // feeler and the approach test follow the turned heading.
    velocity.rotate(target.getPitch() * getSpeedFactor());
    float vx = velocity.x;
    float vy = velocity.y;
    int i = 0;
    OccupancyGrid grid = target.getTargetingModel();
    float feelerRadius = getFeelerRadius();
    while (i < samples.length) {// 0 contains the starting position
      // advance the point
      advancePoint(position, velocity, segmentLengths[i]);
      samples[i].set(position);
      // On the first pass only the start sample exists, so there is no segment to check yet.
      if (++i <= 1)
        continue;
      // check the segment from the previous sample for obstacles
      Vec2 p1 = samples[i - 2];
      float angle = MathUtils.angleBetween(p1, position);
      float distance = MathUtils.pointDistance(p1, position);
      // If a blocked segment ends the loop, i still counts its end sample, so the blocked segment
      // is included in the target check below.
      if (grid.sweepDistance(feelerRadius, p1, angle, distance) < distance) {
        // a static obstacle cuts the feeler short
        break;
      }
    }
    GameMode mode = target.getGame().getMode();
    List<PlacementSettings> near = target.getBehavior().getTargets();
    for (int it = 0; it < near.size(); it++) {
      PlacementSettings other = near.get(it);
      if (isApproaching(mode, plane, difX, difY, vx, vy, other)) {
        float pX = other.target.getPosition().x;
        float pY = other.target.getPosition().y;
        float vX = other.target.getVelocity().x;
        float vY = other.target.getVelocity().y;
        float clearance = getClearanceFor(other);
        Vec2 p1 = samples[0];
        // Segments join consecutive samples, only as far as the feeler loop reached.
        for (int si = 1; si < i; si++) {
          Vec2 p2 = samples[si];
          float t = segmentCenters[si];
          // The target moves along its own velocity to the segment's midpoint time, for example
          // time 3 for the segment from time 2 to 4.
          probePoint.set(pX + vX * t, pY + vY * t);
          if (Polygons.distanceToSegment(p1, p2, probePoint) < clearance) {
            collide = true;
            break;
          }
          p1 = p2;
        }
        if (collide)
          return collide;
      }
    }
    return collide;
  }
}
