package unnamed;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

/**
 * Implementations tell whether a file entry is installed, and install a downloaded signed archive.
 */
public interface ResourceExtractor {
   boolean isInstalled(FileEntry entry, UpdateLocator locator);

   void install(File source, String keyName, File target) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException;
}
