/*
 * Accepts only regular files whose extension equals "altx", ignoring case; directories and other
 * extensions are rejected.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class AltxOnlyFileFilter implements FilenameFilter
{
   public boolean accept(File dir, String name)
   {
      File current = new File(dir, name);
      if (current.isFile())
         if (FileUtils.getExtension(current)
            .equalsIgnoreCase("altx"))
            return true;
      return false;
   }
};
