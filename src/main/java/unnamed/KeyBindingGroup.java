/*
 * Base for a named group of input actions. Subclasses register actions with addBinding, which
 * keeps them in a map by id and in a list in registration order. merge copies saved keys into the
 * actions registered here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class KeyBindingGroup
{
    public static final OptionCodec NO_OP = new InputActionGroupData(null);
    
    protected Map bindings = new HashMap();
    protected List entries = new ArrayList();

    public abstract String getName();

    /**
     * @return the bindings
     */
    public List getEntries()
    {
        return entries;
    }
    
    protected InputAction addBinding(String id,
                                         String displayName,
                                         boolean addBinding,
                                         int... keyCodes)
    {
        // Each key code becomes a keyboard InputSource, in the order given.
        InputSource[] mappedKeys = new InputSource[keyCodes.length];
        for (int i = 0; i < keyCodes.length; i++)
            mappedKeys[i] = new InputSource(InputDevice.KEYBOARD, keyCodes[i]);
        
        InputAction mapping = new InputAction(id, displayName, mappedKeys);
        
        // When addBinding is false the action is created and returned but not registered, so
        // getEntries and merge never see it. A repeated id replaces the map entry but adds a
        // second list entry.
        if (addBinding)
        {
            bindings.put(id, mapping);
            entries.add(mapping);
        }
        
        return mapping;
    }
    
    protected InputAction addBinding(String id,
            String displayName,
            boolean addBinding,
            InputSource... inputs)
    {
        InputAction mapping = new InputAction(id, displayName, inputs);
        if (addBinding)
        {
            bindings.put(id, mapping);
            entries.add(mapping);
        }
        
        return mapping;
    }
    
    /**
     * Merge only the keys from the given keys into this one's.
     * Keys that don't exist in this group will be ignored.
     * 
     * @param keys
     */
    public void merge(Map keys)
    {
        for (Iterator i = keys.keySet().iterator(); i.hasNext();)
        {
            String id = (String)i.next();
            InputAction action = (InputAction)keys.get(id);
            
            InputAction dest = (InputAction)bindings.get(id);
            if (dest != null)
            {
                // The stored action merges the incoming one in place, so the same object in
                // entries changes too.
                dest.merge(action);
            }
        }
    }
}
