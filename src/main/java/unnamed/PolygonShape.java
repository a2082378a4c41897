/*
 * Builds a static collision polygon; createVertices lays points on an ellipse.
 */
package unnamed;

public class PolygonShape extends ConcaveCollisionGrid {
  public PolygonShape(Vec2[] vertices, boolean moveable) {
    super(vertices, moveable);
  }

  public static Vec2[] createVertices(int num, float width, float height) {
    float halfWidth = width / 2.0F;
    float halfHeight = height / 2.0F;
    Vec2[] vertices = new Vec2[num];

    // Fewer than two points gives a single vertex at the origin.
    if (num < 2) {
      vertices[0] = new Vec2(0.0F, 0.0F);
    }
    else
    {
      // Points are spaced evenly from 180/num + 360/num degrees; for num 4 the angles are 135,
      // 225, 315 and 405, the four diagonal points.
      float angle = 180.0F / num;
      float step = 360.0F / num;

      for (int i = 0; i < num; i++) {
        angle += step;
        float cos = MathUtils.cosDegrees(angle);
        float sin = MathUtils.sinDegrees(angle);

        vertices[i] = new Vec2(halfWidth * cos, halfHeight * sin);
      }
    }

    return vertices;
  }

  @Override
  public boolean isStatic()
  {
    return true;
  }

  @Override
  public int getType() {
    // getType and getCollisionFlags depend only on whether the shape can move.
    return !isImmovable() ? 1 : 2;
  }

  @Override
  public int getCollisionFlags()
  {
    return !isImmovable() ? 0 : 3;
  }
}
