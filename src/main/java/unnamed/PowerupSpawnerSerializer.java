package unnamed;

public class PowerupSpawnerSerializer
extends ResourceAwareSerializer {
    public PowerupSpawnerSerializer(ProjectResources resources) {
        super("powerupSpawner", resources);
    }

    /**
     * Every attribute is optional; a missing value falls back to the crate's current default, or
     * to 0 for the position and orientation.
     */
    public PowerupCrate createBot(XmlAttributeReader element) {
        PowerupCrate powerupCrate = new PowerupCrate();
        powerupCrate.setCapacity(element.getInteger("layer", Integer.valueOf(powerupCrate.capacity)).intValue());
        // Position is stored as integers, so fractional coordinates are truncated when saved and
        // read back.
        powerupCrate.setPosition(element.getInteger("x", Integer.valueOf(0)).intValue(), element.getInteger("y", Integer.valueOf(0)).intValue());
        powerupCrate.setOrientation(element.getFloat("orientation", Float.valueOf(0.0f)).floatValue());
        powerupCrate.setBody((Team) element.getObject("team", Team.alternateScoring, powerupCrate.team));
        // The "spawnTime" attribute is read back through setSpawnInterval and written from
        // clampVelocities; the two must stay paired.
        powerupCrate.setSpawnInterval(element.getFloat("spawnTime", Float.valueOf(powerupCrate.getRespawnSeconds())).floatValue());
        powerupCrate.setSpawnTypes(PowerUpType.fromNames(element.getList("selectedPowerups", XmlStringSerializer.INSTANCE, PowerUpType.defaultNames)));
        // The XML keys "neverFade" and "spawnAtRoundStart" map to auto-respawn and show-timer;
        // renaming either side breaks existing files.
        powerupCrate.setAutoRespawn(element.getBoolean("neverFade", Boolean.valueOf(powerupCrate.isAutoRespawn())));
        powerupCrate.setShowTimer(element.getBoolean("spawnAtRoundStart", Boolean.valueOf(powerupCrate.isShowTimer())));
        return powerupCrate;
    }

    public void serialize(PowerupCrate powerUpSpawner, ElementWriter element) {
        element.setInt("layer", powerUpSpawner.getCapacity());
        element.setInt("x", (int)powerUpSpawner.getPosition().x);
        element.setInt("y", (int)powerUpSpawner.getPosition().y);
        element.setFloat("orientation", powerUpSpawner.getOrientation());
        element.setObject("team", powerUpSpawner.getBody2(), Team.alternateScoring);
        element.setFloat("spawnTime", powerUpSpawner.getRespawnSeconds());
        element.setCollection("selectedPowerups", PowerUpType.toNames(powerUpSpawner.getSpawnTypes()), XmlStringSerializer.INSTANCE);
        element.setBoolean("neverFade", powerUpSpawner.isAutoRespawn());
        element.setBoolean("spawnAtRoundStart", powerUpSpawner.isShowTimer());
    }

    /**
     * Untyped entry point; throws ClassCastException if the object is not a PowerupCrate.
     */
    public void configure(Object object, ElementWriter xmlElement) {
        this.serialize((PowerupCrate) object, xmlElement);
    }
}
