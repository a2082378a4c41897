/*
 * Rasterises the solid shapes of a map into a grid of 16-by-16 cells, then answers how far a body
 * can travel along a direction before reaching an occupied cell. The constructor sizes the grid
 * from the level bounds and marks cells through markOccupied, which tests each candidate cell by
 * moving one shared square probe onto it and running a contact check. sweepDistance then walks
 * three parallel rays over the finished grid.
 */
package unnamed;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class OccupancyGrid
{
    private static final Logger log = Logger.getLogger(OccupancyGrid.class);

    /**
     * Row-major flags, one per cell: cell (x, y) sits at index x + y * width.
     */
    private boolean occupied[];
    private int width;
    private int height;
    private Polygon probeShape;

    {
        probeShape = new Polygon((new Vec2[] {
            new Vec2(0.0F, 0.0F), new Vec2(16F, 0.0F),
            new Vec2(16F, 16F), new Vec2(0.0F, 16F)
        }), false);
    }

    public OccupancyGrid(MapData map)
    {
        TypeRegistry bounds = map.getLevelData();
        IntRect mapRect = bounds.getBounds();
        // Dividing by 16 and adding one covers a partial last cell; a width of 100 gives 100 / 16
        // + 1 = 7 columns.
        width = mapRect.getWidth() / 16 + 1;
        height = mapRect.getHeight() / 16 + 1;
        occupied = new boolean[width * height];
        for (Iterator i = map.getAllEntities().iterator(); i.hasNext();)
        {
            Renderable renderable = (Renderable)i.next();
            // Only solid renderables are rasterised.
            if ((renderable.getType() & ShapeFlags.SOLID) != 0)
            {
                if (renderable instanceof ConcaveCollisionGrid)
                {
                    ConcaveCollisionGrid concaveCollisionGrid = (ConcaveCollisionGrid)
                        renderable;
                    // Children are rebuilt before being read so the shapes marked are current.
                    concaveCollisionGrid.rebuildChildren();
                    Polygon children[] = concaveCollisionGrid
                        .getChildren();
                    for (int j = 0; j < children.length; j++)
                    {
                        markOccupied(children[j]);
                    }

                }
                else
                if (renderable instanceof Polygon)
                {
                    Polygon polygon = (Polygon)renderable;
                    // Bounds are refreshed first because markOccupied picks its cell range from
                    // them.
                    polygon.updateBounds();
                    markOccupied(polygon);
                }
                else
                {
                    log.warn(("Unknown gctype: " + renderable.getClass() + " / " + renderable.toString()));
                }
            }
        }

    }

    private void markOccupied(Polygon shape)
    {
        IntRect bounds = shape.getBounds();
        // The range runs from the floor of the low edge to the ceiling of the high edge, clamped
        // to the grid; left 20 and right 50 give columns 1 to 4.
        int x1 = Math.max(0, bounds.left / 16);
        int y1 = Math.max(0, bounds.top / 16);
        int x2 = Math.min(width - 1, (int)Math.ceil(bounds.right /
            16F));
        int y2 = Math.min(height - 1, (int)Math.ceil(bounds.bottom /
            16F));
        for (int x = x1; x <= x2; x++)
        {
            for (int y = y1; y <= y2; y++)
            {
                int index = x + y * width;
                // Cells already marked skip the contact test, which saves work where shapes
                // overlap.
                if (!occupied[index])
                {
                    probeShape.setPosition(x * 16, y * 16);
                    Keyframe sweepResult = Collision.findContactSimple(
                        probeShape, shape);
                    if (sweepResult != null)
                    {
                        occupied[index] = true;
                    }
                }
            }

        }

    }

    /**
     * Casts a centre ray plus one ray offset by radius on each side, perpendicular to the angle,
     * and returns the shortest free distance found, never above maxDistance.
     */
    public float sweepDistance(float selfRadius, Vec2 initialPos,
        float angle, float maxDistance)
    {
        float radius = selfRadius * 1.0F;
        float unitX = MathUtils.cosDegrees(angle);
        float unitY = MathUtils.sinDegrees(angle);
        float minDistance = maxDistance;
        for (int i = 0; i < 3; i++)
        {
            float x = initialPos.x;
            float y = initialPos.y;
            if (i == 1)
            {
                x -= radius * unitY;
                y += radius * unitX;
            }
            else
            if (i == 2)
            {
                x += radius * unitY;
                y -= radius * unitX;
            }
            float deltaDistance = 16F;
            // Later rays only search up to the best distance found so far, since minDistance may
            // already have shrunk.
            int n = (int)Math.ceil(minDistance /
                deltaDistance);
            float distance = 0.0F;
            for (int j = 1; j <= n; j++)
            {
                distance += deltaDistance;
                float dx = x + unitX * distance;
                float dy = y + unitY * distance;
                int gridX = (int)(dx / 16F);
                int gridY = (int)(dy / 16F);
                int index = gridX + gridY * width;
                // Positions outside the array's index range count as free.
                if (index < 0 || index >= occupied.length ||
                    !occupied[index])
                    continue;
                // The result is the last free step, one step short of the hit: with maxDistance
                // 100 the steps are 16, 32, ... 112, and a hit at 48 gives 32.
                minDistance = MathUtils.min(distance -
                    deltaDistance, minDistance);
                break;
            }

        }

        if (minDistance > maxDistance)
        {
            minDistance = maxDistance;
        }
        return minDistance;
    }

}
