/*
 * Keeps one sound's settings in fields and mirrors them onto a pooled OpenAL source while one is
 * held. play acquires a source from OpenAlManager only when the computed attenuation exceeds 0.01;
 * it then pushes the cached settings through applySettings and asks the subclass to buffer data.
 * update must be called each frame to poll the AL state, restart or stop finished sounds, and step
 * a ten-frame fade-out. Setters always store the value but touch AL only when isReady, so values
 * set before acquisition take effect at the next play. The gain sent to AL is volume times
 * attenuation.
 */
package unnamed;

import org.apache.log4j.Logger;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.OpenALException;

public abstract class AudioSource
{
    private static final Logger logger = Logger.getLogger(AudioSource.class);
    /**
     * Null whenever no AL source is held; acquire, the buffer-failure path in play, and stop are
     * the only places that change it.
     */
    private SourceHandle source;
    private float[] velocity = new float[3];
    private boolean looping;
    private boolean sourceRelative;
    private boolean relativeToListener;
    private float maxDistance;
    private float pitch = 1.0F;
    private float[] position = new float[3];
    private int priority;
    private float referenceDistance;
    private float rolloffFactor;
    private float[] direction = new float[3];
    private PlaybackState state;
    private boolean fadingOut;
    private int fadeFrames;
    /**
     * Last gain written by applyGain; the fade-out scales down from this value.
     */
    private float effectiveGain = 1.0F;
    private float volume = 1.0F;
    private float maxGain = 1.0F;
    /**
     * Maps a position to an attenuation factor; it is re-evaluated whenever the position, the
     * listener flag or the model changes.
     */
    private Interpolator attenuationModel = defaultAttenuation;
    private float attenuation = 1.0F;
    private boolean disposed;
    private static final Interpolator defaultAttenuation = new UnitScale();

    protected SourceHandle getSource()
    {
        return source;
    }

    /**
     * Reflects the state last read in play or update, not a live query.
     */
    public boolean isPlaying()
    {
        if (state == PlaybackState.PLAYING) {
            return true;
        }
        return false;
    }

    // AL_STOPPED (4116) unless a source is held, otherwise its AL_SOURCE_STATE (4112)
    private int queryState()
    {
        int i = 4116;
        if (isReady()) {
            i = AL10.alGetSourcei(source.id, 4112);
        }
        return i;
    }

    /**
     * Throws if a source is already held; returns false when the manager has none to give, leaving
     * source null.
     */
    protected boolean acquire()
    {
        if (source != null) {
            throw new IllegalStateException("AL source already acquired");
        }
        source = OpenAlManager.acquireSource(this);
        if (source != null) {
            return true;
        }
        return false;
    }

    protected boolean isAcquired()
    {
        if (source != null) {
            return true;
        }
        return false;
    }

    protected boolean isReady()
    {
        if ((OpenAlManager.isEnabled()) && (source != null)) {
            return true;
        }
        return false;
    }

    private float computeAttenuation()
    {
        // When relativeToListener is set, the listener position is fed to the model instead of
        // this source's own position.
        float[] pos = relativeToListener ? OpenAlManager.getListenerPosition() : position;

        return attenuationModel.interpolate(pos[0], pos[1], pos[2]);
    }

    public void play()
    {
        if (disposed) {
            return;
        }
        if ((OpenAlManager.isEnabled()) && (hasMoreData())) {
            // A sound with attenuation at or below 0.01 never takes a source, so play does nothing
            // until it gets louder. Settings go to the fresh source before buffering.
            if ((!isAcquired()) && (computeAttenuation() > 0.01F) && (acquire())) {
                applySettings();
                try
                {
                    bufferData();
                }
                catch (Exception e)
                {
                    logger.error("Failed to buffer data for " + source.id, e);
                    // The failed source is handed back to the manager and dropped, so the
                    // isAcquired check below skips playback.
                    OpenAlManager.handleUnbufferable(source);
                    source = null;
                }
            }
            if (isAcquired()) {
                // Playing again cancels any fade in progress.
                fadingOut = false;
                try
                {
                    AL10.alSourcePlay(source.id);
                    state = PlaybackState.fromAlCode(queryState());
                }
                catch (Exception e)
                {
                    logger.error("play failed", e);
                    // Any AL failure while starting releases the source through stop.
                    stop();
                }
            }
        }
    }

    private void applySettings()
    {
        setLooping(looping);
        setSourceRelative(sourceRelative);
        // Velocity, max gain and pitch are sent only when they differ from their defaults, unless
        // the manager reports caching, in which case all three are sent.
        boolean fullSync = OpenAlManager.isCaching();
        if ((fullSync) || (velocity[0] != 0.0F) || (velocity[1] != 0.0F) || (velocity[2] != 0.0F)) {
            setVelocity(velocity);
        }
        if ((fullSync) || (maxGain != 1.0F)) {
            setMaxGain(maxGain);
        }
        if ((fullSync) || (pitch != 1.0F)) {
            setPitch(pitch);
        }
        setMaxDistance(maxDistance);
        setReferenceDistance(referenceDistance);
        setRolloffFactor(rolloffFactor);
        setDirection(direction);
        setPosition(position);
    }

    protected abstract boolean hasMoreData();

    protected abstract void bufferData();

    /**
     * Starts a ten-frame fade only for a sound that is playing and not already fading; update does
     * the stepping and stops the sound at the end.
     */
    public void beginFadeOut()
    {
        if ((isPlaying()) && (!fadingOut))
        {
            fadingOut = true;
            fadeFrames = 10;
        }
    }

    /**
     * Does nothing without a source. Otherwise it stops the source, writes 0 to one more source
     * property with errors only logged, returns the source to the manager and marks the state
     * STOPPED.
     */
    protected void stop()
    {
        if (isAcquired())
        {
            AL10.alSourceStop(source.id);
            try
            {
                AL10.alSourcei(source.id, 4105, 0);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
            OpenAlManager.releaseSource(source);
            source = null;
            state = PlaybackState.STOPPED;
        }
    }

    /**
     * After dispose, play returns at once and setLooping forces false, so a looping sound ends
     * after its fade or its current pass.
     */
    public void dispose()
    {
        disposed = true;
        beginFadeOut();
        setLooping(false);
    }

    public void setPlaying(boolean playing)
    {
        if ((playing) && (!isPlaying())) {
            play();
        } else if (!playing) {
            if (isPlaying()) {
                beginFadeOut();
            }
        }
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public int getPriority()
    {
        return priority;
    }

    /**
     * The default never restarts, so a sound that ends is stopped and its source released in the
     * next update.
     */
    public boolean shouldRestart()
    {
        return false;
    }

    public void update()
    {
        // A source that is not held reads as stopped, so update then calls stop, which does
        // nothing. Stopped or initial sources restart when shouldRestart says so, or else are
        // released; a fading source loses one frame per call.
        state = PlaybackState.fromAlCode(queryState());
        if ((state == PlaybackState.STOPPED) || (state == PlaybackState.INITIAL)) {
            if (shouldRestart())
            {
                startPlayback();
                state = PlaybackState.fromAlCode(queryState());
            }
            else {
                stop();
            }
        } else if (fadingOut)
        {
            fadeFrames -= 1;
            if (fadeFrames <= 0) {
                stop();
            }
            else if (isAcquired())
            {
                // Linear fade from the last applied gain: with effectiveGain 0.8 and 5 frames
                // left, 0.8 * 5 / 10 = 0.4, written to the same property that applyGain uses.
                float fade = this.effectiveGain * this.fadeFrames / 10.0F;
                AL10.alSourcef(source.id, 4106, fade);
            }
        }
    }

    protected void startPlayback()
    {
        // Called by update to restart playback; subclasses may override it.
        AL10.alSourcePlay(source.id);
    }

    public void setVolume(float volume)
    {
        this.volume = volume;
        applyGain();
    }

    private void applyGain()
    {
        // Does nothing without a ready source. play still gets the gain applied, because
        // applySettings ends with setPosition, which recomputes attenuation and calls this method.
        if (isReady())
        {
            this.effectiveGain = (this.volume * this.attenuation);
            try
            {
                AL10.alSourcef(this.source.id, 4106, this.effectiveGain);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
    }

    public void setVelocity(float[] velocity)
    {
        // Copies into the field's own array, so the caller may change its array afterwards; the
        // argument needs at least three elements.
        System.arraycopy(velocity, 0, this.velocity, 0, this.velocity.length);
        if (isReady()) {
            try
            {
                AL10.alSource3f(source.id, 4101, velocity[0], velocity[1], velocity[2]);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
    }

    public void setLooping(boolean looping)
    {
        // Disposal overrides any request to loop.
        if (disposed) {
            looping = false;
        }
        this.looping = looping;
        if (isReady()) {
            try
            {
                AL10.alSourcei(source.id, 4103, this.looping ? 1 : 0);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
    }

    public void setRelativeToListener(boolean relativeToListener)
    {
        this.relativeToListener = relativeToListener;
        recomputeAttenuation();
    }

    public void setSourceRelative(boolean sourceRelative)
    {
        this.sourceRelative = sourceRelative;
        if (isReady()) {
            try
            {
                AL10.alSourcei(source.id, 514, sourceRelative ? 1 : 0);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
    }

    public void setPitch(float pitch)
    {
        this.pitch = pitch;
        if (isReady()) {
            try
            {
                AL10.alSourcef(source.id, 4099, pitch);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
    }

    public void setPosition(float[] position)
    {
        setPosition(position[0], position[1], position[2]);
    }

    public void setPosition(Vec2 point)
    {
        setPosition(point.x, point.y, 0.0F);
    }

    public void setPosition(float x, float y, float z)
    {
        this.position[0] = x;
        this.position[1] = y;
        this.position[2] = z;
        if (isReady()) {
            try
            {
                AL10.alSource3f(source.id, 4100, this.position[0], this.position[1], this.position[2]);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
        // Moving the source changes its attenuation, so gain is recomputed after every position
        // change.
        recomputeAttenuation();
    }

    public void setDirection(Vec2 point)
    {
        setDirection(point.x, point.y, 0.0F);
    }

    public void setDirection(float[] direction)
    {
        setDirection(direction[0], direction[1], direction[2]);
    }

    public void setDirection(float x, float y, float z)
    {
        this.direction[0] = x;
        this.direction[1] = y;
        this.direction[2] = z;
        if (isReady()) {
            try
            {
                AL10.alSource3f(source.id, 4102, this.direction[0], this.direction[1], this.direction[2]);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
    }

    public void setMaxDistance(float maxDistance)
    {
        this.maxDistance = maxDistance;
        // This and the next two distance values are always stored, but are sent to AL only when
        // the manager's distance model is not NONE.
        if ((isReady()) && (OpenAlManager.getDistanceModel() != DistanceModel.NONE)) {
            try
            {
                AL10.alSourcef(source.id, 4131, this.maxDistance);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
    }

    public void setReferenceDistance(float referenceDistance)
    {
        this.referenceDistance = referenceDistance;
        if ((isReady()) && (OpenAlManager.getDistanceModel() != DistanceModel.NONE)) {
            try
            {
                AL10.alSourcef(source.id, 4128, this.referenceDistance);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
    }

    public void setRolloffFactor(float rolloffFactor)
    {
        this.rolloffFactor = rolloffFactor;
        if ((isReady()) && (OpenAlManager.getDistanceModel() != DistanceModel.NONE)) {
            try
            {
                AL10.alSourcef(source.id, 4129, this.rolloffFactor);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
    }

    public void setMaxGain(float maxGain)
    {
        this.maxGain = maxGain;
        if (isReady()) {
            try
            {
                AL10.alSourcef(source.id, 4110, this.maxGain);
            }
            catch (OpenALException e)
            {
                logger.error(e, e);
            }
        }
    }

    public void recomputeAttenuation()
    {
        this.attenuation = computeAttenuation();
        applyGain();
    }

    public void setAttenuationModel(Interpolator attenuationModel)
    {
        this.attenuationModel = attenuationModel;
        recomputeAttenuation();
    }

    public float getVolume()
    {
        return this.volume;
    }

    public float getPitch()
    {
        return this.pitch;
    }

    public boolean isLooping()
    {
        return this.looping;
    }
}
