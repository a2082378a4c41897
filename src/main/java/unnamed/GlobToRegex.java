package unnamed;

/**
 * Turns a file-name pattern with * and ? wildcards into a regular expression.
 */
public class GlobToRegex {
	private GlobToRegex() {
	}

	/**
	 * "*.png" gives ".*\.png": * matches any run of characters, ? any one character, and every
	 * other character only itself.
	 */
	public static String toRegex(String glob) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < glob.length(); i++) {
			char c = glob.charAt(i);
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				// Characters with a regex meaning are escaped, so "a+b" gives "a\+b" and matches
				// only the text a+b.
				if ("\\.[]{}()+-^$|".indexOf(c) >= 0) {
					regex.append('\\');
				}
				regex.append(c);
			}
		}
		return regex.toString();
	}
}
