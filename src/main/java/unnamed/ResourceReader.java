package unnamed;

import java.io.IOException;

public abstract class ResourceReader implements ResourceProvider {

    public abstract ResponseStream open();

    /**
     * The stream is released even when parsing throws.
     */
    public ResourceConfig load() throws IOException{
        final ResponseStream open = this.open();
        try {
            return (ResourceConfig) XmlUtils.loadObject(open.openStream(), ResourceConfig.SCHEMA);
        }
        finally {
            open.release();
        }
    }

}
