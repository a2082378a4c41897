/*
 * Per-file slot for the download manager: the constructor loads the named file's data and builds a
 * chunk index list from the data length. It starts scale at zero and minDistance at the largest
 * float.
 */
package unnamed;

import java.util.List;

class Slot
{
   int index;

   String name;

   List items;

   boolean dirty;

   float offset;

   float scale;

   float minDistance;

   final FileDownloadManager owner;

   public Slot (FileDownloadManager owner, int index, String name)
   {
      this.owner = owner;
      this.index = index;
      this.name = name;
      EncodedData cached = owner.loadFileData (name);
      items = DownloadHandler.listChunkIndices (cached.data.length);
      dirty = false;
      scale = 0;
      minDistance = Float.MAX_VALUE;
   }
}
