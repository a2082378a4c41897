/*
 * Four difficulty constants, EASY, MEDIUM, HARD and EXPERT, in that declared order.
 */
package unnamed;

public enum Difficulty {
	EASY, MEDIUM, HARD, EXPERT
}
