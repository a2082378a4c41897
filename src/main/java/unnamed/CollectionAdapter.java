/*
 * Abstract cursor-style sequence whose only factory returns an IndexedSortBuffer built from a
 * comparator.
 */
package unnamed;

import java.util.Comparator;

abstract class CollectionAdapter
{

	public static boolean sameEntry(Object first, Object second)
	{
		// Casts both arguments to TreeNode and returns CurveMath.isLessThan on them, so a
		// non-TreeNode argument throws ClassCastException.
		return CurveMath.isLessThan((TreeNode) first, (TreeNode) second);
	}

	static CollectionAdapter create(Comparator source)
	{
		return new IndexedSortBuffer(source);
	}

	abstract void reset();

	abstract boolean hasNext();

	abstract int indexOf(Object obj);

	abstract Object next();

	abstract void removeAt(int i);

	abstract Object peek();

}
