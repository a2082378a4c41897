/*
 * A progress task that treats each item as a sound name and requests it from the sound manager,
 * always reporting success; the weight argument is not read.
 */
package unnamed;

import java.util.List;

class NameSelectionListener extends ProgressTask {
	final SoundManager target;

	NameSelectionListener(SoundManager ow1, List list) {
		super(list);
		this.target = ow1;
	}

	public boolean select(String name, double weight) {
		target.getSound(name);
		return true;
	}

	@Override
	public boolean processItem(Object o, double d) {
		// An item that is not a String throws ClassCastException here.
		return select((String) o, d);
	}
}
