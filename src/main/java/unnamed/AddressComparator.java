/*
 * Ties happen only for equal byte arrays, so two addresses compare as 0 exactly when their raw
 * bytes match.
 */
package unnamed;

import java.net.InetAddress;
import java.util.Comparator;

/**
 * Orders InetAddresses by their raw bytes, shorter (IPv4) addresses first.
 */
class AddressComparator implements Comparator {
	public int compare(Object first, Object second) {
		byte[] a = ((InetAddress) first).getAddress();
		byte[] b = ((InetAddress) second).getAddress();
		if (a.length != b.length) {
			return a.length - b.length;
		}
		for (int i = 0; i < a.length; i++) {
			// Masking reads each byte as 0..255, so 200 sorts after 10 rather than as signed -56.
			int diff = (a[i] & 0xFF) - (b[i] & 0xFF);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}
}
