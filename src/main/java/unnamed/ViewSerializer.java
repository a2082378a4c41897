/*
 * Maps a TypeRegistry to and from an XML element named "View". createBot builds a fresh registry
 * from the two lookups, then overrides name, size and bounds from attributes, falling back to the
 * registry's own defaults. It then replaces each type's list with one read under that type's
 * handler name, using the old list as the default. write emits the same names in the same order,
 * so the two stay symmetric.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class ViewSerializer extends EntitySerializer {
    public ViewSerializer(ExceptionSafeLookup typeLookup, ExceptionSafeLookup handlerLookup) {
         super("View", typeLookup, handlerLookup);
    }

    /**
     * Each missing attribute keeps the value the new registry started with rather than becoming
     * null.
     */
    public TypeRegistry createBot(XmlAttributeReader reader) {
         TypeRegistry registry = new TypeRegistry(this.getTypeLookup(), this.getHandlerLookup());
         registry.name = reader.getString("name", registry.name);
         registry.size = reader.getDimension("size", registry.size);
         registry.bounds = (IntRect) reader.getObject("bounds", IntRect.CONVERTER, registry.bounds);
         Iterator iter = registry.typeLists.keySet().iterator();

         while (iter.hasNext()) {
              Class type = (Class) iter.next();
              // Every key in typeLists needs a handler in typeHandlers; a missing one gives null
              // here and then a NullPointerException.
              BotProvider handler = (BotProvider) registry.typeHandlers.get(type);
              List defaults = (List) registry.typeLists.get(type);
              List loaded = reader.getList(handler.getName(), handler, defaults);
              // put replaces the value for a key already present rather than adding one.
              registry.typeLists.put(type, loaded);
         }

         return registry;
    }

    /**
     * The attribute and collection names must match the ones createBot reads, or a saved view
     * loads with its defaults.
     */
    public void write(TypeRegistry registry, ElementWriter writer) {
         writer.setString("name", registry.name);
         writer.setDimension("size", registry.size);
         writer.setObject("bounds", registry.bounds, IntRect.CONVERTER);
         Iterator iter = registry.typeLists.keySet().iterator();

         while (iter.hasNext()) {
              Class type = (Class) iter.next();
              BotProvider handler = (BotProvider) registry.typeHandlers.get(type);
              List items = (List) registry.typeLists.get(type);
              writer.setCollection(handler.getName(), items, handler);
         }

    }

    /**
     * Untyped entry point; a value that is not a TypeRegistry throws ClassCastException.
     */
    public void configure(Object value, ElementWriter writer) {
         this.write((TypeRegistry) value, writer);
    }
}
