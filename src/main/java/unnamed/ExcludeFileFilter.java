/*
 * File name filter that accepts every entry except the owner's derived directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ExcludeFileFilter implements FilenameFilter {
   final ProjectResources owner;

   ExcludeFileFilter(ProjectResources projectResources) {
      this.owner=projectResources;
   }
   @Override
   public boolean accept(File dir, String name) {
      // The cheap name check runs first. The full path comparison then lets through a same-named
      // entry that sits in some other directory.
      if (name.equals(owner.derivedDir.getName()) && owner.derivedDir.equals(new File(dir,name)))
         return false;
      return true;
   }
}
