/*
 * Callback that takes one boolean, named selected, on a change.
 */
package unnamed;

public interface LoginStateListener
	{
		void onChanged(boolean selected);
	}
