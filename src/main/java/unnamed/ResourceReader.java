/*
 * Loads a ResourceConfig from XML through a stream source supplied by the subclass, releasing the
 * source in finally even when parsing fails.
 */
package unnamed;

import java.io.IOException;

public abstract class ResourceReader implements ResourceProvider {

    public abstract StreamSource open();

    public ResourceConfig load() throws IOException{
        final StreamSource open = this.open();
        try {
            return (ResourceConfig) XmlUtils.loadObject(open.openStream(), ResourceConfig.SERIALIZER);
        }
        finally {
            open.release();
        }
    }

}
