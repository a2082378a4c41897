package unnamed;

/**
 * Game mode kinds; the destroy modes differ by whether both sides have targets.
 */
enum GameMode2 {
	DEATHMATCH,
	ASYMMETRIC_DESTROY,
	SYMMETRIC_DESTROY
}
