/*
 * Contract to read a set of entries, update from two sets, and clear.
 */
package unnamed;

import java.util.Set;

public interface ChangeTracker
{
    Set getEntries();

    void update(Set set, Set set1);

    void clear();
}
