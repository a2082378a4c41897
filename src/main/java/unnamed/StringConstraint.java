/*
 * Holds a regex pattern, its compiled form, a replacement string and an enabled flag that starts
 * true. DEFAULT is a shared StringConstraintSerializer.
 */
package unnamed;

import java.util.regex.Pattern;

public class StringConstraint {
	private String pattern;
	private String replacement;
	private Pattern compiledPattern;
	private boolean enabled = true;

	/**
	 * Leaves the pattern and the compiled pattern null until setPattern is called.
	 */
	public StringConstraint() {
	}

	public StringConstraint(String p, String r) {
		setPattern(p);
		setReplacement(r);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
		// Compiles at once, so an invalid expression throws PatternSyntaxException and null throws
		// NullPointerException, with the raw string already stored.
		compiledPattern = Pattern.compile(this.pattern);
	}

	public String getReplacement() {
		return replacement;
	}

	public void setReplacement(String replacement) {
		this.replacement = replacement;
	}

	public Pattern getCompiledPattern() {
		return compiledPattern;
	}

	public static final BotProvider DEFAULT = new StringConstraintSerializer();
}
