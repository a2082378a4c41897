/*
 * Builds a plan for a transform of a given size: it splits the size into factors, trying 4, 2, 3
 * and 5 first and then odd numbers, and fills a table of cosine and sine pairs for each stage.
 * allocate must be called before the fields are used. The factorization array holds n at index 0,
 * the factor count at index 1 and the factors from index 2 on. The twiddles are written starting
 * at offset n.
 */
package unnamed;

class FftPlan 
{
	int size;

	float[] twiddles;
	int[] factorization;

	void allocate(int size)
	{
		this.size = size;
		int nf = size;
		// Evaluated left to right as (2 * size * 3) / 2, which is 3 * size floats; size 8 gives
		// 24.
		this.twiddles = new float[2 * size * 3/2];
		this.factorization = new int[32];
		FftPlan.computeTwiddles(nf, twiddles, factorization);
	}

	static int[] FACTORS = { 4, 2, 3, 5 };
	static float TWO_PI = (float) (2 * Math.PI);
	static float SQRT_HALF = (float) 0.707106781186547524400844362104849;
	static float SQRT3_HALF = 0.8660254f;
	static float NEG_HALF = -0.5f;
	static float SQRT2 = (float) 1.414213562373095;

	static void fillTwiddles(int n, float[] twiddle, int twiddleSize,
			int[] factors)
	{
		// A state machine: 101 picks the next trial factor, 104 tests whether it divides what
		// remains, and 107 repeats until the remainder is 1.
		int state = 101;
		
		int nl = n;
		int factor = 0;
		int factorIndex = -1;
		int factorCount = 0;

		// split n into factors, trying 4, 2, 3, 5 and then odd numbers
		factorize: while (true)
		{
			switch (state)
			{
				case 101:
					factorIndex++;
					if (factorIndex < FACTORS.length)
					{
						factor = FACTORS[factorIndex];
					}
					else
					{
						// Once the fixed list is used up, the trial factor grows by 2 from 5: 7,
						// 9, 11 and so on.
						factor += 2;
					}
					// fall through
				case 104:
				{
					int q = nl / factor;
					int rest = nl - factor * q;

					if (rest != 0)
					{
						state = 101;
						break;
					}

					factorCount++;
					factors[factorCount + 1] = factor;
					nl = q;

					if (factor != 2)
					{
						state = 107;
						break;
					}
					else if (factorCount == 1)
					{
						state = 107;
						break;
					}

					// A 2 found after other factors is moved to the front. For n = 8, 4 is stored
					// first, then 2 divides the remaining 2, so the 4 shifts to index 3 and index
					// 2 becomes 2, giving [8, 2, 2, 4].
					for (int i = 1; i < factorCount; i++)
					{
						int factorIndex2 = factorCount - i
								+ 1;
						factors[factorIndex2 + 1] = factors[factorIndex2];
					}

					factors[2] = 2;
				}
					// fall through
				case 107:
					if (nl != 1)
					{
						state = 104;
						break;
					}
					break factorize;
			}
		}
		
		factors[0] = n;
		factors[1] = factorCount;

		/* generate complex roots of unity */

		float n_x = TWO_PI / n;
		int pos = 0;
		int stages = factorCount - 1;
		int l = 1;

		// With a single factor there are no stages to link, so no twiddles are written.
		if (stages == 0)
			return;

		for (int j = 0; j < stages; j++)
		{
			int stageFactor = factors[j + 2];
			int pj = 0;
			int l2 = l * stageFactor;
			int m = n / l2;

			for (int q = 0; q < stageFactor - 1; q++)
			{
				pj += l;
				int w = pos;
				float x = pj * n_x;
				float s = 0.0f;
				// For each multiple pj of l, writes cos and sin of s * pj * 2π / n for s = 1, 2,
				// ..., and pos then moves on by m.
				for (int i = 2; i < m; i += 2)
				{
					s += 1.0f;
					float angle = s * x;
					twiddle[twiddleSize + w++] = (float) Math.cos(angle);
					twiddle[twiddleSize + w++] = (float) Math.sin(angle);
				}
				pos += m;
			}
			l = l2;
		}
	}
	static void computeTwiddles(int n, float[] twiddle, int[] factors) 
	{
		if (n == 1)
			return;
		
		fillTwiddles(n, twiddle, n, factors);
			
		return;
	}
}
