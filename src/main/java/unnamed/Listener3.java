package unnamed;

/**
 * Callback that receives a NamedText value.
 */
public interface Listener3
	{
		void handle(NamedText dto);
	}
