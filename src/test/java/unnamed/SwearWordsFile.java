package unnamed;

import java.io.File;

import org.junit.rules.ExternalResource;

/**
 * Each new Settings or ConfigurationBundle (its SwearFilter) writes config/filtered_swear_words.txt
 * in the working folder; this rule deletes it after a test that made it, and config/ if left empty.
 */
class SwearWordsFile extends ExternalResource {
	private final File swears = new File("config/filtered_swear_words.txt");
	private boolean hadSwears;

	@Override
	protected void before() {
		// A file that existed before the test is left in place.
		hadSwears = swears.exists();
	}

	@Override
	protected void after() {
		if (!hadSwears && swears.delete()) {
			// Deleting a folder fails unless it is empty, so a config/ that holds other files
			// stays.
			swears.getParentFile().delete();
		}
	}
}
