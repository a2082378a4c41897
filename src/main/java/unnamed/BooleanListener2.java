package unnamed;

/**
 * Callback given the new selected state.
 */
public interface BooleanListener2
	{
		void onChanged(boolean selected);
	}
