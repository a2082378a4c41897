package unnamed;

/**
 * Interface for objects that get and set an array of points.
 *
 */

public interface VertexContainer
{

   /**
    * Returns the point at the specified index.
    *
    * @param index
    *           The index for the point.
    *
    * @return The point at the given index.
    */

   public Vec2 getPoint(int index);

   /**
    * Returns the array of this container's points.
    *
    * @return The array of points.
    */

   public Vec2[] getPoints();

   /**
    * Returns the number of points in this container.
    *
    * @return The number of points in this container.
    */

   public int getPointCount();

   /**
    * Sets the point array to use.
    *
    * @param points
    *           The new point array.
    */

   public void setPoints(Vec2[] points);

}
