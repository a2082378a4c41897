/*
 * Wraps the map editor's checkAndPublish call as a Runnable.
 */
package unnamed;

class SaveGameRunnable implements Runnable {
	final MapEditor owner;

	SaveGameRunnable(MapEditor paramMapEditor) {
		this.owner = paramMapEditor;
	}

	public void run() {
		this.owner.checkAndPublish();
	}
}
