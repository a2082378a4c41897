/*
 * Scores a plane by its kills when its owner stats are this owner, else zero.
 */
package unnamed;

class OwnerCounter extends ScoreProvider {
		private final PlaneType owner;
		OwnerCounter(final PlaneType owner) {
			this.owner = owner;
		}
		@Override
		public int getScore(final Plane p) {
			if (p.getOwnerStats() == this.owner) {
				return p.getKills();
			}
			return 0;
		}
		
	}
