/*
 * Stream source for one HTTP GET through the client's shared HttpClient, optionally resuming from
 * a byte offset with a Range header. openStream executes the request, checks the status and
 * returns the response body. release closes that body and always returns the connection. Failures
 * come back as IOWrapperException, thrown without being declared.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

class HttpDownloadStream implements StreamSource {
   private GetMethod method;
   private InputStream stream;
   final HttpResourceClient client;

   public HttpDownloadStream(HttpResourceClient client, String urlSpec, int offset) {
      this.client = client;
      // Only spaces are escaped.
      String escapedUrl = urlSpec.replaceAll(" ", "%20");
      method = new GetMethod(escapedUrl);
      if (offset != 0) {
         // For example, offset 1024 sends "Range: bytes=1024-", asking for everything from byte
         // 1024 on, while offset 0 sends no header and fetches the whole resource.
         method.setRequestHeader("Range", "bytes=" + offset + "-");
      }
   }

   public InputStream openStream() {
      try {
         int status = client.httpClient.executeMethod(method);
         boolean ranged = method.getRequestHeader("Range") != null;
         // A ranged request accepts only 206 Partial Content, because a 200 would carry the body
         // from byte 0; an unranged one accepts any 2xx status.
         if (ranged ? status != HttpStatus.SC_PARTIAL_CONTENT : (status < 200 || status >= 300)) {
            throw new IOException("Unexpected HTTP status " + status);
         }
         stream = method.getResponseBodyAsStream();
         return stream;
      }
      catch (Exception e) {
         // Any failure, including the status check, is wrapped with a message naming the host URL
         // and thrown unchecked.
         throw sneakyThrow(wrapFailure(e));
      }
   }

   public IOException wrapFailure(Throwable e) {
      // Without the client, its host configuration or the method, no URL can be built, so only the
      // cause is wrapped.
      if (client.httpClient == null || client.httpClient.getHostConfiguration() == null || method == null) {
         return new IOWrapperException(e);
      }

      String fullUrl = client.httpClient.getHostConfiguration().getHostURL() + method.getPath();
      String message = "";
      message += "Connection to update server failed:\n";
      message += ">> " + fullUrl + "\n\n";
      message += "Your firewall (local or corporate) may be blocking HTTP connections.\n";
      message += "Unblock " + client.httpClient.getHostConfiguration().getHostURL() + " and try again.\n";
      return new IOWrapperException("{{{" + message + "}}}", e);
   }

   public void release() {
      try {
         if (stream != null) {
            stream.close();
         }
      }
      catch (IOException e) {
         throw sneakyThrow(e);
      }
      finally {
         // The connection is returned even when closing the stream throws.
         method.releaseConnection();
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original exception propagates unchanged; the
      // return type only lets callers write throw.
      throw (T)thrown;
   }
}
