/*
 * Rebuilds the minimap's challenge panel children whenever the observed index changes, ignoring
 * the new index and doing nothing while no minimap exists.
 */
package unnamed;

class PanelRefresher implements IndexListener {
    final Colors colors;

    PanelRefresher(final Colors colors) {
        super();
        this.colors = colors;
    }

    public void onIndexChanged(final int index) {
        if (colors.minimap != null) {
            colors.minimap.getChallengePanel().createChildren();
        }
    }
}
