/*
 * Registers the game's network object classes with the type-id registry and keeps one prototype
 * per class so callers can look up a class's model. registerTypes supplies the classes and the
 * superclass keeps their ids. buildConstructors then walks those ids, creates an instance of each,
 * and stores it with its model in a private map. getComponent reads from that map, so it works
 * only after buildConstructors has run.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ComponentRegistry extends TypeIdRegistry {

    /**
     * The registry. Maps registered classes to their holders.
     */
    private Map registry;

    public ComponentRegistry(Game game) {
        super(game);
    }

    @Override
    public void registerTypes() {

        register(Biplane.class);
        register(BiplaneMachineGun.class);
        register(BiplaneGun3.class);
        register(UpgradedBiplaneGun.class);
        register(HeavyCannon.class);
        register(BiplaneGun.class);
        register(Bomber.class);
        register(TailgunWeapon.class);
        register(BomberPlane.class);
        register(BombProjectile.class);
        register(BomberBomb.class);
        register(BomberGrenade.class);
        register(Scene.class);
        register(ExplodetRocket.class);
        register(SmokeEmitter.class);
        register(SeekController.class);
        register(LoopyPlane.class);
        register(Missile.class);
        register(EmpGrenade.class);
        register(AcidGrenade.class);
        register(SmokeTurret.class);
        register(MirandaPlane.class);
        register(ChargeShot.class);
        register(LaserBeam.class);
        register(PowerupCrate.class);
        register(MapBase.class);
        register(Turret.class);
        register(TurretBullet.class);
        register(Node.class);
        register(MapGoal.class);
        register(HealthPackPowerup.class);
        register(WallPowerUp.class);
        register(SpriteFactory.class);
        register(HomingMissilePowerup.class);
        register(ShieldPowerup.class);
        register(BigBombPowerup.class);
        register(BigBomb.class);
        register(ExplosionDrone.class);
        register(DroneExplosion.class);
        register(MineEntity.class);
    }

    /**
     * Must run after registration has filled getTypeIds; until it runs, registry is null and
     * getComponent fails with a NullPointerException. Calling it again replaces the map with
     * freshly created instances.
     */
    public void buildConstructors() {

        this.registry = new HashMap();

        // for all classes that were registered
        for (Map.Entry entry : (Set<Map.Entry>) this.getTypeIds().entrySet()) {

            final Class type = (Class) entry.getKey();
            final int id = (Integer) entry.getValue();
            final ContextHolder holder = new ContextHolder(this);

            // Each registered class must produce a NetworkObject here, or the cast throws
            // ClassCastException and the build stops partway.
            holder.primary = (NetworkObject) this.createType(id);
            holder.secondary = holder.primary.getModel();
            registry.put(type, holder);
        }
    }

    /**
     * Get a class's model.
     * @param type type to get the model of.
     * @return the model.
     */
    public ChainedHandler getComponent(Class type) {
        // Lookup is by exact Class object, so a subclass of a registered type is not found unless
        // it was registered itself.
        if (registry.containsKey(type)) {
            return ((ContextHolder) registry.get(type)).secondary;
        }

        // The message names both the missing class and the concrete registry subclass to help find
        // where registration belongs.
        throw new RuntimeException("Must register " + type.getName() + " with " + this.getClass().getSimpleName());
    }
}
