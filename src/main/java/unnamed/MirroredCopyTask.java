/*
 * Runs as a guarded task for the given host. It copies the editor's selected widgets and pastes
 * them all in one batch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class MirroredCopyTask extends GuardedTask{
		final MapEditor owner;
	
		MirroredCopyTask(MapEditor target,Host host){
		super(host);
		this.owner = target;
		}
		
		// Copies every selected widget, flipped vertically within the current view.
		@Override
		public void doWork(){
		List<BaseWidget> widgets = new ArrayList<BaseWidget>();
		for(BaseWidget widget : (Set<BaseWidget>) owner.selected){
        BaseWidget copy = widget.copy();
        // Each copy gets a layer value passed through the editor's clamp, not the original's value
        // as it is.
        copy.setZOrder(owner.clampLayer(copy));
        Transform transform = new Transform();
        transform.flipY = true;
        transform.position.x = widget.getPosition().x;
        // Mirrors y across the view height: with a height of 600, y 100 becomes 500.
        transform.position.y = owner.getCurrentView().getSize().height - widget.getPosition().y;
        copy.setTransform(transform);
        
		widgets.add(copy);
		}
		
		// All copies are pasted in a single call, after the loop has built the whole list.
		owner.pasteLuons(widgets,true);
		}
		
		}
