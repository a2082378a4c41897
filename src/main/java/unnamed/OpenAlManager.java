package unnamed;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.OpenALException;

/**
 * Static OpenAL source pool. Every handle lives in allSources and, while allocated, is either in
 * freeSources or in playingSources with a clip in sourceToClip; methods are not all synchronized.
 */
public class OpenAlManager {
    private static final Logger LOG = Logger.getLogger(OpenAlManager.class);

    /**
     * Only initialize sets this flag and only shutdown clears it. Both are synchronized.
     */
    private static boolean initialized = false;

    // Pre-allocated buffers
    private static IntBuffer intBuffer = BufferUtils.createIntBuffer(1);
    /**
     * Six floats hold the at and up vectors of the listener orientation.
     */
    private static FloatBuffer floatBuffer = BufferUtils.createFloatBuffer(6);

    /** List of all {@linkplain SourceHandle}s that have been allocated */
    private static List allSources = new ObjectArrayList();
    /**
     * List of all currently playing {@linkplain SourceHandle}s
     */
    private static ObjectArrayList playingSources = new ObjectArrayList();
    /**
     * List of all free {@linkplain SourceHandle}s available (ie allocated but
     * not in use)
     */
    private static List freeSources = new ArrayList();
    /**
     * Map of currently playing {@linkplain SourceHandle}s and their associated
     * {@linkplain AudioSource}s
     */
    private static Map sourceToClip = new HashMap();
    /**
     * Clip to the time it last acquired a source, in milliseconds; eviction ages priority by it.
     */
    private static Map clipLastUsed = new HashMap();

    /**
     * Set to true to prevent the sources from being deleted when they're not
     * used.
     */
    private static boolean caching = true;
    /**
     * The maximum number of sources to allow
     */
    private static int maxSources = 28;
    /**
     * The number of sources to pre-allocate when enabled and the maximum number
     * to allocate. If smaller than 1, this does nothing.
     */
    private static int sourceLimit;
    /**
     * The listener values below are kept while sound is disabled, and applyListenerState pushes
     * them on each enable.
     */
    private static float masterGain = 1;
    private static float[] listenerPosition = new float[3];
    private static float[] listenerVelocity = new float[3];
    /**
     * By default the listener faces down -z with +y as up.
     */
    private static float[] listenerOrientation = new float[] { 0, 0, -1, 0, 1, 0 };
    private static DistanceModel distanceModel = DistanceModel.NONE;
    private static float dopplerFactor = 0;

    /**
     * A second call throws IllegalStateException. The flag is set only after AL.create returns, so
     * a failed create can be retried.
     */
    public static synchronized void initialize() throws WrappedException {
        if (initialized) {
            throw new IllegalStateException("Audio is already initialized.");
        }

        try {
            // Opens the default device at 44100 Hz with a 60 Hz refresh; any failure is rethrown
            // wrapped and leaves the manager uninitialized.
            org.lwjgl.openal.AL.create(null, 44100, 60, false);
            initialized = true;
        } catch (Throwable ex) {
            throw new WrappedException("Unable to get OpenAL context.", ex);
        }
    }

    /**
     * Stops all playing clips, closes all capture devices, deletes all sources
     * and destroys the OpenAL context.
     */
    public static synchronized void shutdown() {
        // Shutting down when not initialized does nothing, so the method can be called more than
        // once.
        if (!initialized) {
            return;
        }

        // Stop and close microphones first
        try {
            // Capture devices are closed before sources are stopped; errors here are ignored so
            // shutdown still goes on.
            List inputDevices = AudioCaptureDevice.listDevices();
            if (inputDevices != null) {
                Iterator iter = inputDevices.iterator();
                while (iter.hasNext()) {
                    ((AudioCaptureDevice) iter.next()).close();
                }
            }
        } catch (Exception ex) {
        }

        // Clips must be stopped before deletion, because deleteSource refuses any source still in
        // playingSources.
        stopAllPlaying();

        // Remove our sources from OpenAL space
        deleteAllSources();

        // These calls clear any entries still left, such as handles that deleteSource refused
        // because they were still playing.
        allSources.clear();

        playingSources.clear();

        freeSources.clear();

        sourceToClip.clear();

        clipLastUsed.clear();

        // "Un-initialize"
        setEnabled(false);
        // setEnabled(false) must come before destroy and before initialized is cleared, since it
        // throws when not initialized.
        org.lwjgl.openal.AL.destroy();

        // The flag is cleared last, after AL.destroy has returned.
        initialized = false;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** Whether sound is enabled */
    private static boolean enabled = false;

    /** Whether sound is enabled */
    public static boolean isEnabled() {
        return enabled;
    }

    /** Whether sound is enabled */
    public static void setEnabled(boolean enabled) {
        if (!initialized) {
            throw new IllegalStateException("Audio is not initialized");
        }

        // The flag must be stored first, because the setters called by applyListenerState do
        // nothing while it is false.
        OpenAlManager.enabled = enabled;
        if (enabled) {
            applyListenerState();
            // The limit is reset from maxSources on each enable, undoing any lowering made after
            // allocation failures.
            sourceLimit = maxSources;
            if (isCaching()) {
                preallocateSources(sourceLimit);
            }
        } else {
            // Clips are stopped before sources are deleted, because deleteSource refuses any
            // source that is still playing. Disabling leaves sourceLimit as it is.
            stopAllPlaying();
            deleteAllSources();
        }
    }

    /** Enter and exit caching mode */
    public static void setCaching(boolean caching, int maxSources) {
        // Don't do anything if there has been no change
        boolean enabled = isEnabled();
        // Enabled audio is cycled off and on only when a setting changed, so the new limit and
        // caching mode take effect through preallocation.
        boolean changed = ((OpenAlManager.caching != caching) || (OpenAlManager.maxSources != maxSources));
        if (enabled && changed) {
            setEnabled(false);
        }

        // While sound is disabled the new values are only stored, and they take effect at the next
        // enable.
        OpenAlManager.caching = caching;
        OpenAlManager.maxSources = maxSources;

        if (enabled && changed) {
            setEnabled(true);
        }
    }

    /**
     * Whether caching is used.
     */
    public static boolean isCaching() {
        return caching;
    }

    /**
     * Tries up to count allocations. allocateSource itself stops at sourceLimit.
     */
    private static void preallocateSources(int count) {
        for (int i = 0; i < count; i++) {
            // Stops at the first failure, which is reached when the limit is hit or OpenAL refuses
            // a new source.
            if (!allocateSource()) {
                break;
            }
        }
    }

    /**
     * Stop all looping clips
     * 
     * @see OpenAlManager#stopAllPlaying()
     */
    public static void stopAll() {
        // Walks backwards because stop may release the source and remove it from playingSources
        // during the loop.
        for (int i = playingSources.size() - 1; i >= 0; i--) {
            SourceHandle nextAlSource = (SourceHandle) playingSources.get(i);
            AudioSource nextClip = (AudioSource) sourceToClip.get(nextAlSource);
            // Stop all soft loops and hard loops
            if (nextClip.isLooping()) {
                nextClip.stop();
            }
        }
    }

    /**
     * Stop all playing clips that are not in the given set
     * 
     * @param exceptions a Set of the only {@linkplain AudioSource}s that should
     *            not be stopped
     * @see OpenAlManager#stopAllPlaying()
     */
    public static void stopAllExcept(Set exceptions) {
        // exceptions must not be null, since contains is called for every playing clip.
        for (int i = playingSources.size() - 1; i >= 0; i--) {
            SourceHandle nextAlSource = (SourceHandle) playingSources.get(i);
            AudioSource nextClip = (AudioSource) sourceToClip.get(nextAlSource);

            // Non-looping clips are stopped too; only clips in the set are left playing.
            if (!exceptions.contains(nextClip)) {
                nextClip.stop();
            }
        }
    }

    /** Stops all playing clips. Use with care! */
    private static void stopAllPlaying() {
        for (int i = playingSources.size() - 1; i >= 0; i--) {
            SourceHandle nextAlSource = (SourceHandle) playingSources.get(i);
            AudioSource nextClip = (AudioSource) sourceToClip.get(nextAlSource);
            nextClip.stop();
        }
    }

    /**
     * Delete each of the associated {@linkplain SourceHandle}s in OpenAL and
     * clear the lists
     * 
     * @return false if any of the sources could not be deleted
     */
    private static boolean deleteAllSources() {
        boolean success = true;
        // Backwards, because deleteSource removes the entry from allSources; all are tried even if
        // one fails.
        for (int i = (allSources.size() - 1); i >= 0; i--) {
            success &= deleteSource((SourceHandle) allSources.get(i));
        }

        return success;
    }

    /**
     * Recomputes attenuation for every clip that holds a source. Nothing happens while sound is
     * disabled.
     */
    public static void recomputeAttenuation() {
        if (!enabled) {
            return;
        }

        for (Iterator iter = sourceToClip.values().iterator(); iter.hasNext();) {
            AudioSource sound = (AudioSource) iter.next();
            sound.recomputeAttenuation();
        }
    }

    /**
     * Apply the stored listener state
     */
    private static void applyListenerState() {
        setDistanceModel(getDistanceModel());
        setMasterGain(getMasterGain());
        setListenerPosition(getListenerPosition());
        setListenerVelocity(getListenerVelocity());
        setListenerOrientation(getListenerOrientation());
        setDopplerFactor(getDopplerFactor());
    }

    /**
     * Walks backwards because update or stop may release a source and remove it from
     * playingSources during the loop.
     */
    public static void updateAll() {
        if (!enabled) {
            return;
        }

        // Iterate over all playing sources
        for (int i = playingSources.size() - 1; i >= 0; i--) {
            SourceHandle nextAlSource = (SourceHandle) playingSources.get(i);
            // Find the playing Sound
            AudioSource nextClip = (AudioSource) sourceToClip.get(nextAlSource);

            // Give each Sound a chance to update
            try {
                nextClip.update();
            } catch (Exception ex) {
                // Whoops. Can't update for some reason. Something is broken. Just stop
                LOG.error(ex, ex);
                // A clip whose update throws is stopped so that it is not retried on every update.
                nextClip.stop();
            }
        }
    }

    public static ArrayList parseNullSeparated(String strings) {
        // An empty string, or one that starts with a null, gives an empty list.
        ArrayList split = new ArrayList();
        int i = 0;
        // Splits a string of null-terminated entries ending with an empty entry, e.g. "a\0bc\0\0"
        // gives [a, bc]; an entry without a closing null makes indexOf return -1 and substring
        // throw.
        while (i < strings.length()) {
            if (strings.charAt(i) == '\0') {
                break;
            }

            String str = strings.substring(i, strings.indexOf(0, i));
            split.add(str);

            i += (str.length() + 1);
        }

        return split;
    }

    /**
     * Returns null when sound is disabled, so callers must allow a missing buffer.
     */
    public static AlBuffer createBuffer() {
        if (!enabled) {
            return null;
        }

        // Generate an audio buffer
        intBuffer.clear();
        // alGenBuffers fills as many slots as remain, so limit 1 makes it generate exactly one
        // buffer.
        intBuffer.limit(1);
        AL10.alGenBuffers(intBuffer);
        return new AlBuffer(intBuffer.get(0));
    }

    public static void uploadBuffer(
        AlBuffer al_buffer,
        int format,
        int frequency,
        ByteBuffer pcmData
    ) {
        // While disabled the upload is dropped without a word. al_buffer must not be null when
        // enabled.
        if (!enabled) {
            // Check to see if disabled now
            return;
        }

        // Use the platform-abstracted code to upload into OpenAL
        AL10.alBufferData(
                al_buffer.id,
                format,
                pcmData,
                frequency);
    }

    /**
     * Remove buffer from OpenAL space
     * 
     * @param handle the handle to the alBuffer to be deleted
     * @throws IllegalStateException if Audio is not initialized
     */
    public static boolean deleteBuffer(AlBuffer handle) {
        // Only initialization is required, so buffers can still be deleted while sound is
        // disabled.
        if (!initialized) {
            throw new IllegalStateException("Audio must be initialized. Call Audio.init()");
        }

        try {
            // Remove this buffer from OpenAL space
            intBuffer.clear();
            intBuffer.put(handle.id);
            // Flipping after the put leaves exactly the one id remaining for alDeleteBuffers.
            intBuffer.flip();
            AL10.alDeleteBuffers(intBuffer);

            return true;
        } catch (Throwable ex) {
            LOG.error("Unable to delete AlBuffer(" + handle.id + "): " + ex.getMessage());
            return false;
        }
    }

    /**
     * Evicts for sources already playing to enable higher-priority sounds
     */
    private static boolean evictSource(AudioSource source) {
        // Weighs priority minus the time in milliseconds since each clip acquired its source; a
        // clip started 500 ms ago with priority 10 scores -490, so older clips are evicted first.
        final int desiredVal = source.getPriority();

        // Compute the lowest priority sound
        Collection sources = sourceToClip.values();
        AudioSource lowest = null;
        int lowestVal = Integer.MAX_VALUE;
        // now is read once, so every clip is aged against the same instant. The elapsed time is
        // cast to int, which wraps after about 24.8 days.
        long now = System.currentTimeMillis();
        for (Iterator iter = sources.iterator(); iter.hasNext();) {
            AudioSource candidate = (AudioSource) iter.next();

            // Every playing clip must have a lastUsed entry, or unboxing the null time throws.
            int curVal = candidate.getPriority() - (int) (now - (Long) clipLastUsed.get(candidate));
            if (curVal < lowestVal) {
                lowest = candidate;
                lowestVal = curVal;
            }
        }

        if (lowest != null) {
            // Try to clear a source if there isn't space
            if (lowestVal <= desiredVal) {
                // Stopping is relied on to release the source. The second findAvailableSource then
                // reuses it from the free list or allocates into the freed slot.
                lowest.stop();

                return true;
            }
        }

        return false;
    }

    /**
     * Acquires a source from the idle sources or allocates a new one.
     * 
     * @param clip the {@linkplain AudioSource} the {@linkplain SourceHandle}
     *            will be associated with
     * @return the acquired OpenAL source or null if no source is available
     */
    public static SourceHandle acquireSource(AudioSource clip) {
        if (!enabled) {
            return null;
        }

        // Eviction is tried only when no free source exists and none can be allocated.
        SourceHandle source = findAvailableSource();
        if (source == null) {
            // Try to clear a source if there isn't space
            if (evictSource(clip)) {
                // If we succeeded in clearing a source, use it
                source = findAvailableSource();
            }
        }

        if (source != null) {
            // Mark this SourceHandle as being used by us (not officially)
            freeSources.remove(source);
            // The handle moves from the free list to the playing list, keeping each allocated
            // handle in exactly one of the two.
            playingSources.add(source);
            // That way we can retrieve it when we stream
            // and so we can know what its status is
            sourceToClip.put(source, clip);
            // The time is reset on every acquire, so a clip's age counts from its latest source.
            clipLastUsed.put(clip, System.currentTimeMillis());
        }

        return source;
    }

    /**
     * Returns a al_source to the list of free sources and/or stops OpenAL from
     * reading data from it.
     * 
     * @throws IllegalStateException if Audio is not initialized.
     * @throws IllegalArgumentException if the alSource is null.
     */
    public static void releaseSource(SourceHandle source) {
        if (!initialized) {
            throw new IllegalStateException("Audio must be initialized.");
        }

        // Ensure that source is not null
        if (source == null) {
            throw new IllegalArgumentException("alSource cannot be null");
        }

        // Remove the source from the playing list
        playingSources.remove(source);

        // Remove reference to file, since no sounds are playing it anymore
        AudioSource clip = (AudioSource) sourceToClip.remove(source);
        // Once released, the clip has no lastUsed time, so it is left out of eviction.
        clipLastUsed.remove(clip);
        // With caching the handle is kept for reuse; otherwise it is deleted from OpenAL at once.
        if (caching) {
            // Add this SourceHandle to the free list.
            freeSources.add(source);
        } else {
            // playingSources.remove above must come first, because deleteSource refuses a source
            // that is still playing.
            deleteSource(source);
        }
    }

    /**
     * Deletes a source when it's no longer in use. DOES NOT make the source
     * available again.
     * 
     * @return false if the source is still in use or could not be deleted
     */
    private static boolean deleteSource(SourceHandle source) {
        // A source still playing is never deleted; it must be released first.
        if (playingSources.contains(source)) {
            LOG.error("Cannot delete unreleased source " + source.id);
            return false;
        }

        // The handle leaves both lists before the OpenAL call, so it is dropped even when that
        // call fails.
        allSources.remove(source);
        freeSources.remove(source);

        try {
            intBuffer.clear();
            intBuffer.put(source.id);
            intBuffer.flip();
            AL10.alDeleteSources(intBuffer);

            return true;
        } catch (Throwable tex) {
            // alGetError also resets OpenAL's error state.
            LOG.error(
                "Unable to delete AlSource(" + source.id + "). AlError(" + AL10.alGetError() + ")",
                tex);

            return false;
        }
    }

    /**
     * Looks for an allocated but available source and returns it or allocate a
     * new source if possible
     * 
     * @return the acquired OpenAL source or null if none is available. Does NOT
     *         associate this source as being used; that's the responsibility of
     *         the caller.
     */
    private static SourceHandle findAvailableSource() {
        // Search for any already-allocated sources which aren't in use
        if (freeSources.size() > 0) {
            // Returns the head without removing it; acquireSource takes it off the free list.
            return (SourceHandle) freeSources.get(0);
        }

        // If none are available, allocate a new one
        if (allocateSource()) {
            // The free list was empty before allocating, so the new handle is the only entry, at
            // index 0.
            return (SourceHandle) freeSources.get(0);
        }

        // If allocating a new source failed, no source may be available
        return null;
    }

    /**
     * Allocates a new OpenAL source and adds it to the free sources.
     * 
     * @return true if the source was successfully allocated
     */
    private static boolean allocateSource() {
        // sourceLimit stays 0 until the first enable, so nothing is allocated before then.
        if (allSources.size() >= sourceLimit) {
            return false;
        }

        try {
            // Generate a new source
            intBuffer.clear();
            // limit 1 makes alGenSources create exactly one source, whose id is read from slot 0
            // below.
            intBuffer.limit(1);
            AL10.alGenSources(intBuffer);
        } catch (OpenALException e) {
            /*
             * OK, so we can't create any more sources. We should believe it and not keep trying,
             * its not how OpenAL docs say it should work but some sound cards do strange things.
             */
            sourceLimit = allSources.size();
            return false;
        }

        // Create an abstracted SourceHandle object to associate with this specific
        // source in memory
        SourceHandle newOpenAlSource = new SourceHandle(intBuffer.get(0));

        // Mark as available
        freeSources.add(newOpenAlSource);
        // Mark as ours
        allSources.add(newOpenAlSource);

        return true; // worked!
    }

    /**
     * Handles a source that could not be buffered: releases it and, when
     * caching, deletes it and lowers the source limit.
     */
    public static void handleUnbufferable(SourceHandle alSource) {
        LOG.error("Unbufferable source: " + alSource);

        // A handle not in allSources is only logged and otherwise ignored.
        if (allSources.contains(alSource)) {
            // It's in use
            releaseSource(alSource);

            // Without caching, releaseSource has already deleted the handle and the limit stays
            // unchanged.
            if (isCaching()) {
                // The source is really broken, dump it
                deleteSource(alSource);

                // Lowers the limit so the broken handle is not replaced; each call reduces it by
                // one.
                sourceLimit--;
            }
        }
    }

    public static void setMasterGain(float masterVolume) {
        // The value is stored even while disabled, so applyListenerState can push it when sound is
        // enabled.
        masterGain = masterVolume;

        if (!enabled) {
            return;
        }

        if (!initialized) {
            throw new IllegalStateException("Audio must be initialized.");
        }

        try {
            AL10.alListenerf(AL10.AL_GAIN, masterGain);
        } catch (OpenALException e) {
            LOG.error(e, e);
        }
    }

    public static float getMasterGain() {
        return masterGain;
    }

    public static void setListenerPosition(float[] position) {
        // Only the first three elements are read. A shorter array throws.
        setListenerPosition(position[0], position[1], position[2]);
    }

    public static void setListenerPosition(float x, float y, float z) {
        listenerPosition[0] = x;
        listenerPosition[1] = y;
        listenerPosition[2] = z;

        if (!enabled) {
            return;
        }

        try {
            AL10.alListener3f(AL10.AL_POSITION, listenerPosition[0], listenerPosition[1], listenerPosition[2]);
        } catch (OpenALException e) {
            LOG.error(e, e);
        }
    }

    public static float[] getListenerPosition() {
        // Returns the stored array itself. Writing to it changes the kept state but reaches OpenAL
        // only at the next enable.
        return listenerPosition;
    }

    public static void setListenerVelocity(float[] velocity) {
        setListenerVelocity(velocity[0], velocity[1], velocity[2]);
    }

    public static void setListenerVelocity(float x, float y, float z) {
        listenerVelocity[0] = x;
        listenerVelocity[1] = y;
        listenerVelocity[2] = z;

        if (!enabled) {
            return;
        }

        try {
            AL10.alListener3f(AL10.AL_VELOCITY, listenerVelocity[0], listenerVelocity[1], listenerVelocity[2]);
        } catch (OpenALException e) {
            LOG.error(e, e);
        }
    }

    public static float[] getListenerVelocity() {
        return listenerVelocity;
    }

    /**
     * Sets the orientation of the listener.
     * 
     * @param orientation an array of six floats:
     *            <p>
     *            <ul>
     *            <li> float [0] - The 'at' direction x-component.</li>
     *            <li> float [1] - The 'at' direction y-component.</li>
     *            <li> float [2] - The 'at' direction z-component.</li>
     *            <li> float [3] - The 'up' direction x-component.</li>
     *            <li> float [4] - The 'up' direction y-component.</li>
     *            <li> float [5] - The 'up' direction z-component.</li>
     *            </ul>
     *            </p>
     */
    public static void setListenerOrientation(float[] orientation) {
        // Copies six values, so a shorter array throws before anything is stored.
        System.arraycopy(orientation, 0, listenerOrientation, 0, listenerOrientation.length);

        if (!enabled) {
            return;
        }

        floatBuffer.clear();
        // The caller's array is put whole, so here it must hold exactly six values or the
        // six-float buffer overflows.
        floatBuffer.put(orientation);
        floatBuffer.flip();

        try {
            AL10.alListener(AL10.AL_ORIENTATION, floatBuffer);
        } catch (OpenALException e) {
            LOG.error(e, e);
        }
    }

    public static float[] getListenerOrientation() {
        return listenerOrientation;
    }

    /** Set the distance model used in all calculations */
    public static void setDistanceModel(DistanceModel distanceModel) {
        OpenAlManager.distanceModel = distanceModel;
        if (!enabled) {
            return;
        }

        // The model's value field is passed to OpenAL as the distance model.
        AL10.alDistanceModel(OpenAlManager.distanceModel.value);
    }

    /** Gets the distance model used in all calculations */
    public static DistanceModel getDistanceModel() {
        return distanceModel;
    }

    /**
     * Sets the Doppler factor.
     * <p>
     * <pre>
     *  Is used to simulate the Doppler-effect.
     *  Min: 0.0, Max: Float.MAX_VALUE.
     * </pre>
     * 
     * </p>
     */
    public static void setDopplerFactor(float dopplerFactor) {
        OpenAlManager.dopplerFactor = dopplerFactor;

        if (!enabled) {
            return;
        }

        AL10.alDopplerFactor(OpenAlManager.dopplerFactor);
    }

    /** Gets the Doppler factor */
    public static float getDopplerFactor() {
        return dopplerFactor;
    }

    /**
     * Keep each code array in step with its label array; both are read with the same index.
     */
    public static final int[] infoCodes = new int[] {
        AL10.AL_VENDOR,
        AL10.AL_VERSION,
        AL10.AL_RENDERER,
        AL10.AL_EXTENSIONS,
    };
    public static final String[] infoLabels = new String[] {
        "AL_VENDOR",
        "AL_VERSION",
        "AL_RENDERER",
        "AL_EXTENSIONS",
    };
    public static final int[] alcInfoCodes = new int[] {
        ALC10.ALC_DEFAULT_DEVICE_SPECIFIER,
        ALC10.ALC_DEVICE_SPECIFIER,
        ALC10.ALC_EXTENSIONS,
    };
    public static final String[] alcInfoLabels = new String[] {
        "ALC_DEFAULT_DEVICE_SPECIFIER",
        "ALC_DEVICE_SPECIFIER",
        "ALC_EXTENSIONS",
    };

    /**
     * Get a listing of the OpenAL vendor, version, renderer, extension and
     * device information.
     */
    public static String getDebugInfo() {
        StringBuilder sb = new StringBuilder();

        // When disabled, a fixed message is returned and OpenAL is not queried.
        if (enabled) {
            // General AL information
            for (int i = 0; i < infoCodes.length; i++) {
                sb.append(infoLabels[i]).append("=").append(AL10.alGetString(infoCodes[i])).append("\n");
            }

            // Information from ALC
            for (int i = 0; i < alcInfoCodes.length; i++) {
                sb.append(alcInfoLabels[i]).append("=")
                        .append(ALC10.alcGetString(org.lwjgl.openal.AL.getDevice(), alcInfoCodes[i]))
                        .append("\n");
            }
        } else {
            sb.append("Cannot get any OpenAL information: Sound is not enabled.");
        }

        return sb.toString();
    }
}
