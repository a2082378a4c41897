/*
 * Describes a 2D placement as a translation, a uniform scale, a rotation and a flip about each
 * axis. concat builds a new transform that applies this one and then the other. equals compares
 * every field, comparing floats by their bit patterns, and isIdentity compares against a default
 * instance. copyFrom overwrites the fields in place.
 */
package unnamed;

public class Transform
{
  public Vec2 position;
  public float scale;
  public float rotate;
  public boolean flipX;
  public boolean flipY;

  public Transform()
  {
    this.position = new Vec2();
    // Scale starts at 1, so a new instance, with zero rotation and no flips, is the identity.
    this.scale = 1.0F;
  }

  public Transform(Vec2 t, float s, float r, boolean flipX, boolean flipY) {
    // Stores the given vector reference itself as the position.
    this.position = t;
    this.scale = s;
    this.rotate = r;
    this.flipX = flipX;
    this.flipY = flipY;
  }

  public Transform(Transform c) {
    this(new Vec2(c.position), c.scale, c.rotate, c.flipX, c.flipY);
  }

  public boolean isIdentity()
  {
    return equals(IDENTITY);
  }

  public Transform concat(Transform other) {
    Transform a = this;
    Transform b = other;
    Transform result = new Transform();
    // a single flip reverses the direction of the following rotation
    result.rotate = (a.rotate + b.rotate * ((a.flipX ^ a.flipY) ? -1 : 1));
    result.scale = (a.scale * b.scale);
    // The position is a's origin carried through b: rotated by b, mirrored by b's flips, scaled,
    // then shifted by b's position.
    result.position.set(a.position);
    result.position.transformInPlace(new Matrix2(b.rotate));
    if (b.flipX) {
      result.position.x = (-result.position.x);
    }
    if (b.flipY) {
      result.position.y = (-result.position.y);
    }
    result.position.scaleInPlace(b.scale);
    result.position.addInPlace(b.position);

    // Flips cancel in pairs, so a flipped on X concatenated with b flipped on X gives no flip.
    result.flipX = (b.flipX ^ a.flipX);
    result.flipY = (b.flipY ^ a.flipY);
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Transform other = (Transform)obj;
    if (this.flipX != other.flipX)
      return false;
    if (this.flipY != other.flipY)
      return false;
    // Comparing bits tells 0.0 from -0.0, so a rotation of -0.0 does not equal 0.0 and is not the
    // identity.
    if (Float.floatToIntBits(this.rotate) != Float.floatToIntBits(other.rotate))
      return false;
    if (Float.floatToIntBits(this.scale) != Float.floatToIntBits(other.scale))
      return false;
    if (this.position == null) {
      if (other.position != null)
        return false;
    } else if (!this.position.equals(other.position))
      return false;
    return true;
  }

  public static final BotProvider codec = new TransformationBotProvider();
  private static final Transform IDENTITY = new Transform();

  @Override
  public String toString()
  {
    StringBuilder result = new StringBuilder();
    result.append("<");
    result.append("translate=`").append(this.position).append("'");
    result.append(",");
    result.append("scale=`").append(this.scale).append("'");
    result.append(",");
    result.append("rotate=`").append(this.rotate).append("'");
    result.append(",");
    result.append("flipX=`").append(this.flipX).append("'");
    result.append(",");
    result.append("flipY=`").append(this.flipY).append("'");
    result.append(">");
    return result.toString();
  }

  public void copyFrom(Transform p) {
    this.flipX = p.flipX;
    this.flipY = p.flipY;
    this.rotate = p.rotate;
    this.scale = p.scale;
    // Copies the coordinates into the existing position vector, so both positions must be non-null
    // and no vector becomes shared.
    this.position.x = p.position.x;
    this.position.y = p.position.y;
  }
}
