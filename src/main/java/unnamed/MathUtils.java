/*
 * Static numeric helpers for clamping, range wrapping, distances, degree-based trigonometry,
 * random draws, powers of two and integer base-2 logarithms. Every random helper draws from one
 * shared Random, which setRandom can replace; passing null restores the instance created at class
 * load. floorLog2 looks up a 256-entry table one byte at a time to find the highest set bit, and
 * ceilLog2 builds on it.
 */
package unnamed;

import java.util.Random;

import org.apache.log4j.Logger;

public class MathUtils {
	private static final Logger log = Logger.getLogger(MathUtils.class);

	/**
	 * Kept apart from random so that setRandom(null) can return to it.
	 */
	private static Random defaultRandom = new Random();
	private static Random random = defaultRandom;

	/**
	 * The change applies to every random helper in this class, because they all read the static
	 * field.
	 */
	public static void setRandom(Random newRandom) {
		if (newRandom == null) {
			random = defaultRandom;
		} else {
			random = newRandom;
		}
	}

	/**
	 * min is checked first, so if min exceeds max, a value below min returns min and any other
	 * value returns max. A NaN value fails both comparisons and returns max; for example, clamp(5,
	 * 0, 3) returns 3.
	 */
	public static float clamp(float value, float min, float max) {
		return value < min ? min : value < max ? value : max;
	}

	public static int clampInt(int value, int min, int max) {
		return value < min ? min : value < max ? value : max;
	}

	/**
	 * Maps value into [min, max) using the remainder of its offset from min. Java's % keeps the
	 * sign of the dividend, so a negative remainder is shifted up by one range: wrapFloat(-30, 0,
	 * 360) gives rem -30 and returns 330. A zero range or a non-finite value makes rem NaN; a
	 * warning with a stack trace is then logged and min is returned.
	 */
	public static float wrapFloat(float value, float min, float max) {
		float range = max - min;
		float rem = (value - min) % range;

		if (Float.isNaN(rem)) {
			RuntimeException e = new RuntimeException("illegal wrap in [" + min + ", " + max + "]");
			log.warn(e, e);
			return min;
		}

		if (rem < 0) {
			return rem + range + min;
		}
		return rem + min;
	}

	/**
	 * Same steps as wrapFloat but in ints, so wrapInt(-1, 0, 4) gives rem -1 and returns 3. A zero
	 * range makes % throw ArithmeticException.
	 */
	public static int wrapInt(int value, int min, int max) {
		int range = max - min;
		int rem = (value - min) % range;

		if (rem < 0) {
			return rem + range + min;
		}
		return rem + min;
	}

	/**
	 * The int result overflows once dx*dx + dy*dy passes Integer.MAX_VALUE, for example with a
	 * difference of 46341 on one axis.
	 */
	public static int squaredDistanceInt(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		return dx * dx + dy * dy;
	}

	public static float pointDistance(Vec2 p1, Vec2 p2) {
		return distance(p1.x, p1.y, p2.x, p2.y);
	}

	public static float distanceInt(int x1, int y1, int x2, int y2) {
		return sqrt((float) squaredDistanceInt(x1, y1, x2, y2));
	}

	public static float squaredDistance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return dx * dx + dy * dy;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return sqrt(squaredDistance(x1, y1, x2, y2));
	}

	/**
	 * Returns true with probability 1/n; n must be positive, because Random.nextInt throws
	 * IllegalArgumentException otherwise.
	 */
	public static boolean oneIn(int n) {
		if (randomInt(n) == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static float nextGaussian() {
		return (float) random.nextGaussian();
	}

	public static int randomInt(int n) {
		return random.nextInt(n);
	}

	public static float randomFloat(float range) {
		return random.nextFloat() * range;
	}

	/**
	 * The result lies in [min, max), since nextFloat returns a value in [0, 1).
	 */
	public static float randomFloatRange(float min, float max) {
		return min + randomFloat(max - min);
	}

	/**
	 * The result lies in min to max - 1, and max must exceed min for nextInt to accept the bound.
	 */
	public static int randomIntRange(int min, int max) {
		return min + randomInt(max - min);
	}

	/**
	 * Multiplies by π/180 to turn degrees into radians before calling Math.cos.
	 */
	public static float cosDegrees(float angle) {
		return (float) Math.cos(angle * 0.01745329252f);
	}

	public static float sinDegrees(float angle) {
		return (float) Math.sin(angle * 0.01745329252f);
	}

	/**
	 * Multiplies by 180/π, so the result is in degrees within (-180, 180].
	 */
	public static float atan2Degrees(float y, float x) {
		return 57.29577951f * (float) Math.atan2(y, x);
	}

	public static int floorInt(float value) {
		return (int) Math.floor(value);
	}

	public static int ceilInt(float value) {
		return (int) Math.ceil(value);
	}

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}

	public static float min(float a, float b) {
		return a <= b ? a : b;
	}

	public static float max(float a, float b) {
		return a >= b ? a : b;
	}

	public static float min3(float a, float b, float c) {
		float m = a < b ? a : b;
		return m < c ? m : c;
	}

	/**
	 * NaN fails both comparisons and returns 0.
	 */
	public static float signum(float f) {
		return f < 0 ? -1 : f > 0 ? 1 : 0;
	}

	/**
	 * f == f is false only for NaN, so NaN and both infinities return true.
	 */
	public static boolean isNotFinite(float f) {
		if ((f == f) && (f != Float.POSITIVE_INFINITY) && (f != Float.NEGATIVE_INFINITY)) 
			return false;
		return true;
	}

	public static float pow(float a, float b) {
		return (float) Math.pow(a, b);
	}

	/**
	 * n & (n - 1) clears the lowest set bit, which leaves zero only when exactly one bit was set,
	 * as in 8 & 7 = 0. The n > 0 test rules out 0 and Integer.MIN_VALUE.
	 */
	public static boolean isPowerOfTwo(int n) {
		if ((n > 0) && ((n & (n - 1)) == 0)) 
			return true;
		return false;
	}

	public static float angle(Vec2 velocity) {
		return atan2Degrees(velocity.y, velocity.x);
	}

	public static float angleBetween(Vec2 v1, Vec2 v2) {
		return atan2Degrees(v2.y - v1.y, v2.x - v1.x);
	}

	public static float angleBetweenCoords(float x1, float y1, float x2, float y2) {
		return atan2Degrees(y2 - y1, x2 - x1);
	}

	/**
	 * Rounds up for a non-negative numerator and a positive denominator: ceilDiv(7, 2) = 8 / 2 =
	 * 4.
	 */
	public static int ceilDiv(int numerator, int denominator) {
		return (numerator + denominator - 1) / denominator;
	}

	/**
	 * mu is not clamped, so values outside 0 to 1 extrapolate past min or max.
	 */
	public static float lerp(float mu, float min, float max) {
		return min + (max - min) * mu;
	}

	/**
	 * The input is clamped first, so the output stays between minOut and maxOut: remap(5, 0, 10,
	 * 100, 200) gives norm 0.5 and returns 150. If minIn equals maxIn, norm is 0/0, which is NaN.
	 */
	public static float remap(float value, float minIn, float maxIn, float minOut, float maxOut) {
		float clamped = clamp(value, minIn, maxIn);
		float norm = (clamped - minIn) / (maxIn - minIn);
		return lerp(norm, minOut, maxOut);
	}

	/**
	 * Spreads the highest set bit of i - 1 into every lower bit and then adds 1, so 5 becomes 4
	 * (binary 100), then 7 (binary 111), then 8. Exact powers of two return themselves, 0 returns
	 * 0, and inputs above 2^30 wrap to Integer.MIN_VALUE.
	 */
	public static int nextPowerOfTwo(int i) {
		i--;
		i |= i >> 1;
		i |= i >> 2;
		i |= i >> 4;
		i |= i >> 8;
		i |= i >> 16;
		i++;
		return i;
	}

	/**
	 * Each entry holds the position of the highest set bit of its index byte; entries 0 and 1 keep
	 * the default 0.
	 */
	private static final int[] log2Table = new int[256];
	static {
		log2Table[2] = 1;
		log2Table[3] = 1;
		log2Table[4] = 2;
		log2Table[5] = 2;
		log2Table[6] = 2;
		log2Table[7] = 2;
		log2Table[8] = 3;
		log2Table[9] = 3;
		log2Table[10] = 3;
		log2Table[11] = 3;
		log2Table[12] = 3;
		log2Table[13] = 3;
		log2Table[14] = 3;
		log2Table[15] = 3;
		log2Table[16] = 4;
		log2Table[17] = 4;
		log2Table[18] = 4;
		log2Table[19] = 4;
		log2Table[20] = 4;
		log2Table[21] = 4;
		log2Table[22] = 4;
		log2Table[23] = 4;
		log2Table[24] = 4;
		log2Table[25] = 4;
		log2Table[26] = 4;
		log2Table[27] = 4;
		log2Table[28] = 4;
		log2Table[29] = 4;
		log2Table[30] = 4;
		log2Table[31] = 4;
		log2Table[32] = 5;
		log2Table[33] = 5;
		log2Table[34] = 5;
		log2Table[35] = 5;
		log2Table[36] = 5;
		log2Table[37] = 5;
		log2Table[38] = 5;
		log2Table[39] = 5;
		log2Table[40] = 5;
		log2Table[41] = 5;
		log2Table[42] = 5;
		log2Table[43] = 5;
		log2Table[44] = 5;
		log2Table[45] = 5;
		log2Table[46] = 5;
		log2Table[47] = 5;
		log2Table[48] = 5;
		log2Table[49] = 5;
		log2Table[50] = 5;
		log2Table[51] = 5;
		log2Table[52] = 5;
		log2Table[53] = 5;
		log2Table[54] = 5;
		log2Table[55] = 5;
		log2Table[56] = 5;
		log2Table[57] = 5;
		log2Table[58] = 5;
		log2Table[59] = 5;
		log2Table[60] = 5;
		log2Table[61] = 5;
		log2Table[62] = 5;
		log2Table[63] = 5;
		log2Table[64] = 6;
		log2Table[65] = 6;
		log2Table[66] = 6;
		log2Table[67] = 6;
		log2Table[68] = 6;
		log2Table[69] = 6;
		log2Table[70] = 6;
		log2Table[71] = 6;
		log2Table[72] = 6;
		log2Table[73] = 6;
		log2Table[74] = 6;
		log2Table[75] = 6;
		log2Table[76] = 6;
		log2Table[77] = 6;
		log2Table[78] = 6;
		log2Table[79] = 6;
		log2Table[80] = 6;
		log2Table[81] = 6;
		log2Table[82] = 6;
		log2Table[83] = 6;
		log2Table[84] = 6;
		log2Table[85] = 6;
		log2Table[86] = 6;
		log2Table[87] = 6;
		log2Table[88] = 6;
		log2Table[89] = 6;
		log2Table[90] = 6;
		log2Table[91] = 6;
		log2Table[92] = 6;
		log2Table[93] = 6;
		log2Table[94] = 6;
		log2Table[95] = 6;
		log2Table[96] = 6;
		log2Table[97] = 6;
		log2Table[98] = 6;
		log2Table[99] = 6;
		log2Table[100] = 6;
		log2Table[101] = 6;
		log2Table[102] = 6;
		log2Table[103] = 6;
		log2Table[104] = 6;
		log2Table[105] = 6;
		log2Table[106] = 6;
		log2Table[107] = 6;
		log2Table[108] = 6;
		log2Table[109] = 6;
		log2Table[110] = 6;
		log2Table[111] = 6;
		log2Table[112] = 6;
		log2Table[113] = 6;
		log2Table[114] = 6;
		log2Table[115] = 6;
		log2Table[116] = 6;
		log2Table[117] = 6;
		log2Table[118] = 6;
		log2Table[119] = 6;
		log2Table[120] = 6;
		log2Table[121] = 6;
		log2Table[122] = 6;
		log2Table[123] = 6;
		log2Table[124] = 6;
		log2Table[125] = 6;
		log2Table[126] = 6;
		log2Table[127] = 6;
		log2Table[128] = 7;
		log2Table[129] = 7;
		log2Table[130] = 7;
		log2Table[131] = 7;
		log2Table[132] = 7;
		log2Table[133] = 7;
		log2Table[134] = 7;
		log2Table[135] = 7;
		log2Table[136] = 7;
		log2Table[137] = 7;
		log2Table[138] = 7;
		log2Table[139] = 7;
		log2Table[140] = 7;
		log2Table[141] = 7;
		log2Table[142] = 7;
		log2Table[143] = 7;
		log2Table[144] = 7;
		log2Table[145] = 7;
		log2Table[146] = 7;
		log2Table[147] = 7;
		log2Table[148] = 7;
		log2Table[149] = 7;
		log2Table[150] = 7;
		log2Table[151] = 7;
		log2Table[152] = 7;
		log2Table[153] = 7;
		log2Table[154] = 7;
		log2Table[155] = 7;
		log2Table[156] = 7;
		log2Table[157] = 7;
		log2Table[158] = 7;
		log2Table[159] = 7;
		log2Table[160] = 7;
		log2Table[161] = 7;
		log2Table[162] = 7;
		log2Table[163] = 7;
		log2Table[164] = 7;
		log2Table[165] = 7;
		log2Table[166] = 7;
		log2Table[167] = 7;
		log2Table[168] = 7;
		log2Table[169] = 7;
		log2Table[170] = 7;
		log2Table[171] = 7;
		log2Table[172] = 7;
		log2Table[173] = 7;
		log2Table[174] = 7;
		log2Table[175] = 7;
		log2Table[176] = 7;
		log2Table[177] = 7;
		log2Table[178] = 7;
		log2Table[179] = 7;
		log2Table[180] = 7;
		log2Table[181] = 7;
		log2Table[182] = 7;
		log2Table[183] = 7;
		log2Table[184] = 7;
		log2Table[185] = 7;
		log2Table[186] = 7;
		log2Table[187] = 7;
		log2Table[188] = 7;
		log2Table[189] = 7;
		log2Table[190] = 7;
		log2Table[191] = 7;
		log2Table[192] = 7;
		log2Table[193] = 7;
		log2Table[194] = 7;
		log2Table[195] = 7;
		log2Table[196] = 7;
		log2Table[197] = 7;
		log2Table[198] = 7;
		log2Table[199] = 7;
		log2Table[200] = 7;
		log2Table[201] = 7;
		log2Table[202] = 7;
		log2Table[203] = 7;
		log2Table[204] = 7;
		log2Table[205] = 7;
		log2Table[206] = 7;
		log2Table[207] = 7;
		log2Table[208] = 7;
		log2Table[209] = 7;
		log2Table[210] = 7;
		log2Table[211] = 7;
		log2Table[212] = 7;
		log2Table[213] = 7;
		log2Table[214] = 7;
		log2Table[215] = 7;
		log2Table[216] = 7;
		log2Table[217] = 7;
		log2Table[218] = 7;
		log2Table[219] = 7;
		log2Table[220] = 7;
		log2Table[221] = 7;
		log2Table[222] = 7;
		log2Table[223] = 7;
		log2Table[224] = 7;
		log2Table[225] = 7;
		log2Table[226] = 7;
		log2Table[227] = 7;
		log2Table[228] = 7;
		log2Table[229] = 7;
		log2Table[230] = 7;
		log2Table[231] = 7;
		log2Table[232] = 7;
		log2Table[233] = 7;
		log2Table[234] = 7;
		log2Table[235] = 7;
		log2Table[236] = 7;
		log2Table[237] = 7;
		log2Table[238] = 7;
		log2Table[239] = 7;
		log2Table[240] = 7;
		log2Table[241] = 7;
		log2Table[242] = 7;
		log2Table[243] = 7;
		log2Table[244] = 7;
		log2Table[245] = 7;
		log2Table[246] = 7;
		log2Table[247] = 7;
		log2Table[248] = 7;
		log2Table[249] = 7;
		log2Table[250] = 7;
		log2Table[251] = 7;
		log2Table[252] = 7;
		log2Table[253] = 7;
		log2Table[254] = 7;
		log2Table[255] = 7;
	}

	/**
	 * Picks the highest non-zero byte and adds that byte's bit offset to its table value. For i =
	 * 1000 (0x3E8), the top 16 bits are zero and i & 0xff00 = 0x300, so the result is 8 +
	 * log2Table[3] = 9. Zero returns 0, the same as 1. For a negative i, the sign-extending >>
	 * gives a negative index and the lookup throws ArrayIndexOutOfBoundsException.
	 */
	public static int floorLog2(int i) {
		int t, tt;
		if ((tt = i >> 16) != 0) {
			return (t = i >> 24) != 0 ? 24 + log2Table[t] : 16 + log2Table[tt & 255];
		}
		return (t = i & 0xff00) != 0 ? 8 + log2Table[t >> 8] : log2Table[i & 255];
	}

	/**
	 * ceilLog2(5) = floorLog2(4) + 1 = 3 and ceilLog2(8) = floorLog2(7) + 1 = 3; ceilLog2(1)
	 * returns 1 because floorLog2(0) is 0.
	 */
	public static int ceilLog2(int i) {
		return floorLog2(i - 1) + 1;
	}
}
