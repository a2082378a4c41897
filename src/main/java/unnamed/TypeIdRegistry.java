/*
 * Maps registered classes to dense integer ids and writes each object as its id in a fixed number
 * of bits followed by the object's own data. Reading takes the id, builds a new instance through
 * the stored constructor with the same arguments given to the registry, and lets it read its
 * fields. The constructor runs storeArgs, then the subclass's registerTypes, then
 * buildConstructors, so registration must happen inside registerTypes. Both ends must register the
 * same classes in the same order to agree on ids.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class TypeIdRegistry {
    private static final Logger log = Logger.getLogger(TypeIdRegistry.class);
    /**
     * Registration order, which fixes the ids.
     */
    private List registeredTypes = new ArrayList();
    private Map typeIds = new HashMap();
    /**
     * Id to constructor; together with typeIds it gives the lookups in both directions.
     */
    private Map constructors = new HashMap();
    private int typeIdBits;
    /**
     * Exact runtime classes of the constructor arguments, shared by every registered type.
     */
    private Class[] argTypes;
    private Object[] argValues;

    /**
     * registerTypes is called here, before any subclass constructor body or field initializer
     * runs, so it cannot rely on subclass fields.
     */
    public TypeIdRegistry(Object... args) {
        storeArgs(args);
        registerTypes();
        buildConstructors();
    }

    public abstract void registerTypes();

    /**
     * Only takes effect during registerTypes; a type registered later never gets an id or
     * constructor.
     */
    public void register(Class type) {
        registeredTypes.add(type);
    }    private void storeArgs(Object... args) {
        // Each argument must be non-null, since its class is taken with getClass.
        argTypes = new Class[args.length];
        argValues = new Object[args.length];

        for (int i = 0; i < args.length; i++) {
            argTypes[i] = args[i].getClass();
            argValues[i] = args[i];
        }
    }

    protected Map getTypeIds() {
        return typeIds;
    }

    private void buildConstructors() {
        // Ids are assigned only to types whose constructor is found, so ids stay contiguous from 0
        // even when one fails.
        int typeId = 0;

        for (Object o : registeredTypes) {
            Class type = (Class) o;
            try {
                // getConstructor needs public parameters of exactly these classes; a constructor
                // declared with a supertype parameter does not match.
                Constructor constructor = type.getConstructor(argTypes);
                typeIds.put(type, typeId);
                constructors.put(typeId, constructor);
                // Types without a matching constructor are logged and skipped rather than aborting
                // the whole registry.
                typeId++;
            } catch (NoSuchMethodException e) {
                StringBuilder builder = new StringBuilder();

                builder.append(type.getName()).append(" must specify a default constructor: public ").append(type.getSimpleName()).append("(");
                if (argTypes != null) {
                    for (Class arg : argTypes) {
                        builder.append(arg.getSimpleName()).append(", ");
                    }
                }

                builder.append(")");

                log.error(builder.toString());
                log.error(e, e);
            }
        }

        // number of bits needed to encode any registered type id
        typeIdBits = MathUtils.ceilLog2(typeId);
    }

    /**
     * An unregistered component throws IllegalArgumentException before any bits are written.
     */
    public void write(BitSerializable component, BitOutputStream output) throws IOException {
        int typeId = getTypeId(component);

        output.writeBits(typeIdBits, typeId);

        component.write(output);
    }

    public BitSerializable read(BitInputStream input) {
        // Must use the same bit width as write, which requires the same registered set.
        int typeId = input.readUnsigned(typeIdBits);

        BitSerializable component = createType(typeId);

        component.read(input);

        return component;
    }

    /**
     * A new instance is made on every call, passing the stored argument values.
     */
    protected BitSerializable createType(int typeId) {
        Constructor constructor = (Constructor) constructors.get(typeId);

        // An id outside the registered range throws rather than returning null.
        if (constructor == null)
            throw new IllegalArgumentException("TypeId " + typeId + " does not correspond to a registered type");

        try {
            Object output = constructor.newInstance(argValues);

            return (BitSerializable) output;
        } catch (Exception e) {
            log.error("Constructor failed for " + constructor.getDeclaringClass());
            log.error(e, e);
            return null;
        }
    }

    /**
     * Matches on exact class, so a subclass of a registered type is rejected.
     */
    public int getTypeId(BitSerializable component) {
        Class type = component.getClass();

        if (typeIds.containsKey(type)) {
            return (Integer) typeIds.get(type);
        }

        throw new IllegalArgumentException(getClass().getSimpleName() + " must register type " + component.getClass().getName());
    }
}
