/*
 * Enumerates bombing mode variants: deathmatch, asymmetric destroy and symmetric destroy.
 */
package unnamed;

enum BombingModeVariant {
	DEATHMATCH,
	ASYMMETRIC_DESTROY,
	SYMMETRIC_DESTROY
}
