/*
 * Three texture quality levels; the ordinal grows as quality drops.
 */
package unnamed;

public enum TextureQuality
{
    HIGH, MEDIUM, LOW;
}
