/*
 * Lets the user pick an image resource and places one static geometry built from it at point (0,
 * 0); a null choice places nothing.
 */
package unnamed;

import java.awt.Point;

class InsertAction extends GuardedTask {
	final MapEditor owner;

	InsertAction(MapEditor owner, Host host) {
		super(host);
		this.owner = owner;
	}

	@Override
	public void doWork() {
		ImageRegion image = this.owner.getOwner().getResourceChooser().selectResource(false, true);
		if (image != null) {
			PairList pairs = new PairList();
			pairs.add(new Point(), CreateGeomDialog.createStaticGeometry(this.owner, image));
			this.owner.placeLuons(pairs);
		}
	}
}
