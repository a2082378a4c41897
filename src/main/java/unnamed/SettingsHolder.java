/*
 * Holds an index and a TrackList; the no-argument constructor uses index 33 and an empty list.
 */
package unnamed;

public class SettingsHolder {
	int index;
	TrackList settings;

	public SettingsHolder() {
		this.index = 33;
		this.settings = new TrackList();
	}

	public SettingsHolder(int index,
			TrackList settings) {
		super();
		this.index = index;
		this.settings = settings;
	}

	public int getIndex() {
		return this.index;
	}

	public TrackList getSettings() {
		return this.settings;
	}

	public IntRect toRect() {
		// getSettings hands out the held list itself, and toRect builds an IntRect from that
		// list's array form.
		return new IntRect(this.settings.toArray());
	}
}
