/*
 * Feeds a WaveSound's clip to an OpenAL source. hasMoreData opens the clip on first use and
 * reports whether one is available, and bufferData attaches the clip's buffer id to the source.
 * DEFAULT binds the SILENT sound.
 */
package unnamed;

import org.apache.log4j.Logger;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.OpenALException;

public class OpenALSourceBinding extends AudioSource {
    private static final Logger logger2 = Logger.getLogger(OpenALSourceBinding.class);
    public static final OpenALSourceBinding DEFAULT = new OpenALSourceBinding(WaveSound.SILENT);
    WaveSound source;

    public OpenALSourceBinding(WaveSound source) {
        this.source = source;
    }

    @Override
    protected boolean hasMoreData() {
        if (source.getClip() == null)
            source.openClip();

        if (source.getClip() != null)
            return true;
        return false;
    }

    @Override
    protected void bufferData() {
        if (source.getClip() != null) {
            try {
                AL10.alSourcei(getSource().id, AL10.AL_BUFFER, source.getClip().id);
            } catch (OpenALException e) {
                logger2.error(e, e);
            }
        }
    }
}
