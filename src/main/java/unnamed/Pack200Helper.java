/*
 * Unpacks a Pack200 stream into a JAR, using the Commons Compress port of java.util.jar.Pack200.
 * The class also builds a map of packer options when it loads.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.jar.JarOutputStream;
import org.apache.commons.compress.java.util.jar.Pack200;

public class Pack200Helper {

	private static final Map PACKER_OPTIONS;

	static {
		// Starts from the packer's default properties, then sets effort 5, file order not kept,
		// latest modification time, no deflate hint, an error on unknown attributes and no segment
		// limit.
		PACKER_OPTIONS = Pack200.newPacker().properties();
		PACKER_OPTIONS.put(Pack200.Packer.EFFORT, "5");
		PACKER_OPTIONS.put(Pack200.Packer.KEEP_FILE_ORDER, "false");
		PACKER_OPTIONS.put(Pack200.Packer.MODIFICATION_TIME, "latest");
		PACKER_OPTIONS.put(Pack200.Packer.DEFLATE_HINT, Pack200.Packer.FALSE);
		PACKER_OPTIONS.put(Pack200.Packer.UNKNOWN_ATTRIBUTE, Pack200.Packer.ERROR);
		PACKER_OPTIONS.put(Pack200.Packer.SEGMENT_LIMIT, "-1");
	}

	public static void unpackJar(InputStream inputStream, OutputStream out) throws IOException
	{
		JarOutputStream jarOut = new JarOutputStream(out);
		Pack200.Unpacker unpacker = Pack200.newUnpacker();
		unpacker.unpack(inputStream, jarOut);
		// finish writes the JAR's closing entries without closing the underlying stream, so
		// closing out is left to the caller.
		jarOut.finish();
	}

}
