package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * A color with red, green, blue and alpha channels, each a float from 0 to 1, as handed to GL.
 * Integer forms are ARGB (alpha in the high byte, as java.awt.Color's getRGB gives them).
 */
public class RgbaColor
{
	public static final RgbaColor WHITE = new RgbaColor(1.0F, 1.0F, 1.0F);
	public static final RgbaColor BLACK = new RgbaColor(0.0F, 0.0F, 0.0F);
	public static final RgbaColor RED = new RgbaColor(1.0F, 0.0F, 0.0F);
	public static final RgbaColor GREEN = new RgbaColor(0.0F, 1.0F, 0.0F);
	public static final RgbaColor DARK_GREEN = new RgbaColor(0.0F, 0.5F, 0.0F);
	public static final RgbaColor BLUE = new RgbaColor(0.0F, 0.0F, 1.0F);
	public static final RgbaColor YELLOW = new RgbaColor(1.0F, 1.0F, 0.0F);
	public static final RgbaColor ORANGE = new RgbaColor(1.0F, 0.6F, 0.0F);
	public static final RgbaColor GOLD = new RgbaColor(1.0F, 0.84F, 0.0F);
	public static final RgbaColor MAGENTA = new RgbaColor(1.0F, 0.0F, 1.0F);
	public static final RgbaColor CYAN = new RgbaColor(0.0F, 1.0F, 1.0F);
	public static final RgbaColor GRAY = new RgbaColor(0.5F, 0.5F, 0.5F);
	public static final RgbaColor LIGHT_GRAY = new RgbaColor(0.75F, 0.75F, 0.75F);
	public static final RgbaColor DARK_GRAY = new RgbaColor(0.25F, 0.25F, 0.25F);
	public static final RgbaColor TRANSPARENT = new RgbaColor(0.0F, 0.0F, 0.0F, 0.0F);
	/** Bright sparks and flashes. */
	public static final RgbaColor HIGHLIGHT = new RgbaColor(1.0F, 0.9F, 0.5F);
	/** The plain text color of widgets that set none. */
	public static final RgbaColor DEFAULT = WHITE;

	/**
	 * Keys are lower case with no spaces or underscores, as fromName normalises; "gray" and "grey"
	 * map to the same GRAY.
	 */
	private static final Map NAMED = new HashMap();

	static
	{
		NAMED.put("white", WHITE);
		NAMED.put("black", BLACK);
		NAMED.put("red", RED);
		NAMED.put("green", GREEN);
		NAMED.put("darkgreen", DARK_GREEN);
		NAMED.put("blue", BLUE);
		NAMED.put("yellow", YELLOW);
		NAMED.put("orange", ORANGE);
		NAMED.put("gold", GOLD);
		NAMED.put("magenta", MAGENTA);
		NAMED.put("cyan", CYAN);
		NAMED.put("gray", GRAY);
		NAMED.put("grey", GRAY);
		NAMED.put("lightgray", LIGHT_GRAY);
		NAMED.put("darkgray", DARK_GRAY);
		NAMED.put("transparent", TRANSPARENT);
	}

	public float red;
	public float green;
	public float blue;
	public float alpha;

	/** Opaque white. */
	public RgbaColor()
	{
		this(1.0F, 1.0F, 1.0F, 1.0F);
	}

	public RgbaColor(float red, float green, float blue)
	{
		this(red, green, blue, 1.0F);
	}

	public RgbaColor(float red, float green, float blue, float alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/** From an ARGB int, e.g. 0xFF10552A. */
	public RgbaColor(int argb)
	{
		// 0xFF10552A gives red 16/255 ≈ 0.063, green 85/255 ≈ 0.333, blue 42/255 ≈ 0.165, alpha
		// 1.0. >>> keeps alpha at 0..255, where >> would make 0xFF read as -1.
		this(toFloat(argb >> 16 & 0xFF), toFloat(argb >> 8 & 0xFF), toFloat(argb & 0xFF), toFloat(argb >>> 24));
	}

	public RgbaColor(RgbaColor color)
	{
		this(color.red, color.green, color.blue, color.alpha);
	}

	public RgbaColor(Color color)
	{
		// Goes through getRGB, so the AWT color's alpha is kept.
		this(color.getRGB());
	}

	/** Copies the channels of the given color into this one. */
	public void set(RgbaColor color)
	{
		this.red = color.red;
		this.green = color.green;
		this.blue = color.blue;
		this.alpha = color.alpha;
	}

	/** A channel from 0-255 to 0-1. */
	public static float toFloat(int value)
	{
		return value / 255.0F;
	}

	private static int toByte(float value)
	{
		// Rounds, then clamps: 0.5 gives 128, 1.2 gives 255 and -0.1 gives 0.
		return Math.max(0, Math.min(255, Math.round(value * 255.0F)));
	}

	/** The color of a name such as "red" or "lightGray" (case and spaces ignored); white if unknown. */
	public static RgbaColor fromName(String name)
	{
		RgbaColor color = (RgbaColor) NAMED.get(name.toLowerCase().replaceAll("[ _]", ""));
		return color == null ? WHITE : color;
	}

	public int toArgb()
	{
		// Opaque WHITE gives 0xFFFFFFFF, which as an int is -1.
		return toByte(this.alpha) << 24 | toByte(this.red) << 16 | toByte(this.green) << 8 | toByte(this.blue);
	}

	public Color toAwtColor()
	{
		return new Color(toByte(this.red), toByte(this.green), toByte(this.blue), toByte(this.alpha));
	}

	/** RRGGBBAA, the form the markup's color tags carry. */
	public String toHex()
	{
		// Unlike toArgb, alpha is the low byte here: opaque red gives FF0000FF.
		int rgba = toByte(this.red) << 24 | toByte(this.green) << 16 | toByte(this.blue) << 8 | toByte(this.alpha);
		String hex = Integer.toHexString(rgba).toUpperCase();
		// toHexString drops leading zeros, so DARK_GREEN's 8000FF is padded to 008000FF.
		while (hex.length() < 8)
		{
			hex = "0" + hex;
		}
		return hex;
	}

	public boolean equals(Object other)
	{
		if (!(other instanceof RgbaColor))
		{
			return false;
		}
		RgbaColor color = (RgbaColor) other;
		// Exact float comparison, while hashCode uses rounded bytes; equal colors hash alike, and
		// near colors may share a hash too.
		return color.red == this.red && color.green == this.green && color.blue == this.blue && color.alpha == this.alpha;
	}

	public int hashCode()
	{
		return toArgb();
	}

	public String toString()
	{
		return "RgbaColor[" + this.red + ", " + this.green + ", " + this.blue + ", " + this.alpha + "]";
	}
}
