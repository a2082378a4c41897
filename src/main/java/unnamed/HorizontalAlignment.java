package unnamed;

/**
 * Horizontal alignments.
 *
 */
public enum HorizontalAlignment
{
	/**Left alignment.*/
	LEFT,
	/**Center alignment.*/
	CENTER,
	/**Right alignment.*/
	RIGHT;
}
