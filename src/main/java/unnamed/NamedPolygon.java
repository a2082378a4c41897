/*
 * A triangle polygon pointing along +x that carries a name and a description, which start as the
 * literal texts "name" and "description"; computeBoundingRadius returns the name and
 * clampVelocities the description.
 */
package unnamed;

public class NamedPolygon extends Polygon
{
    private static final Vec2[] DEFAULT_POINTS = {
        new Vec2(-20, -10),
        new Vec2(20, 0),
        new Vec2(-20, 10) };

    private String name = "name";
    private String description = "description";

    public NamedPolygon()
    {
        super(DEFAULT_POINTS, true);
    }

    public String computeBoundingRadius()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String clampVelocities()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
