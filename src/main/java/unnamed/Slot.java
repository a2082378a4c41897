package unnamed;

import java.util.List;

class Slot
{
   int index;

   String name;

   List data;

   boolean loading;

   float progress;

   float queuedAt;

   float loadTime;

   final FileDownloadManager owner;

   public Slot (FileDownloadManager owner, int index, String name)
   {
      this.owner = owner;
      this.index = index;
      this.name = name;
      // Loads the file data at once; data is sized from its byte length.
      FileData cached = owner.loadFileData (name);
      data = Lists.newList (cached.bytes.length);
      loading = false;
      queuedAt = 0;
      // Float.MAX_VALUE stands for a load time not yet known.
      loadTime = Float.MAX_VALUE;
   }
}
