package unnamed;

import java.util.Iterator;

/**
 * The client's text filter: masks the swear words of the options' filter list in chat text and
 * names, as the options ask, and in other shown content when the account asks for verified content.
 */
public class TextFilterChain implements StringResolver {

	/** The account's settings; null while there is no session. */
	private final AccountSettings account;

	private final SwearFilter filter;

	public TextFilterChain(AccountSettings account, SwearFilter filter) {
		this.account = account;
		this.filter = filter;
	}

	/** Chat text, masked while the chat filter is on. */
	public String resolve(String key) {
		return filter.isFilterChat() ? mask(key) : key;
	}

	/** Other shown content, masked while the account asks for verified content. */
	public String resolveKey(String key) {
		// Without a session, other content is never masked.
		return account != null && account.isVerifyContent() ? mask(key) : key;
	}

	/** Player names, masked while the name filter is on. */
	public String resolveName(String key) {
		return filter.isFilterNames() ? mask(key) : key;
	}

	private String mask(String text) {
		// Null passes through unmasked.
		if (text == null)
			return null;
		String result = text;
		// The words are applied in list order, each to the previous result, so an earlier mask can
		// change what a later pattern matches.
		for (Iterator i = filter.getWords().iterator(); i.hasNext();)
			result = ((RegexMasker) i.next()).mask(result);
		return result;
	}
}
