/*
 * Loads a resource configuration and resolves file entries to stream sources by index.
 */
package unnamed;

import java.io.IOException;

public interface ResourceProvider {
	ResourceConfig load() throws IOException;
	StreamSource resolve(FileEntry entry, int index);
}
