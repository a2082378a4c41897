/*
 * Problem report categories whose toString returns a readable label, so any display that uses
 * toString shows the label rather than the constant name.
 */
package unnamed;

public enum ProblemCategory {

	VIDEO("Video / Display problem"),
	NETWORK("Network / Connectivity problem"),
	CRASH("Crash problem"),
	GAME_PLAY("Game play / Strategy problem"),
	UNLISTED_BUG("Unlisted bug / problem"),
	FEATURE_REQUEST("Feature request / suggestion");

	private String label;


	ProblemCategory(String label) {
		this.label = label;
	}


	@Override
	public String toString() {
		return label;
	}
}
