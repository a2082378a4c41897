/*
 * The shorter constructors fill in defaults and all end in the full one, which builds the cache
 * key once; every field is final, so the key always matches the values it was built from.
 */
package unnamed;

import java.awt.Color;
import java.util.Set;

/**
 * Encapsulates values that describe a rendered bitmap. This class also
 * generates a key string for use in a cache.
 */
public class TextureKey
{
	/**
	 * Name identifier
	 */
	public final String name;
	public final int size;
	public final FontWeight type;

	public final AntiAliasMode filter;
	public final Color color;

	public final int outlineWidth;
	public final Color outlineColor;
	/**
	 * Always false, yet still part of the hashed portion of the key.
	 */
	public final boolean flipped = false;
	public final Set effects;

	public final String cacheKey;

	public TextureKey(String name, int size, FontWeight type, int outlineWidth)
	{
		// Uses FontType.NONE as the effects.
		this( name, size, type, outlineWidth, FontType.NONE );
	}
	
	public TextureKey(String name, int size, FontWeight type, int outlineWidth, Set effects)
	{
		// Defaults are CRISP antialiasing, white glyphs and a black outline.
		this( name, size, type, AntiAliasMode.CRISP, Color.white, outlineWidth ,Color.black , effects);
	}

	public TextureKey( String name, int size, FontWeight type,
			AntiAliasMode antialiasMode, Color color, int outlineWidth ,Color outlineColor )
	{
		this( name, size, type, antialiasMode, color, outlineWidth, outlineColor, FontType.NONE );
	}

	public TextureKey( String name, int size, FontWeight type,
			AntiAliasMode antialiasMode, Color color, int outlineWidth ,Color outlineColor , Set effects)
	{
		this.name = name;
		this.size = size;
		this.type = type;

		this.filter = antialiasMode;
		this.color = color;
		this.outlineWidth = outlineWidth;
		this.outlineColor = outlineColor;
		this.effects = effects;
		

		// The key is the name, size and weight label joined by underscores, followed by the
		// absolute hash of the remaining settings; for the name "Sans Serif" and size 12 it starts
		// "SansSerif_12_" after whitespace removal.
		StringBuilder cacheKeyBuf = new StringBuilder();
		cacheKeyBuf.append(name);
		cacheKeyBuf.append("_");
		cacheKeyBuf.append(size);
		cacheKeyBuf.append("_");
		cacheKeyBuf.append(this.type.label);
		cacheKeyBuf.append("_");
		
		StringBuilder hashKeyBuf = new StringBuilder();
		hashKeyBuf.append(this.filter.label);
		hashKeyBuf.append("_");
		hashKeyBuf.append(Integer.toHexString(this.color.getRGB()));
		hashKeyBuf.append("_");
		hashKeyBuf.append(this.outlineWidth);
		hashKeyBuf.append("_");
		hashKeyBuf.append(Integer.toHexString(this.outlineColor.getRGB()));
		hashKeyBuf.append("_");
		// Only the number of effects enters the key, not which effects they are.
		hashKeyBuf.append(this.effects.size());
		hashKeyBuf.append("_");
		hashKeyBuf.append(this.flipped);
		
		cacheKeyBuf.append( Math.abs(hashKeyBuf.toString().hashCode() ) );
		
		// All whitespace is stripped, including spaces inside the name.
		this.cacheKey = cacheKeyBuf.toString().replaceAll("\\s", "");
	}

	public int getThickness()
	{
		// Uses integer arithmetic: size 35 with outline 1 gives 2 + 30/15 - 2 = 2, and size 19
		// makes the middle term 14/15 = 0.
		return 2 + (size - 5) / 15 - (outlineWidth * 2);
	}

	public String getCacheKey()
	{
		return cacheKey;
	}

	@Override
	public String toString()
	{
		String result = getCacheKey();
		return result ;
	}
}
