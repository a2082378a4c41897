/*
 * Computes a transform that reads size/2 input values and writes size outputs, using precomputed
 * twiddle and bit-reversal tables. initTables must run first to set size, which is taken to be a
 * power of two, and to fill the tables. transform rotates the input into a work buffer, runs the
 * butterfly stages in fftCore, which swap two buffers between stages, and then rotates the result
 * into mirrored output slots.
 */
package unnamed;

class Mdct
{
	int size;
	int logSize;
	float[] twiddles;
	int[] bitReverse;

	float scale;

	void initTables(int size)
	{
		bitReverse = new int[size / 4];
		// Holds three sections. From 0: size/4 pairs of cos and -sin of 4πk/size. From size/2:
		// size/4 pairs of cos and sin of π(2k+1)/(2·size). From size: size/8 pairs of cos and -sin
		// of π(4k+2)/size. Together they take size + size/4 entries.
		twiddles = new float[size + size / 4];
		logSize = (int) Math.rint(Math.log(size) / Math.log(2.0D));

		this.size = size;
		int offset0 = 0;
		int offset1 = 1;
		int offset2 = offset0 + (size / 2);
		int offset3 = offset2 + 1;
		int offset4 = offset2 + size / 2;
		int offset5 = offset4 + 1;

		for (int k = 0; k < size / 4; k++)
		{
			twiddles[(offset0 + k * 2)] = (float) Math.cos(3.141592653589793D / size * (4 * k));
			twiddles[(offset1 + k * 2)] = ((float) -Math.sin(3.141592653589793D / size * (4 * k)));
			twiddles[(offset2 + k * 2)] = ((float) Math.cos(3.141592653589793D / (2 * size) * (2 * k + 1)));
			twiddles[(offset3 + k * 2)] = ((float) Math.sin(3.141592653589793D / (2 * size) * (2 * k + 1)));
		}

		for (int k = 0; k < size / 8; k++)
		{
			twiddles[(offset4 + k * 2)] = ((float) Math.cos(3.141592653589793D / size * (4 * k + 2)));
			twiddles[(offset5 + k * 2)] = ((float) -Math.sin(3.141592653589793D / size * (4 * k + 2)));
		}

		// For size 256, mask is 127 and bit is 64, so the low 7 bits of n are reversed: n = 1
		// gives rev 64, stored as 64 and as ~64 & 127 = 63.
		int mask = (1 << logSize - 1) - 1;
		int bit = 1 << logSize - 2;
		for (int n = 0; n < size / 8; n++)
		{
			int rev = 0;
			for (int bitIdx = 0; bit >>> bitIdx != 0; bitIdx++)
			{
				if ((bit >>> bitIdx & n) != 0)
					rev |= 1 << bitIdx;
			}
			bitReverse[(n * 2)] = (~rev & mask);
			bitReverse[(n * 2 + 1)] = rev;
		}

		// 4/size, which is 1/64 for size 256.
		scale = (4.0F / size);
	}

	float[] work1;
	float[] work2;

	Mdct()
	{
		work1 = new float[1024];
		work2 = new float[1024];
	}

	/**
	 * Synchronized because both work buffers belong to the instance and are reused on every call.
	 * They grow to size/2 when too small; a larger buffer from earlier is kept.
	 */
	synchronized void transform(float[] input, float[] output)
	{
		if (work1.length < size / 2)
		{
			work1 = new float[size / 2];
		}
		if (work2.length < size / 2)
		{
			work2 = new float[size / 2];
		}
		float[] w1 = work1;
		float[] w2 = work2;
		int half = size >>> 1;
		int quarter = size >>> 2;
		int eighth = size >>> 3;
		int inIdx = 1;
		int outIdx = 0;
		int twIdx = half;
		// The first loop reads input at odd positions 1, 5, 9 and so on, each with the value two
		// further on. The second walks back from half - 4, so no input index at or above size/2 is
		// read.
		for (int n = 0; n < eighth; n++)
		{
			twIdx -= 2;
			w1[outIdx++] = (-input[(inIdx + 2)] * twiddles[(twIdx + 1)] - input[inIdx] * twiddles[twIdx]);

			w1[outIdx++] = (input[inIdx] * twiddles[(twIdx + 1)] - input[(inIdx + 2)] * twiddles[twIdx]);

			inIdx += 4;
		}

		int back = half - 4;
		for (int n = 0; n < eighth; n++)
		{
			twIdx -= 2;
			w1[outIdx++] = (input[back] * twiddles[(twIdx + 1)] + input[(back + 2)] * twiddles[twIdx]);

			w1[outIdx++] = (input[back] * twiddles[twIdx] - input[(back + 2)] * twiddles[(twIdx + 1)]);

			back -= 4;
		}

		float[] result = fftCore(w1, w2, size, half, quarter, eighth);

		int idx = 0;
		int twStart = half;
		int outLo = quarter;
		int outLoDec = outLo - 1;
		int outHiAfter = quarter + half;
		int outHiDec = outHiAfter - 1;
		// Each result fills two mirrored slots. For size 256, -f1 goes to 64 and upward and f1 to
		// 63 and downward; f2 goes to 192 and upward and to 191 and downward. Together they cover
		// all 256 outputs.
		for (int n = 0; n < quarter; n++)
		{

			float f1 = result[idx] * twiddles[(twStart + 1)] - result[(idx + 1)] * twiddles[twStart];
			float f2 = -(result[idx] * twiddles[twStart] + result[(idx + 1)] * twiddles[(twStart + 1)]);

			output[outLo] = (-f1);
			output[outLoDec] = f1;
			output[outHiAfter] = f2;
			output[outHiDec] = f2;

			outLo++;
			outLoDec--;
			outHiAfter++;
			outHiDec--;
			idx += 2;
			twStart += 2;
		}
	}

	/**
	 * Returns whichever of the two buffers holds the final stage, so callers must use the returned
	 * array rather than assume it is in or out.
	 */
	private float[] fftCore(float[] in, float[] out, int size, int half, int quarter, int eighth)
	{
		int aIdx = quarter;
		int bIdx = 0;
		int outBase = quarter;
		int twIdx = half;
		// n also advances inside the body, so the loop runs quarter/2 times. Each pass writes two
		// rotated differences at n and two sums at quarter + n, and twIdx falls by 4 from half to
		// 0.
		for (int n = 0; n < quarter; n++)
		{
			float f = in[aIdx] - in[bIdx];
			out[(outBase + n)] = (in[(aIdx++)] + in[(bIdx++)]);
			float f1 = in[aIdx] - in[bIdx];

			twIdx -= 4;
			out[(n++)] = (f * twiddles[twIdx] + f1 * twiddles[(twIdx + 1)]);
			out[n] = (f1 * twiddles[twIdx] - f * twiddles[(twIdx + 1)]);

			out[(outBase + n)] = (in[(aIdx++)] + in[(bIdx++)]);
		}

		// Runs logSize - 3 stages, each swapping in and out at the end so the next stage reads
		// what this one wrote.
		for (int s = 0; s < logSize - 3; s++)
		{
			int count = size >>> s + 2;
			int step = 1 << s + 3;
			int idx1 = half - 2;
			int twBase = 0;
			for (int k = 0; k < count >>> 2; k++)
			{
				int p1 = idx1;
				int p2 = p1 - (count >> 1);
				float cos = twiddles[twBase];
				float sin = twiddles[(twBase + 1)];
				idx1 -= 2;

				// count is raised by one around the inner loop because p1 and p2 each move one
				// slot forward inside it; subtracting count + 1 then leaves a net step back of the
				// stage's count.
				count++;
				for (int j = 0; j < 2 << s; j++)
				{
					float f2 = out[p1] - out[p2];
					in[p1] = (out[p1] + out[p2]);
					p1++;
					float f3 = out[p1];
					p2++;

					float f4 = f3 - out[p2];
					in[p1] = (out[p1] + out[p2]);
					in[p2] = (f4 * cos - f2 * sin);
					in[(p2 - 1)] = (f2 * cos + f4 * sin);
					p1 -= count;
					p2 -= count;
				}

				count--;
				twBase += step;
			}

			float[] tmp = out;
			out = in;
			in = tmp;
		}

		// The last pass reads the third twiddle section from index size, together with the
		// bit-reversed index pairs, and writes halved results inward from both ends of in.
		int tw = size;

		int ridx = 0;

		int oLo = 0;
		int oHi = half - 1;
		for (int n = 0; n < eighth; n++)
		{
			int r1 = bitReverse[(ridx++)];
			int r2 = bitReverse[(ridx++)];

			float f = out[r1] - out[(r2 + 1)];
			float f1 = out[(r1 - 1)] + out[r2];
			float f2 = out[r1] + out[(r2 + 1)];
			float f3 = out[(r1 - 1)] - out[r2];

			float f4 = f * twiddles[tw];
			float f5 = f1 * twiddles[(tw++)];
			float f6 = f * twiddles[tw];
			float f7 = f1 * twiddles[(tw++)];

			in[(oLo++)] = ((f2 + f6 + f5) * 0.5F);
			in[(oHi--)] = ((-f3 + f7 - f4) * 0.5F);
			in[(oLo++)] = ((f3 + f7 - f4) * 0.5F);
			in[(oHi--)] = ((f2 - f6 - f5) * 0.5F);
		}

		return in;
	}
}
