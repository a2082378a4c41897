/*
 * Advances start in place over currentFrame frames. x moves linearly, while y adds velocity.y each
 * frame before velocity.y drops by 0.2925, so velocity is changed too.
 */
package unnamed;

class VelocityIntegrator extends ShadowSprite {
  final PlaneAiController owner;

  VelocityIntegrator(PlaneAiController owner, PlaneAiController engine,
      AbstractMovement weapon, float f, float f1) {
    super(engine, weapon, f, f1);
    this.owner = owner;
  }

  @Override
  public void advancePoint(Vec2 start, Vec2 velocity,
      int currentFrame) {
    start.x += velocity.x * currentFrame;
    for (int f = 0; f < currentFrame; f++) {
      start.y += velocity.y;
      velocity.y += -0.2925f;
    }
  }
}
