/*
 * An abstract subtype of AbstractOption that adds no members of its own.
 */
package unnamed;

public abstract class OptionBase extends AbstractOption {
}
