/*
 * Packs sprite images into texture bundle data, reads such bundles back into OpenGL textures, and
 * extracts them as PNG files. writeBundle writes the sprite list, then either one collage or, for
 * a single sprite, a grid of tiles. writeImages then appends a header (version code, format, wrap
 * and filter ordinals, texture count), followed by each texture's size and payload in the chosen
 * compression. load and extractImages parse that same layout in the same order, so the writer and
 * both readers must change together. The GL paths need a current context, and every texture is
 * created by genTexture, which leaves it bound for the upload that follows.
 */
package unnamed;

import static org.lwjgl.opengl.GL11.GL_RGBA;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_2D;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_MAG_FILTER;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_MIN_FILTER;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_WRAP_S;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_WRAP_T;
import static org.lwjgl.opengl.GL11.GL_UNSIGNED_BYTE;
import static org.lwjgl.opengl.GL11.glBindTexture;
import static org.lwjgl.opengl.GL11.glGenTextures;
import static org.lwjgl.opengl.GL11.glTexImage2D;
import static org.lwjgl.opengl.GL11.glTexParameteri;
import static org.lwjgl.opengl.GL13.glCompressedTexImage2D;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GLContext;

/**
 * Instances come only from load, which builds them from parsed bundle data.
 */
public class TextureFactory {
	private final static Logger log = Logger.getLogger(TextureFactory.class);

	/**
	 * Sprites are keyed by name in a TreeMap, so getSprite needs the exact name and getSprites
	 * iterates in name order.
	 */
	private Map sprites;
	private Texture[] textures;

	/**
	 * Lookup tables indexed by the ordinals the writer stores; reordering any of these enums
	 * changes how existing bundle data is read.
	 */
	private final static TextureFormat[] formats = TextureFormat.values();
	private final static WrapMode[] wraps = WrapMode.values();
	private final static TextureFilter[] filters = TextureFilter.values();

	private TextureFactory(List sprites, Texture[] textures) {
		// A later sprite with the same name replaces an earlier one.
		this.sprites = new TreeMap();
		for(Iterator iter = sprites.iterator(); iter.hasNext();) {
			ImageRegion sprite = (ImageRegion) iter.next();
			this.sprites.put(sprite.getName(), sprite);
		}
		this.textures = textures;
	}

	public Texture[] getTextures() {
		return textures;
	}

	public Collection getSprites() {
		return sprites.values();
	}

	public ImageRegion getSprite(String name) {
		return (ImageRegion) sprites.get(name);
	}

	public static void writeBundle(ImageCache cache, PairList sprites, Dimension tileSize, DataOutputStream out) {
		List imgProps = new ArrayList();
		// Each key is the sprite's position in the collage and each value its image; both go into
		// the sprite list that is written first.
		for(Iterator iter = sprites.toEntryList().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Point location = (Point) entry.getKey();
			RawImage image = (RawImage) entry.getValue();
			ImageRegion sprite = new ImageRegion(image, location);
			imgProps.add(sprite);
		}

		ListCodec propsWriter = new ListCodec(ImageRegion.FACTORY);
		propsWriter.write(imgProps, new BitOutputStream(out));

		List textures = new ArrayList();
		// A single sprite is cut into tiles instead of being packed.
		if(imgProps.size() == 1) {
      RawImage image = (RawImage) sprites.getValues().get(0);
			int tileWidth = tileSize.width, tileHeight = tileSize.height;
			// Full tiles per axis; an extra column and row hold the remainder, its size passed
			// through MathUtils.nextPowerOfTwo. For a 1000 by 600 image and 512 tiles, xTiles and
			// yTiles are 1 and the remainders are 488 and 88, so up to four tiles result.
			int xTiles = image.getWidth() / tileWidth;
			int yTiles = image.getHeight() / tileHeight;
			int lastTileWidth = MathUtils.nextPowerOfTwo(image.getWidth() % tileWidth);
			int lastTileHeight = MathUtils.nextPowerOfTwo(image.getHeight() % tileHeight);
      // The loops run to <= so the remainder row and column are included.
      for(int tileY = 0; tileY <= yTiles; tileY++) {
        int currTileHeight = tileY == yTiles ? lastTileHeight : tileHeight;
        for(int tileX = 0; tileX <= xTiles; tileX++) {
          int currTileWidth = tileX == xTiles ? lastTileWidth : tileWidth;
					// An edge whose rounded remainder is 0 produces no tile.
					if(currTileWidth > 0 && currTileHeight > 0) {
						int qx = tileX * tileWidth;
						// The crop y is measured so that tile row 0 is the bottom strip: for
						// height 600, row 0 starts at 600 - 0 - 512 = 88.
						int qy = (image.getHeight() - tileY * tileHeight - currTileHeight);
						RawImage tile = RawImage.crop(image, qx, qy, 0, 0, currTileWidth, currTileHeight);
						textures.add(tile);
					}
        }
      }
		} else {
			// The collage spans the furthest sprite extent on each axis, each passed through
			// nextPowerOfTwo, at 4 bytes per pixel.
			int imageWidth = 0, imageHeight = 0;
			for(Iterator iter = sprites.toEntryList().iterator(); iter.hasNext();) {
				Map.Entry e = (Map.Entry) iter.next();
				Point tploc = (Point) e.getKey();
				RawImage tp = (RawImage) e.getValue();
				imageWidth = Math.max(imageWidth, tploc.x + tp.getWidth());
				imageHeight = Math.max(imageHeight, tploc.y + tp.getHeight());
			}
			imageWidth = MathUtils.nextPowerOfTwo(imageWidth);
			imageHeight = MathUtils.nextPowerOfTwo(imageHeight);

			// The collage takes its descriptor from the first sprite, so all sprites are written
			// with that one format, wrap and filter.
			RawImage collage = new RawImage(((RawImage) sprites.getValues().iterator().next()).getFormat(), new byte[imageWidth * imageHeight * 4], imageWidth, imageHeight);
			for(Iterator iter = sprites.toEntryList().iterator(); iter.hasNext();) {
				Map.Entry e = (Map.Entry) iter.next();
				Point tploc = (Point) e.getKey();
				RawImage tp = (RawImage) e.getValue();
				// Y is flipped: a 32-high sprite at y 0 in a 64-high collage lands at row 32.
				RawImage.copyInto(tp, collage, tploc.x, imageHeight - tploc.y - tp.getHeight());
			}

			textures.add(collage);
		}

		writeImages(cache, textures, out);
	}

	private static void writeImages(ImageCache cache, List textures, DataOutputStream out) {
		try {
			// The loader picks one compression type from the first texture's descriptor, and that
			// type is used for every texture.
			CompressionOptions options = cache.getLoader();
      TextureDescriptor desc0 = ((RawImage) textures.iterator().next()).getFormat();
      CompressionType cType = options.formatFor(desc0);
      // Uncompressed output writes no version int; readers detect this with isLegacyVersion and
      // rewind, so that int is read as the format ordinal.
      if(cType != CompressionType.UNCOMPRESSED_RGBA) {
				out.writeInt(cType.versionCode); // version code is 0 for uncompressed...
      }
			TextureFormat format = desc0.getFormat();
			int formatId = format.ordinal();
			out.writeInt(formatId);
			WrapMode wrap = desc0.getWrap();
			out.writeInt(wrap.ordinal());
			TextureFilter filter = desc0.getFilter();
			out.writeInt(filter.ordinal());
			// After the count, each texture is written as width, height, then its payload.
			out.writeInt(textures.size());
			for(Iterator iter = textures.iterator(); iter.hasNext();) {
				RawImage tp = (RawImage) iter.next();
				int tpWidth = tp.getWidth();
				out.writeInt(tpWidth);
				int tpHeight = tp.getHeight();
				out.writeInt(tpHeight);
				byte[] tpRGBA8 = tp.getPixels();
				switch(cType) {
					case DXT: // compressed formats are pre-compressed in the data file
						// The RGBA bytes are uploaded to a temporary GL texture in the target
						// compressed format. The driver's compressed bytes are read back and
						// written out, and the texture is then deleted.
						ByteBuffer idata = BufferUtils.createByteBuffer(tpRGBA8.length);
						idata.put(tpRGBA8);
						idata.flip();
						int tex = genTexture(wrap, filter);
						uploadTexImage(format, tpWidth, tpHeight, idata);
						int GL_TEXTURE_2D = GL11.GL_TEXTURE_2D;
						int GL_TEXTURE_COMPRESSED_IMAGE_SIZE = 34464;
						IntBuffer buffer = org.lwjgl.BufferUtils.createIntBuffer(4);
						// Level 0 compressed size in bytes, used to size the read-back buffer.
						GL11.glGetTexLevelParameter(GL_TEXTURE_2D, 0, GL_TEXTURE_COMPRESSED_IMAGE_SIZE, buffer);
						ByteBuffer dxtBuffer = ByteBuffer.allocateDirect(buffer.get(0));
						GL13.glGetCompressedTexImage(GL_TEXTURE_2D, 0, dxtBuffer);
						dxtBuffer.position(0);
						byte[] dxtData = new byte[dxtBuffer.limit()];
						dxtBuffer.get(dxtData);
						out.write(dxtData);
						buffer.clear();
						buffer.put(tex);
						buffer.limit(1);
						GL11.glDeleteTextures(buffer);
						break;
					case APEG_1:
						// Stored as a length int followed by the alpha-JPEG bytes; both readers
						// read the length first.
						ByteArrayOutputStream memoryOut = new ByteArrayOutputStream();
						AlphaJpegCodec.writeAlphaJpeg(tp, options.getQuality(), options.getLevel(), memoryOut);
						byte[] carr = memoryOut.toByteArray();
						tpRGBA8 = null; // clear the RGBA8
						DataOutputStream dout = new DataOutputStream(out);
						dout.writeInt(carr.length);
						out.write(carr);
						break;
					case LZMA_RGBA:
						// Written without a length prefix; the readers hand the rest of the buffer
						// to LzmaFileCodec.decompress.
						LzmaFileCodec.compress(new ByteArrayInputStream(tpRGBA8), out, options.getCache());
						break;
					default:
						// Uncompressed payloads are exactly width*height*4 raw bytes, which the
						// readers consume by that size.
						out.write(tpRGBA8);
						break;
				}
			}
		} catch(Throwable t) {
			// Any failure, including an IOException, is rethrown unchanged.
			throw sneakyThrow(t);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

	/** Extracts the images of a texture bundle file as PNG files into the output folder. */
	public static void extractImages(File imagesFile, File outputFolder) throws IOException {
		// The whole file is mapped. The sprite list is read through a stream over this buffer, and
		// the header reads continue from its position.
		ByteBuffer idata = StreamUtil.mapFile(imagesFile, false);
		// read image sprite list
		DataInputStream dis1 = new DataInputStream(new ByteBufferInputStream(idata));
		List sprites = new ListCodec(ImageRegion.FACTORY).read(new BitInputStream(dis1));
    CompressionType cType = CompressionType.UNCOMPRESSED_RGBA;
    // Same detection as readTextures: a legacy value is put back so it is read as the format
    // ordinal.
    int versionCode = idata.getInt();
    if(CompressionType.isLegacyVersion(versionCode)) idata.position(idata.position() - 4);
    else {
      cType = (CompressionType) CompressionType.byCode.get(versionCode);
    }
		// skip format, wrap and filter
		idata.getInt();
		idata.getInt();
		idata.getInt();
		int numTextures = idata.getInt();
		RawImage[] textures = new RawImage[numTextures];
		// Every extracted image shares a placeholder descriptor, since only the pixels matter for
		// PNG output.
		TextureDescriptor desc = new TextureDescriptor("blank");
		for(int i = 0; i < numTextures; i++) {
			int width = idata.getInt();
			int height = idata.getInt();
			switch(cType) {
				// DXT payloads are rejected here.
				case DXT: throw new RuntimeException("DXT import is not supported");
				default:
					// Raw RGBA is exactly width*height*4 bytes.
					byte[] rgba = new byte[width * height * 4];
					idata.get(rgba);
					textures[i] = new RawImage(desc, rgba, width, height);
					break;
				case LZMA_RGBA:
					// The starting capacity is the expected decoded size.
					GrowableByteStream bufStream = new GrowableByteStream(width * height * 4);
					LzmaFileCodec.decompress(new ByteBufferInputStream(idata), bufStream);
					textures[i] = new RawImage(desc, bufStream.buffer(), width, height);
					break;
				case APEG_1:
					DataInputStream dis = new DataInputStream(new ByteBufferInputStream(idata));
					// The length is read first, and the JPEG bytes are then taken from idata right
					// after it.
					int chunkSize = dis.readInt();
					byte[] jpegData = new byte[chunkSize];
					idata.get(jpegData);
					RawImage rawImage = AlphaJpegCodec.readAlphaJpeg(new ByteArrayInputStream(jpegData));
					textures[i] = new RawImage(desc, rawImage.getPixels(), rawImage.getWidth(), rawImage.getHeight());
					break;
			}
		}
		// Several textures come only from the tiled single-sprite layout, so they are reassembled
		// into one image of the sprite's size; any other sprite count throws.
		if(textures.length > 1) {
			if(sprites.size() != 1) {
				throw new RuntimeException();
			}
			ImageRegion sprite = (ImageRegion) sprites.get(0);
			RawImage collage = new RawImage(desc, new byte[sprite.getWidth() * sprite.getHeight() * 4], sprite.getWidth(), sprite.getHeight());
			// dx and dy walk the tiles in write order: left to right, then the next row, wrapping
			// when dx reaches the sprite width.
			int dx = 0, dy = 0;
			for(int i = 0; i < textures.length; i++) {
				RawImage tp = textures[i];
				// Edge tiles were rounded, so only the part inside the sprite is copied. With a
				// 1000-wide sprite and 512 tiles, the second tile copies min(512, 1000 - 512) =
				// 488 columns; dx then becomes 1024, so dx resets to 0 and dy becomes 512.
				int cpyW = Math.min(tp.getWidth(), collage.getWidth() - dx);
				int cpyH = Math.min(tp.getHeight(), collage.getHeight() - dy);
				RawImage part = tp;
				if(cpyW != tp.getWidth() || cpyH != tp.getHeight()) {
					// Keeps the tile's bottom rows, matching the bottom-up placement.
					part = RawImage.crop(tp, 0, tp.getHeight() - cpyH, 0, 0, cpyW, cpyH);
				}
				// Y is flipped so dy 0 fills the bottom: a 512-high first tile in a 600-high
				// collage goes at 600 - 512 = 88.
				RawImage.copyInto(part, collage, dx, collage.getHeight() - (cpyH + dy));
				dx += tp.getWidth();
				if(dx >= sprite.getWidth()) {
					dx = 0;
					dy += tp.getHeight();
				}
			}
			BufferedImage collageImg = ImageUtils.bytesToRgbaImage(collage.getPixels(), collage.getWidth(), collage.getHeight());
			// resolveOutputFile throws IOException for a name whose canonical path falls outside
			// the output folder.
			File outputFile = resolveOutputFile(outputFolder, sprite.getName());
			outputFile = FileUtils.withExtension(outputFile, "png");
			outputFile.getParentFile().mkdirs();
			ImageIO.write(collageImg, "png", outputFile);
		} else if(textures.length == 1) {
			// A single texture is a collage holding every sprite.
			RawImage atlas = textures[0];
			for(Iterator iter = sprites.iterator(); iter.hasNext();) {
				ImageRegion sprite = (ImageRegion) iter.next();
				String name = sprite.getName();
				int qx = sprite.getOffsetX();
				// Each sprite is cropped at its offset with y flipped; for example, a 32-high
				// sprite at y 0 in a 64-high atlas is cropped from row 32.
				int qy = (atlas.getHeight() - (sprite.getHeight() + sprite.getOffsetY()));
				RawImage tile = RawImage.crop(atlas, qx, qy, 0, 0, sprite.getWidth(), sprite.getHeight());
				BufferedImage image = ImageUtils.bytesToRgbaImage(tile.getPixels(), tile.getWidth(), tile.getHeight());
				File outputFile = resolveOutputFile(outputFolder, name);
				outputFile.getParentFile().mkdirs();
				outputFile = FileUtils.withExtension(outputFile, "png");
				outputFile.getParentFile().mkdirs();
				ImageIO.write(image, "png", outputFile);
			}
		} else {
			// A bundle with no textures is rejected.
			throw new RuntimeException();
		}
	}

	private static File resolveOutputFile(File outputFolder, String name) throws IOException {
		File outputFile = new File(outputFolder, name);
		// The folder's canonical path gets a trailing separator so that a sibling folder with the
		// same starting name, such as out2 next to out, fails the prefix test.
		String base = new File(outputFolder, "").getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if(!outputFile.getCanonicalPath().startsWith(prefix)) {
			throw new IOException("Image name resolves outside the output folder: " + name);
		}
		return outputFile;
	}

	private static String buildNameKey(List sprites) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		for(Iterator iter = sprites.iterator(); iter.hasNext();) {
			ImageRegion sprite = (ImageRegion) iter.next();
			sb.append(sprite.getName()).append(",");
		}
		// Drops the last comma, so sprites a and b give {a,b}.
		sb.setLength(sb.length() - 1);
		sb.append("}");
		return sb.toString();
	}

	public static TextureFactory load(ByteBuffer idata, TextureQuality quality) {
		DataInputStream dis1 = new DataInputStream(new ByteBufferInputStream(idata));
		List sprites = new ListCodec(ImageRegion.FACTORY).read(new BitInputStream(dis1));
		// The brace-wrapped name list becomes the texture path, which chooseFormat tests against a
		// prefix.
		String textureGroupKey = buildNameKey(sprites);
		Texture[] textures = readTextures(textureGroupKey, idata, quality);
		for(Iterator iter = sprites.iterator(); iter.hasNext();) {
			ImageRegion sprite = (ImageRegion) iter.next();
			// Every sprite gets the same texture array.
			sprite.setTextures(textures);
		}
		return new TextureFactory(sprites, textures);
	}

	private static TextureFormat chooseFormat(String path, TextureFormat format, TextureQuality quality, int w, int h) {
		// S3TC support is read from the current GL context.
		boolean supportedByHardware = GLContext.getCapabilities().GL_EXT_texture_compression_s3tc;
		// Uncompressed inputs get DXT1A on LOW and DXT5 on MEDIUM. DXT3 and DXT5 drop to DXT1A on
		// LOW. Formats not listed pass this switch unchanged.
		switch(format) {
			case RGB5:
			case RGBA4:
			case RGBA8:
				switch(quality) {
					case LOW: format = TextureFormat.DXT1A; break;
					case MEDIUM: format = TextureFormat.DXT5; break;
					case HIGH: break;
				}
				break;
			case DXT3:
			case DXT5:
				switch(quality) {
					case LOW: format = TextureFormat.DXT1A; break;
					case MEDIUM: break;
					case HIGH: break;
				}
				break;
		}
		// DXT1A is never returned; it always becomes DXT5.
		if(format == TextureFormat.DXT1A) {
			format = TextureFormat.DXT5;
		}
		// too small for 4x4 compression blocks
		if(format.compressed && (w < 4 || h < 4)) {
			format = TextureFormat.RGBA8;
		}
		// small UI images stay uncompressed
		if(format.compressed && (w < 512 && h < 512 && path.startsWith("{images/altitude_ui_images"))) {
			format = TextureFormat.RGBA8;
		}
		// Any compressed choice that remains becomes RGBA8 when quality is HIGH or S3TC is
		// unsupported.
		if(format.compressed && (quality == TextureQuality.HIGH || !supportedByHardware)) {
			format = TextureFormat.RGBA8;
		}
		return format;
	}

	private static Texture[] readTextures(String path, ByteBuffer idata, TextureQuality quality) {
    CompressionType cType = CompressionType.UNCOMPRESSED_RGBA;
    // A value that isLegacyVersion accepts is the format ordinal of an uncompressed bundle, so the
    // position moves back 4 bytes to reread it.
    int versionCode = idata.getInt();
    if(CompressionType.isLegacyVersion(versionCode)) idata.position(idata.position() - 4);
    else {
      cType = (CompressionType) CompressionType.byCode.get(versionCode);
    }
		// An ordinal outside an enum table throws ArrayIndexOutOfBoundsException.
		TextureFormat format = formats[idata.getInt()];
		WrapMode wrap = wraps[idata.getInt()];
		TextureFilter filter = filters[idata.getInt()];
		TextureDescriptor desc = new TextureDescriptor(path, wrap, filter, format);
		int numTextures = idata.getInt();
		Texture[] textures = new Texture[numTextures];
		ByteBuffer buffer, pixels;
		for(int i = 0; i < numTextures; i++) {
			// read image size
			int width = idata.getInt();
			int height = idata.getInt();

			// Pre-compressed DXT data must be uploaded in its stored format; other payloads are
			// RGBA and may be retargeted by chooseFormat.
			TextureFormat texFormat = cType == CompressionType.DXT ? format : chooseFormat(path, format, quality, width, height);
      // A new descriptor is made only when the format changed.
      TextureDescriptor desc1 = texFormat == format ? desc : new TextureDescriptor(desc.getPath(), wrap, filter, texFormat);
			// Binds the new texture so the upload below goes into it.
			int tex = genTexture(wrap, filter);
			switch(cType) {
				case DXT:
					// Advances idata by the compressed size.
					uploadCompressed(texFormat, width, height, idata);
					break;
				default:
					// Raw RGBA is read straight from idata, and uploadTexImage advances it by
					// width*height*4.
					uploadTexImage(texFormat, width, height, idata);
					break;
				case LZMA_RGBA:
					// Decoded into a separate buffer. On failure the error is logged and the whole
					// buffer, whatever it holds, is still uploaded so loading continues.
					pixels = BufferUtils.createByteBuffer(width * height * 4);
					try {
						LzmaFileCodec.decompress(new ByteBufferInputStream(idata), new ByteBufferOutputStream(pixels));
						pixels.flip();
					} catch(IOException ioex) {
						log.error(ioex, ioex);
						pixels.position(0); pixels.limit(pixels.capacity());
					}
					uploadTexImage(texFormat, width, height, pixels);
					break;
				case APEG_1:
					// A length-prefixed alpha JPEG, read as in extractImages, with the same
					// log-and-upload fallback.
					buffer = BufferUtils.createByteBuffer(width * height * 4);
					try {
						DataInputStream dis = new DataInputStream(new ByteBufferInputStream(idata));
						int chunkSize = dis.readInt();
						byte[] jpegData = new byte[chunkSize];
						idata.get(jpegData);
						buffer.put(AlphaJpegCodec.readAlphaJpeg(new ByteArrayInputStream(jpegData)).getPixels());
						buffer.flip();
					} catch(IOException ioex) {
						log.error(ioex, ioex);
						buffer.position(0); buffer.limit(buffer.capacity());
					}
					uploadTexImage(texFormat, width, height, buffer);
					break;
			}
			textures[i] = new Texture(tex, width, height, desc1);
			// GL errors are checked after every texture; an error stops loading, reporting the
			// index and size.
			int error = GL11.glGetError();
			if(error != 0) {
				throw new RuntimeException("error=" + error + ", i=" + i + ", w=" + width + ", h=" + height);
			}
		}
		return textures;
	}

	public static Texture createTexture(TextureDescriptor desc, int width, int height, ByteBuffer pixels, TextureQuality quality) {
		// The descriptor is replaced only if chooseFormat picks a different format, so the
		// returned Texture records the format actually uploaded.
		TextureFormat format = chooseFormat(desc.getPath(), desc.getFormat(), quality, width, height);
		if(format != desc.getFormat()) {
			desc = new TextureDescriptor(desc.getPath(), desc.getWrap(), desc.getFilter(), format);
		}
		int tex = genTexture(desc.getWrap(), desc.getFilter());
		uploadTexImage(format, width, height, pixels);
		return new Texture(tex, width, height, desc);
	}

	private static int genTexture(WrapMode wrap, TextureFilter filter) {
		// Wrap applies to both S and T, and the filter to both minification and magnification; the
		// texture stays bound after return.
		IntBuffer buffer = BufferUtils.createIntBuffer(1);
		glGenTextures(buffer);
		int tex = buffer.get(0);
		glBindTexture(GL_TEXTURE_2D, tex);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, wrap.glValue);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, wrap.glValue);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, filter.glValue);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, filter.glValue);
		return tex;
	}

	private static void uploadTexImage(TextureFormat format, int width, int height, ByteBuffer pixels) {
		glTexImage2D(GL_TEXTURE_2D, 0, format.glCode, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
		// Moves the position past one RGBA image, so a caller reading textures in sequence from
		// one buffer starts the next at the right byte.
		pixels.position(pixels.position() + width * height * 4);
	}
	
	private static void uploadCompressed(TextureFormat format, int w, int h, ByteBuffer data) {
		// DXT1 and DXT1A use 4 bits per pixel, the others 8: a 256 by 256 image is 65536 bytes in
		// DXT5 and 32768 in DXT1.
		int bitsPerPixel = format == TextureFormat.DXT1 || format == TextureFormat.DXT1A ? 4 : 8;
		int size = w * h * bitsPerPixel / 8;
		int oldLimit = data.limit();
		int newLimit = data.position() + size;
		// The limit is narrowed to this image's bytes for the upload. The position then moves past
		// them and the old limit returns, so the following textures stay readable.
		data.limit(newLimit);
		glCompressedTexImage2D(GL_TEXTURE_2D, 0, format.glCode, w, h, 0, data);
		data.position(newLimit);
		data.limit(oldLimit);
	}
}
