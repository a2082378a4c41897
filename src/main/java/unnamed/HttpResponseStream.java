/*
 * Performs an HTTP GET through the owning downloader's client, optionally resuming at a byte
 * offset, and exposes the response body as a stream. Callers construct it, call openStream, read
 * the stream, then call release to close it and free the connection. openStream also fills the
 * content length from the response header. Failures surface as IOWrapperException thrown
 * unchecked.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.methods.GetMethod;

class HttpResponseStream
implements StreamSource
{
    /**
     * Spaces become %20. A nonzero offset adds a Range header, e.g. 1024 gives "bytes=1024-". The
     * content length stays -1 until openStream reads a header.
     */
    public HttpResponseStream(MapDownloader mapdownloader, String s, int i)
    {
        owner = mapdownloader;
        contentLength = -1;
        s = s.replaceAll(" ", "%20");
        method = new GetMethod(s);
        if(i != 0)
            method.setRequestHeader("Range", (new StringBuilder("bytes=")).append(i).append("-").toString());
    }

    public boolean isLengthKnown()
    {
        if(contentLength >= 0)
            return true;
        else
            return false;
    }

    /**
     * Uses the first Content-Length header that parses; an unparsable one is logged and the scan
     * continues.
     */
    public InputStream openStream()
    {
        Header header;
        Header aheader[];
        try
        {
            owner.client.executeMethod(method);
            int length = (aheader = method.getResponseHeaders()).length;
            for(int i = 0; i < length; i++)
            {
                header = aheader[i];
                if(!header.getName().equalsIgnoreCase("Content-Length"))
                    continue;
                try
                {
                    contentLength = Integer.parseInt(header.getValue());
                    break;
                } catch(Exception exception)
                {
                    MapDownloader.LOG.error(exception, exception);
                }
            }

            stream = method.getResponseBodyAsStream();
        } catch(Exception exception1)
        {
            // Any failure is wrapped with a connection message and rethrown unchecked, although
            // openStream declares no exception.
            throw sneakyThrow(connectionError(exception1));
        }
        return stream;
    }

    public int getContentLength()
    {
        return contentLength;
    }
    
    public String getUrl()
    {
        return (new StringBuilder(String.valueOf(owner.client.getHostConfiguration().getHostURL()))).append(method.getPath()).toString();
    }
    
    /**
     * The message with the URL and firewall hint is built only when the client, its host
     * configuration and the method all exist; otherwise the cause is just wrapped.
     */
    public IOException connectionError(Throwable throwable)
    {
        String s = "";
        if(owner.client != null && owner.client.getHostConfiguration() != null && method != null)
        {
            s = (new StringBuilder(String.valueOf(s))).append("Connection to HTTP server failed:\n").toString();
            s = (new StringBuilder(String.valueOf(s))).append(">> ").append(getUrl()).append("\n").toString();
            s = (new StringBuilder(String.valueOf(s))).append("Your firewall (local or corporate) may be blocking HTTP connections.\n").toString();
            s = (new StringBuilder(String.valueOf(s))).append("Unblock ").append(owner.client.getHostConfiguration().getHostURL()).append(" and try again.\n").toString();
            return new IOWrapperException(s, throwable);
        } else
        {
            return new IOWrapperException(throwable);
        }
    }

    /**
     * The connection is released even if closing the stream fails; that IOException is then
     * rethrown unchecked.
     */
    public void release()
    {
        try
        {
            try
            {
                if(stream != null)
                    stream.close();
            } finally
            {
                method.releaseConnection();
            }
        } catch(IOException exception)
        {
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Generic erasure makes this cast unchecked, so the throwable propagates as is. The
        // declared return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    private GetMethod method;
    private InputStream stream;
    private int contentLength;
    final MapDownloader owner;
}
