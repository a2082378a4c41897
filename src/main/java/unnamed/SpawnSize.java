/*
 * Three spawn sizes declared from SMALL to LARGE, with ordinals 0, 1 and 2.
 */
package unnamed;

public enum SpawnSize {
  SMALL,
  MEDIUM,
  LARGE
}
