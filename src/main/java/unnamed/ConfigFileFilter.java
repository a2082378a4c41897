/*
 * Accepts every file name except "_config" and "_derived"; the directory is never consulted.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ConfigFileFilter implements FilenameFilter
{
  final Game app;

  ConfigFileFilter(Game gameClient)
  {
    this.app = gameClient;
  }

  public boolean accept(File dir, String name) {
    return (!name.equals("_config")) && (!name.equals("_derived"));
  }
}
