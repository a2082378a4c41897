package unnamed;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

/**
 * Implementations check a file entry and write a signed copy of a file under a named key.
 */
public interface ResourceExtractor {
   boolean verify(FileEntry entry, UpdateLocator locator);

   void signFile(File source, String keyName, File target) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException;
}
