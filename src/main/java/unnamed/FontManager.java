/*
 * Supplies FontRenderers by id and caches them in a map. A font is found in the cache, then loaded
 * from a .png through the texture manager plus a .fnt metrics file decoded by MapCodec. If neither
 * works, a glyph page is built at runtime from a RenderStyle or TextureKey, written under the
 * root's fonts folder, uploaded as a texture and cached. As a ChangeTracker, update copies changed
 * tracked files from the root into the .font folder, where loadFromDisk reads .fnt files. While
 * resources report isUpdated, update copies nothing and getFont returns the default font.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class FontManager implements ChangeTracker {
   private static final Logger LOG = Logger.getLogger(FontManager.class);
   private ProjectResources resources;
   private File fontDir;
   /**
    * Maps each font id to its FontRenderer. It is filled by getFont and createTemporary, and
    * walked by reload and disposeAll.
    */
   private Map fonts = new HashMap();
   /**
    * When set, a font that cannot be loaded causes an exception instead of a runtime-built font.
    */
   private boolean tempDisabled;

   public FontManager(ProjectResources resources) {
      this.resources = resources;
      fontDir = new File(resources.getDistDir(), ".font");
   }

   /**
    * Returns a new set holding only "fnt" on every call.
    */
   public Set getEntries() {
      Set entries = new HashSet();
      entries.add("fnt");
      return entries;
   }

   public void update(Set old, Set updated) {
      if (resources.isUpdated()) {
         return;
      }

      Iterator iter = updated.iterator();
      while (iter.hasNext()) {
         FileStamp entry = (FileStamp) iter.next();
         File file = new File(entry.getPath());
         String relPath = FileUtils.relativePath(resources.getRootDir(), file);
         File target = new File(fontDir, relPath);

         // A file is copied when its entry was not in the old set or its copy is missing. For
         // example, a root-relative path fonts/a.fnt lands at .font/fonts/a.fnt.
         if (!old.contains(entry) || !target.exists()) {
            LOG.info("FM: copying " + relPath);
            FileUtils.copyFile(file, target);
         }
      }
   }

   public void setTempDisabled(boolean flag) {
      tempDisabled = flag;
   }

   /** Takes up the textures again after the images were reloaded, as after a display change. */
   public void reload() {
      Iterator iter = fonts.values().iterator();
      while (iter.hasNext()) {
         FontRenderer font = (FontRenderer) iter.next();
         font.reloadImage();
      }
   }

   /**
    * Renderers stay in the map after disposal; clear is what empties it.
    */
   public void disposeAll() {
      Iterator iter = fonts.values().iterator();
      while (iter.hasNext()) {
         FontRenderer font = (FontRenderer) iter.next();
         font.dispose();
      }
   }

   public FontRenderer fontFor(RenderStyle style) {
      String id = style.getKey();

      FontRenderer font = null;
      try {
         // Any failure, such as a missing .fnt file, is only logged and treated as no font.
         font = getFont(id);
      } catch (Exception e) {
         LOG.warn("temporary font load failed: " + e);
      }

      if (font == null) {
         if (tempDisabled) {
            throw new RuntimeException("Temporary font creation disabled: " + id);
         }

         LOG.warn("creating temporary font " + id);
         try {
            BitmapFontBuilder builder = new BitmapFontBuilder(style);
            GlyphPage page = builder.buildPage();
            font = createTemporary(id, page);
         } catch (IOException e) {
            // IOException from building or writing the font is rethrown unchecked.
            throw new RuntimeException(e);
         }
      }

      return font;
   }

   /**
    * Follows the same flow as the RenderStyle overload, but keys on the cache key and builds the
    * page with FontGenerator.
    */
   public FontRenderer fontFor(TextureKey key) {
      String id = key.getCacheKey();

      FontRenderer font = null;
      try {
         font = getFont(id);
      } catch (Exception e) {
         LOG.warn("temporary font load failed: " + e);
      }

      if (font == null) {
         if (tempDisabled) {
            throw new RuntimeException("Temporary font creation disabled: " + id);
         }

         LOG.warn("creating temporary font " + id);
         try {
            FontGenerator builder = new FontGenerator(key);
            GlyphPage page = builder.generate();
            font = createTemporary(id, page);
         } catch (IOException e) {
            throw new RuntimeException(e);
         }
      }

      return font;
   }

   private FontRenderer createTemporary(String id, GlyphPage page) throws IOException {
      // The .png and .fnt are written before the texture is made. A failed write throws
      // IOException and nothing is cached.
      writeFontFiles(id, page.tiles, page.image);

      BufferedImage image = page.image;
      byte[] bytes = ImageUtils.imageToBytes(image);
      ByteBuffer buf = ByteBuffer.wrap(bytes);
      // The page image is uploaded as an RGBA8 texture with clamped edges, linear filtering and
      // the texture manager's current quality.
      TextureDescriptor desc = new TextureDescriptor("temporary-font", WrapMode.CLAMP, TextureFilter.LINEAR, TextureFormat.RGBA8);
      TextureQuality quality = resources.getTextureManager().getQuality();
      ImageRegion sprite = ImageRegion.ofTexture(TextureFactory.createTexture(desc, image.getWidth(), image.getHeight(), buf, quality));
      FontRenderer font = new FontRenderer(sprite, page.tiles);
      // Cached so later getFont calls for this id return it without touching disk.
      fonts.put(id, font);
      return font;
   }

   public void writeFontFiles(String id, Map fontMetrics, BufferedImage image) throws IOException {
      // Both files go under the root folder's fonts directory. The .fnt reaches the .font folder
      // that loadFromDisk reads only through update's copy.
      File out = new File(resources.getRootDir(), "fonts/" + id + ".png");
      out.getParentFile().mkdirs();
      ImageIO.write(image, "png", out);

      PacketBuffer buf = new PacketBuffer();
      MapCodec codec = new MapCodec(CharacterSerializer.INSTANCE, new FontGlyphSerializer());
      // Metrics are encoded as a map of characters to glyph records, the same codec loadFromDisk
      // uses to read them back.
      codec.write(fontMetrics, buf);

      File out2 = new File(resources.getRootDir(), "fonts/" + id + ".fnt");
      out2.getParentFile().mkdirs();
      StreamUtil.writeBytes(buf.toByteArray(), out2);
   }

   private FontRenderer loadFromDisk(String id) throws IOException {
      ImageCache textureManager = resources.getTextureManager();
      ImageRegion sprite = textureManager.getImage("fonts/" + id + ".png");
      File fntFile = new File(fontDir, "fonts/" + id + ".fnt");
      ByteDataInputStream s = new ByteDataInputStream(fntFile);
      BitInputStream in = new BitInputStream(s);
      MapCodec codec = new MapCodec(CharacterSerializer.INSTANCE, new FontGlyphSerializer());
      Map fontMetrics = codec.read(in);

      // Not cached here; getFont stores the result.
      FontRenderer font = new FontRenderer(sprite, fontMetrics);
      return font;
   }

   public FontRenderer getFont(String id) throws IOException {
      // While resources report updated, the default font is returned without consulting the cache
      // or disk, and fontFor then creates no temporary font.
      if (resources.isUpdated()) {
         return FontRenderer.DEFAULT_FONT;
      }

      FontRenderer font = (FontRenderer) fonts.get(id);
      if (font == null) {
         font = loadFromDisk(id);
         fonts.put(id, font);
      }

      return font;
   }

   public void clear() {
      // References are dropped without disposing the renderers.
      fonts.clear();
   }
}
