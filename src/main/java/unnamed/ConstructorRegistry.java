/*
 * Maps each model class to the public constructor of its paired class that takes a MapEditor and
 * an instance of that model class. The map is filled once when the class loads. Lookups use the
 * exact runtime class, so subclasses of a registered type are not matched.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConstructorRegistry {
  private static final Logger log = Logger.getLogger(ConstructorRegistry.class);
  
  private static final Map constructors;
  static {
    // The map must exist before registerDefaults runs, because register writes into it.
    constructors = new HashMap();
    registerDefaults();
  }
  
  public static Constructor getConstructor(Class type) {
    return (Constructor)constructors.get(type);
  }
  
  private static void register(Class type, Class ctorDef) {
    try {
      // If the paired class has no public constructor with exactly (MapEditor, type), the
      // exception is logged and nothing is stored, so getConstructor then returns null for that
      // type.
      constructors.put(type, ctorDef.getConstructor(new Class[]{MapEditor.class, type}));
    } catch (Exception e) {
      log.error(e,e);
    }
  }
  
  private static void registerDefaults() {
    register(MapView.class, StaticGeometryObject.class); 
    register(TriangleShape.class, SpawnPointItem.class);

    register(MapBase.class, PolygonObject.class);
    register(Turret.class, TurretEntity.class);
    register(Node.class, HoopObject.class);
    register(NamedPolygon.class, ObjectiveWidget.class);
    register(PowerupCrate.class, PowerupSpawner.class);
    register(MapGoal.class, GoalEntity.class);
  }
}
