/*
 * Small bit helpers: bit length, floor of log base 2 (0 for any input of 1 or less), and set-bit
 * count.
 */
package unnamed;

class CodecTables {
	static int bitLength(int a) {
		int out = 0;
		while(a != 0) {
			out++;
			a >>>= 1;
		}
		return out;
	}

	static int floorLog2(int x) {
		int a = 0;
		while(x > 1) {
			a++;
			x >>>= 1;
		}
		return a;
	}

	static int bitCount(int v) {
		int bc = 0;
		while(v != 0) {
			bc += v & 0x01;
			v >>>= 1;
		}
		return bc;
	}
}
