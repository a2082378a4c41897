/*
 * Scales a run of normalization factors by an attenuation derived from a set of kernel
 * coefficients evaluated at each factor's frequency index. For each index it forms even and odd
 * products of coefficient cosines minus the cosine of the index angle, splits their sum into
 * mantissa and exponent, and turns the scaled inverse square root of that sum into a linear gain
 * from decibels. Consecutive entries that share a frequency index reuse one computed gain.
 */
package unnamed;

class FilterKernel {
	static void applyFilter(float[] normFactors, int[] freqIndices, int count, int windowSize, float[] kernel,
			int order, float noiseFloor, float base) {
		// Maps a frequency index to an angle: index windowSize gives π, index 0 gives 0.
		float kernelCoeff = (float) Math.PI / windowSize;

		// Overwrites the caller's kernel with the cosines of its values, so the array must hold
		// raw coefficients on entry and holds cosines afterwards.
		for (int i = 0; i < order; i++) {
			kernel[i] = LookupTables.cosine(kernel[i]);
		}

		// Rounds order down to even for the paired loop, for example 5 becomes 4, leaving the last
		// coefficient for the odd-order branch.
		int alignedOrder = (order / 2) * 2;
		int i = 0;

		while (i < count) {
			int freqIdx = freqIndices[i];
			// Both products start at 1/√2.
			float prodEven = 0.70710677f;
			float prodOdd = 0.70710677f;
			float cosVal = LookupTables.cosine(kernelCoeff * freqIdx);

			for (int j = 0; j < alignedOrder; j += 2) {
				prodEven *= kernel[j] - cosVal;
				prodOdd *= kernel[j + 1] - cosVal;
			}

			// With an odd order, for example 5, pairs (0,1) and (2,3) are consumed above, and
			// kernel[4] multiplies only the even product before it is squared.
			if ((order & 1) != 0) {
				float tmp = prodEven * (kernel[order - 1] - cosVal);
				prodEven = tmp * tmp;
				prodOdd = prodOdd * (prodOdd * (1.0f - cosVal * cosVal));
			} else {
				prodEven *= prodEven * (1.0f + cosVal);
				prodOdd *= prodOdd * (1.0f - cosVal);
			}

			float sum = prodOdd + prodEven;
			int bits = Float.floatToIntBits(sum);
			int magnitude = bits & Integer.MAX_VALUE;
			int expOffset = 0;
			// split the sum into a mantissa in [0.5, 1) and a binary exponent
			if (magnitude < 2139095040 && magnitude != 0) {
				// Subnormal sums are first scaled by 2^25 so they become normal, and the -25 in
				// the exponent undoes that scaling.
				if (magnitude < 8388608) {
					bits = Float.floatToIntBits((float) (sum * 3.3554432E7));
					magnitude = bits & Integer.MAX_VALUE;
					expOffset = -25;
				}
				// Unbiased exponent for a mantissa in [0.5, 1): for a sum of 6.0 the stored
				// exponent field is 129, giving 3, and the mantissa becomes 0.75.
				expOffset += (magnitude >>> 23) - 126;
				sum = Float.intBitsToFloat((bits & -2139095041) | 0x3f000000);
			}

			float mag = LookupTables.invSqrt(sum);
			float scale = LookupTables.invSqrtExp(expOffset + order);
			float attenuation = LookupTables.fromDecibel(noiseFloor * mag * scale - base);

			// Runs at least once, so the outer loop always advances, then keeps applying the same
			// gain while the following entries repeat this frequency index.
			do {
				normFactors[i++] *= attenuation;
			} while (i < count && freqIndices[i] == freqIdx);
		}
	}
}
