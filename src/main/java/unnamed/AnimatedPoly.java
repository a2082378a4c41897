/*
 * Holds an ordered list of SettingsHolder items. setItems turns null into a new list and adds a
 * default holder to an empty one, so first() finds an element once the object is constructed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPoly {

    List items;

    public AnimatedPoly() {
        this.setItems( new ArrayList() );
    }

    public void insert( int index, SettingsHolder item ) {
        this.items.add( index, item );
        this.setItems( items );
    }

    public List getItems() {
        return items;
    }

    public void setItems( List items ) {
        if ( items == null ) {
            items = new ArrayList();
        }
        if ( items.size() == 0 ) {
            items.add( new SettingsHolder() );
        }
        this.items = items;
    }

    public SettingsHolder first() {
        return (SettingsHolder) items.get( 0 );
    }

}
