package unnamed;

/**
 * A predicate over arbitrary objects.
 */
public interface ObjectFilter {
	
	/**
	 * Tests the supplied object against this filter.
	 */
	public boolean accepts(Object o);

}
