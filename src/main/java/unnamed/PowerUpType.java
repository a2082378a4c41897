/*
 * Lists the kinds of power-up, each with a display name and an item class, and converts between
 * them. fromClass looks a type up by item class, fromNames by display name, and toNames turns
 * types into names. createItem builds the matching PowerupContainer. The lookup maps are filled in
 * static blocks during enum initialization, and defaultTypes and defaultNames hold the three
 * default kinds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings(value = {"CastToConcreteClass", "OverlyLongMethod"})
public enum PowerUpType {
    HOMING_MISSILE("Homing Missile", SpriteFactory.class),
    WALL("Wall", WallPowerUp.class),
    SHIELD("Shield", ShieldPowerup.class),
    HEALTH("Health", HealthPackPowerup.class),
    BOMB("Bomb", BigBombPowerup.class),
    DEMOLITION_CHARGE("Demolition Charge", ExplosionDrone.class),
    BALL("Ball", MineEntity.class),
    ;
    public final String displayName;
    public final Class itemClass;

    // Cached once at class initialization; count is its length, 7.
    public static PowerUpType[] allValues = values();
    public static int count = allValues.length;

    PowerUpType(String displayName, Class itemClass) {
        this.displayName = displayName;
        this.itemClass = itemClass;
    }

    @Override
    public String toString() {
        return displayName;
    }

    // Every constant has a distinct item class, so each class maps to exactly one type; fromClass
    // returns null for any other class.
    private static final Map byItemClass = new HashMap();

    static {
        for (PowerUpType type : PowerUpType.values()) {
            byItemClass.put(type.itemClass, type);
        }
    }

    public static PowerUpType fromClass(Class itemClass) {
        return (PowerUpType) byItemClass.get(itemClass);
    }


    public static PowerupContainer createItem(Game client, PowerUpType powerUpType) {
        PowerupContainer ret = null;

        // Each case must construct the class named by its constant; a type without a case reaches
        // the throw.
        switch (powerUpType) {
            case HOMING_MISSILE:
                ret = new SpriteFactory(client);
                break;
            case WALL:
                ret = new WallPowerUp(client);
                break;
            case SHIELD:
                ret = new ShieldPowerup(client);
                break;
            case HEALTH:
                ret = new HealthPackPowerup(client);
                break;
            case BOMB:
                ret = new BigBombPowerup(client);
                break;
            case DEMOLITION_CHARGE:
                ret = new ExplosionDrone(client);
                break;
            case BALL:
                ret = new MineEntity(client);
                break;
            default:
                throw new RuntimeException();
        }

        return ret;
    }

    public static List defaultTypes =
            CollectionUtils.listOf(new PowerUpType[]{
                    PowerUpType.HOMING_MISSILE,
                    PowerUpType.WALL,
                    PowerUpType.SHIELD
                    });

    // Static fields initialize in textual order, so defaultTypes must stay above this line or
    // toNames would receive null.
    public static List defaultNames = toNames(defaultTypes);
    private static Map byDisplayName = new HashMap();



    static {
        // Fills in every display name; the extra alias afterwards means fromNames maps two names
        // to DEMOLITION_CHARGE, while toNames only ever produces "Demolition Charge".
        for (PowerUpType powerUpType : allValues) {
            byDisplayName.put(powerUpType.displayName, powerUpType);
        }
        //also accept the old name.
        byDisplayName.put("Infiltrator", DEMOLITION_CHARGE);
    }

    public static List toNames(List types) {
        List ret = new ArrayList(types.size());
        for (int i = 0; i < types.size(); i++) {
            final PowerUpType powerUpType = (PowerUpType) types.get(i);
            ret.add(powerUpType.displayName);
        }
        return ret;
    }

    // Unknown names are dropped silently, so ["Wall", "Laser"] gives [WALL]; duplicates are kept
    // in order.
    public static List fromNames(List weaponNames) {
        List ret = new ArrayList(weaponNames.size());
        for (int i = 0; i < weaponNames.size(); i++) {
            final String s = (String) weaponNames.get(i);
            PowerUpType find = (PowerUpType)
                    byDisplayName.get(s);
            if (find != null) {
                ret.add(find);
            }
        }
        return ret;
    }


}
