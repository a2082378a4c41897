package unnamed;

/**
 * The swear filter's default word list, one regular expression per word (matched ignoring case);
 * it is written to the filter's word file when that file does not exist yet.
 */
public class BannedWords {
	/**
	 * Each entry is a regular expression, so metacharacters added here change what matches.
	 */
	public static final String[] WORDS = {
		"fuck", "shit", "cunt", "bitch", "bastard", "asshole", "dick", "cock", "pussy", "whore",
		"slut", "wanker", "twat", "bollocks", "motherfucker"
	};
}
