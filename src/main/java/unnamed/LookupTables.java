package unnamed;

/**
 * The numeric helpers of the spectral envelope code: cosine, inverse square roots and decibel to
 * amplitude conversion.
 */
class LookupTables {
	/**
	 * Amplitudes 140 dB or more below full scale count as silence.
	 */
	private static final float SILENCE_DB = -140.0f;

	/**
	 * Only static helpers, so the class is never instantiated.
	 */
	private LookupTables() {
	}

	static float cosine(float radians) {
		return (float) Math.cos(radians);
	}

	/**
	 * 1/sqrt(value); the callers pass a mantissa in [0.5, 1).
	 */
	static float invSqrt(float value) {
		// Worked in double, then narrowed; zero gives positive infinity and a negative value gives
		// NaN.
		return (float) (1.0 / Math.sqrt(value));
	}

	/**
	 * 2^(-exponent/2), the inverse square root of 2^exponent. For example -32 gives 65536.
	 */
	static float invSqrtExp(int exponent) {
		return (float) Math.pow(2.0, -exponent / 2.0);
	}

	/**
	 * Converts decibels to an amplitude factor: 0 dB and above give 1, -20 dB gives 0.1, and
	 * anything at or below SILENCE_DB gives 0.
	 */
	static float fromDecibel(float decibels) {
		if (decibels >= 0.0f) {
			return 1.0f;
		}
		if (decibels <= SILENCE_DB) {
			return 0.0f;
		}
		// For example -60 dB gives 10^-3, that is 0.001. The checks above skip pow at both ends.
		return (float) Math.pow(10.0, decibels / 20.0);
	}
}
