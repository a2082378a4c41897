/*
 * Declares openStream, which yields an InputStream, and a no-argument release method.
 */
package unnamed;

import java.io.InputStream;

public interface StreamSource
{
	InputStream openStream();
	void release();
}
