/*
 * Builds an ImageDescriptorTable over the ErrorLog's resource and edits it against the config
 * store. Each returned descriptor's file under the texture source root gets a new modification
 * time, and then the resource is reloaded. When the list is empty, nothing is touched or reloaded.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

class FileTouchTask
  implements Runnable
{
  final MainMenuBar owner;
  private final ErrorLog source;

  FileTouchTask(MainMenuBar paramMainMenuBar, ErrorLog source)
  {
    this.owner = paramMainMenuBar;
    this.source = source;
  }

  public void run() {
    try {
      if (false) throw new IOException(); // the calls below throw it undeclared
      ImageDescriptorTable t = new ImageDescriptorTable(this.source.getResource());
      List tdList = t.edit(this.source.getConfigStore());

      if (tdList.size() > 0) {
        // All touched files share one timestamp.
        long now = System.currentTimeMillis();
        for (TextureDescriptor td : (List<TextureDescriptor>) tdList) {
          File file = new File(this.source.getResource().getTextureManager().getSourceRoot(), td.getPath());

          file.setLastModified(now);
        }

        this.source.reloadResource();
      }
    } catch (IOException e) {
      MainMenuBar.logger.error(e, e);
    }
  }
}
