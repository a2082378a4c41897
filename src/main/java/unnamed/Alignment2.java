package unnamed;

/**
 * Horizontal alignments.
 *
 */
public enum Alignment2
{
	/**Left alignment.*/
	LEFT,
	/**Center alignment.*/
	CENTER,
	/**Right alignment.*/
	RIGHT;
}
