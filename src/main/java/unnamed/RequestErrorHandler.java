/*
 * Single-method callback that receives one NamedText value.
 */
package unnamed;

public interface RequestErrorHandler
	{
		void handle(NamedText dto);
	}
