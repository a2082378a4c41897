/*
 * Builds a bomb pickup setup when executed: a MapBase from the owner's pending resource, and a
 * PowerupCrate that spawns only BOMB powerups every 30 and respawns on its own. Both go to
 * placeLuons as Point and object pairs.
 */
package unnamed;

import java.awt.Point;

class BombWeaponSetup extends ActionTask {
	
	final CreateSpecialDialog owner;
	
	BombWeaponSetup(CreateSpecialDialog owner, String s,
			CanvasView canvasView) {
		super(s, canvasView);
		this.owner = owner;
	}
	
	@Override
	public void execute()
		 {
		MapBase simple = new MapBase(this.owner.options
								.getOwner().getPendingResource());
		PowerupCrate crate = new PowerupCrate();
		crate.setSpawnTypes(CollectionUtils.listOf(new PowerUpType[]
				{ PowerUpType.BOMB }));
		crate.setSpawnInterval(30f);
		crate.setAutoRespawn(true);
		crate.setBody(simple.getBody2());
		PairList spawns = new PairList();
		spawns.add(new Point(), new PolygonObject(
						this.owner.options, simple));
		// The spawner sits at (0, 180), while the polygon built from the same MapBase sits at the
		// origin.
		spawns.add(new Point(0, 180), new PowerupSpawner(
						this.owner.options, crate));
		this.owner.options.placeLuons(spawns);
	}
}
