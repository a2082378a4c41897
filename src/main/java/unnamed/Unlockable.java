package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Something the player can unlock, with its image paths and required level.
 */
public class Unlockable {
    private final TrophyType type;
    private final String name;
    private final String description;
    private final String imagePath;
    private final String smallImagePath;
    private int level;
    private final List perks;

    public Unlockable(TrophyType type, String name, String description, List perks) {
        this.type = type;
        this.name = name;
        this.description = description;
        // The given perk list is copied, so later changes to the caller's list do not reach this
        // object.
        this.perks = new ArrayList(perks);

        // Spaces in the type label and name become underscores in lower case; for example, type
        // "Perk Red" with name "Big Gun" gives perk_red/big_gun.png.
        imagePath = "images/experience_system/unlockable/" + type.getLabel().toLowerCase().replaceAll("\\s", "_") + "/" + name.toLowerCase().replaceAll("\\s", "_") + ".png";
        smallImagePath = "images/experience_system/unlockable/scale44/" + type.getLabel().toLowerCase().replaceAll("\\s", "_") + "/" + name.toLowerCase().replaceAll("\\s", "_") + ".png";
    }

    /**
     * @return Returns the type of this unlockable.
     */
    public TrophyType getType() {
        return this.type;
    }

    /**
     * @return Returns the name of this unlockable.
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return Returns the description of this unlockable.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @return Returns the image path of this unlockable.
     */
    protected String getImagePath() {
        return this.imagePath;
    }

    /**
     * @return Returns the small image path of this unlockable.
     */
    protected String getSmallImagePath() {
        return this.smallImagePath;
    }

    /**
     * @return Returns the level of this unlockable.
     */
    public int getLevel() {
        return this.level;
    }

    protected void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return Returns the perks associated with this unlockable.
     */
    public List getPerks() {
        return this.perks;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("unlockable[");
        sb.append(this.type.getLabel());
        sb.append(", \"");
        sb.append(this.name);
        sb.append("\", ");
        sb.append(getLevel());
        sb.append(", ");
        sb.append(getPerks());
        sb.append("]");

        return sb.toString();
    }

    /**
     * The hash is taken from the name alone.
     */
    public int hashCode() {
        return this.name.hashCode();
    }
}
