/*
 * Progress task step that, for each result group, asks the shared image cache for the image named
 * by the group's name and first item, and always reports success.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

class EntryProcessor extends ProgressTask {
	final ImageCache owner;

	EntryProcessor(final ImageCache cache, final List entries, final List targets) {
		super(entries, targets);

		owner = cache;
	}

	public boolean process(final ResultGroup entry, final double progress) throws IOException {
		// A group named "maps" whose first item is "x.png" gives the path "maps/x.png".
		final String file = entry.name + "/" + entry.items.get(0);

		owner.getImage(file);

		return true;
	}

	@Override
	public boolean processItem(final Object object, final double progress) throws IOException {
		return process((ResultGroup) object, progress);
	}
}
