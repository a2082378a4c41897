package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Image encoding formats, keyed by version code. */
public enum CompressionType {
	
	// Uncompressed RGBA
	UNCOMPRESSED_RGBA(10000),

	// DXT Format
	DXT(10001),

	APEG_1(10002),

	// LZMA compression
	LZMA_RGBA(10003),
	
	;

	public final int versionCode;

	/** Map of codes to the corresponding types. */
	public static final Map byCode = new HashMap();

	CompressionType(int code) {
		// Codes below 10000 are kept for legacy versions; any constant declared with one stops the
		// enum from loading.
		if (code < 10000) {
			throw new IllegalArgumentException("first 10000 versions reserved for legacy interactions");
		}
		this.versionCode = code;
	}

	static {
		// Duplicate codes fail at class load, so two constants can never share a code.
		for (CompressionType value: values()) {
			Integer code = value.versionCode;
			if (byCode.containsKey(code)) {
				throw new RuntimeException("Version Conflict: " + byCode.get(code) + " vs " + value);
			} else {
				byCode.put(code, value);
			}
		}
	}
	
	/**
	 * Must use the same boundary as the check in the constructor.
	 */
	public static boolean isLegacyVersion(int code) {
		return code < 10000;
	}

}
