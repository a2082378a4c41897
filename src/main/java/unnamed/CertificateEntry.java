/*
 * A ResourceInstaller built from an update locator and an X509 certificate; it adds nothing of its
 * own.
 */
package unnamed;

import java.security.cert.X509Certificate;

public class CertificateEntry extends ResourceInstaller {
   public CertificateEntry(UpdateLocator locator, X509Certificate certificate) {
      super(locator, certificate);
   }
}
