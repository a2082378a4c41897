/*
 * Builds three static lists of StringConstraint rules, for email, nickname and password, each rule
 * pairing a regex with its message text. Only the length rules are left enabled; every other rule
 * is switched off with setEnabled(false).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ValidationRules {
	public static final List passwordRules = new ArrayList();
	public static final List emailRules = new ArrayList();
	public static final List nicknameRules = new ArrayList();

	static {
		StringConstraint rule = new StringConstraint();
		rule.setReplacement("Your Email cannot start with a space.");
		rule.setPattern("^\\s+.*?$");
		rule.setEnabled(false);
		emailRules.add(rule);
		rule = new StringConstraint();
		rule.setReplacement("Your Email cannot end with a space.");
		rule.setPattern("^.*?\\s+$");
		rule.setEnabled(false);
		emailRules.add(rule);
		rule = new StringConstraint();
		rule.setReplacement("Your Email must be at least 3 characters long.");
		// The reluctant {3,}? still needs at least three characters; by default '.' does not match
		// line terminators.
		rule.setPattern(".{3,}?");
		emailRules.add(rule);
		rule = new StringConstraint();
		rule.setReplacement("Your Email cannot be longer than 80 characters.");
		// Anchored at both ends, so the pattern accepts at most 80 characters over the whole
		// input.
		rule.setPattern("^.{0,80}$");
		emailRules.add(rule);
		rule = new StringConstraint();
		rule.setReplacement("Nickname cannot start with \"Bot \".");
		rule.setPattern("^Bot .*?$");
		rule.setEnabled(false);
		nicknameRules.add(rule);
		rule = new StringConstraint();
		rule.setReplacement("Nickname cannot start with a space.");
		rule.setPattern("^\\s+.*?$");
		rule.setEnabled(false);
		nicknameRules.add(rule);
		rule = new StringConstraint();
		rule.setReplacement("Nickname cannot end with a space.");
		rule.setPattern("^.*?\\s+$");
		rule.setEnabled(false);
		nicknameRules.add(rule);
		rule = new StringConstraint();
		rule.setReplacement("Nickname must be at least 3 characters long.");
		rule.setPattern(".{3,}?");
		nicknameRules.add(rule);
		rule = new StringConstraint();
		rule.setReplacement("Nickname cannot be entirely spaces.");
		rule.setPattern("^\\s+$");
		rule.setEnabled(false);
		nicknameRules.add(rule);
		rule = new StringConstraint();
		rule.setReplacement("Nickname cannot be longer than 16 characters.");
		// The same anchored form as the email limit, with 16 as the maximum.
		rule.setPattern("^.{0,16}$");
		nicknameRules.add(rule);
		rule = new StringConstraint();
		// The only password rule: at least five characters.
		rule.setReplacement("Your password must be at least 5 characters long.");
		rule.setPattern(".{5,}?");
		passwordRules.add(rule);
	}
}
