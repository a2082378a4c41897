/*
 * Declares two constants, AVAILABLE and FADING_IN, with no fields or behaviour.
 */
package unnamed;

public enum FadeState
{
    AVAILABLE,
    FADING_IN;
}
