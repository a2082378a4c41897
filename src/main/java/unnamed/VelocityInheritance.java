/*
 * Four constants with no fields or behaviour of their own.
 */
package unnamed;

public enum VelocityInheritance
{
    INDEPENDENT,

    RELATIVE,

    RELATIVE_ALONG_DIRECTION,

    RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER
}
