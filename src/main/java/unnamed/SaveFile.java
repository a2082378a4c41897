/*
 * Element writer named after its file; save writes the built element as the root of a new XML
 * document to that file.
 */
package unnamed;

import java.io.File;

import org.jdom.Document;

public class SaveFile extends ElementWriter {
   private File file;

   public SaveFile(File file) {
      super(file.getName());
      this.file = file;
   }

   public void save() {
      XmlUtils.saveDocument(file, new Document(getElement()));
   }
}
