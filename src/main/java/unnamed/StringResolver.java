/*
 * Contract for turning a string key into a resolved string, offered through three separately
 * implemented lookups.
 */
package unnamed;

public interface StringResolver {
   String resolve(String key);

   String resolveKey(String key);

   String resolveName(String key);
}
