/*
 * Accepts every subdirectory except MapLoadScene.CACHE_DIR, plus any entry whose name fully
 * matches the given pattern.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

class MapFileFilter implements FilenameFilter {
    final MapLoadScene owner;
    private final Pattern pattern;

    MapFileFilter(MapLoadScene owner, Pattern pattern) {
        this.owner = owner;
        this.pattern = pattern;
    }

    public boolean accept(File dir, String name) {
        File file = new File(dir, name);
        // Accept directories other than the cache directory, and files matching the pattern.
        boolean okayFile = (file.isDirectory() && !file.equals(MapLoadScene.CACHE_DIR));
        if(!okayFile) {
            // matches() requires the whole name to fit the pattern, and even the cache directory
            // passes if its name matches.
            okayFile = pattern.matcher(name).matches();
        }
        return okayFile;
    }
}
