/*
 * Wraps one OpenAL capture device and feeds its samples to listeners from a background daemon
 * thread. The call order is: audio is initialized, then open() allocates the sample buffer,
 * creates the thread and opens the device, then start() and stop() begin and pause capture, and
 * close() ends the thread and releases the device. The polling thread and callers of stop() share
 * the paused and stopRequested flags under lock, and share sampleBuffer under its own monitor. A
 * static registry keyed by device name is filled by listDevices(); only the system's default
 * capture device is enabled there, and getDefault() returns an enabled entry.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALC11;
import org.lwjgl.openal.ALCdevice;
import org.lwjgl.openal.OpenALException;

/**
 * Sound card input device.
 * <p/>
 * Captured samples are polled on a background thread and passed to the
 * registered listeners.
 */
public class AudioCaptureDevice extends NamedSetting implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(AudioCaptureDevice.class);
    /**
     * Format used by openDefault(), together with an 8000 Hz rate.
     */
    public static final AudioFormat DEFAULT_FORMAT = AudioFormat.AUDIO_FORMAT_MONO16;
    /**
     * Overwritten by open(); the 8000 default is only reported before the first open.
     */
    private int sampleRate = 8000;
    private ALCdevice device;
    /**
     * Reused for every sample-count query. getAvailableSamples() limits it to one slot because the
     * query writes a single integer.
     */
    private IntBuffer sampleCountBuffer = BufferUtils.createIntBuffer(2);
    /**
     * Allocated by open() as sampleRate * 2 bytes, which is one second of 16-bit mono audio. It is
     * refilled on every read, and drainSamples() synchronizes on it so the polling thread and
     * stop() never fill it at the same time.
     */
    private ByteBuffer sampleBuffer;
    /**
     * A fresh thread is created by each open() but started only by the first start() after that
     * open.
     */
    private Thread thread;
    /**
     * Guards paused and stopRequested and is the monitor the polling thread waits on; resume() and
     * shutdown() notify it to wake that thread.
     */
    private Object lock = new Object();
    private boolean paused = false;
    private boolean stopRequested = false;
    /**
     * How long the thread sleeps between polls while it is not paused.
     */
    private final long POLL_MS = 10L;
    /**
     * Listeners are notified on the polling thread. A copy-on-write list lets add and remove run
     * on other threads while an iteration works on a snapshot.
     */
    private List listeners = new CopyOnWriteArrayList();
    /**
     * Set only after the device opened successfully; every public capture method throws
     * IllegalStateException while it is false.
     */
    private boolean opened;



    /**
     * Used by listDevices(), which then replaces the placeholder name; the instance starts
     * disabled.
     */
    private AudioCaptureDevice() {
        this("NewCaptureDevice", false);
    }

    private AudioCaptureDevice(String name, boolean enabled) {
        super(name, enabled);
    }

    /**
     * Sets stopRequested and wakes the thread so run() exits, without waiting for it. The device
     * is closed only if one was opened, so this also works on an instance that was never opened.
     */
    public void close() {
        shutdown();
        if (device != null) {
            ALC11.alcCaptureCloseDevice(device);
        }
        device = null;
        opened = false;
    }

    public void openDefault() {
        open(8000, DEFAULT_FORMAT);
    }

    /**
     * Checks that the device is not already open, that audio is enabled and that audio is
     * initialized, in that order. Any throwable, checked ones included, is passed through
     * unchanged by rethrow. The flags are reset so that the new thread's loop runs after an
     * earlier close().
     */
    public void open(int sampleRate, AudioFormat format) {
        try {
            if (opened) {
                throw new IllegalStateException("Capture device has already been initialized!");
            }
            if (!OpenAlManager.isEnabled()) {
                throw new WrappedException("Capture device cannot be initialized when Audio is disabled.");
            }
            if (!OpenAlManager.isInitialized()) {
                throw new IllegalStateException("Audio must be initialized. Call Audio.init()");
            }
            this.sampleRate = sampleRate;
            synchronized (lock) {
                stopRequested = false;
                paused = false;
            }
            // For example, 8000 Hz gives 16000 bytes, room for 8000 mono 16-bit samples.
            sampleBuffer = BufferUtils.createByteBuffer(sampleRate * 2);
            thread = new Thread(this);
            thread.setDaemon(true);
            // Fails with a WrappedException before any device is opened if the capture extension
            // query raises an OpenAL error.
            checkCaptureExtension();
            // The last argument is the device's internal ring-buffer size in samples: sampleRate /
            // 2, or half a second of audio.
            device = ALC11.alcCaptureOpenDevice(getName(), sampleRate, format.getAlValue(), sampleRate / 2);
            if (device == null) {
                throw new WrappedException("Failed to open capture device " + getName() + ".");
            }
            // Set last, so a failure anywhere above leaves the instance unopened even though the
            // thread and buffer were already replaced.
            opened = true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Needs a current OpenAL context, since it asks about the device behind that context. An
     * OpenALException from the query becomes a WrappedException carrying the extension name and
     * the AL error text.
     */
    private static void checkCaptureExtension() {
        try {
            ALCdevice cdevice = ALC10.alcGetContextsDevice(ALC10.alcGetCurrentContext());
            try {
                ALC10.alcIsExtensionPresent(cdevice, "ALC_EXT_CAPTURE");
                return;
            } catch (OpenALException e) {
                throw new WrappedException("Required extension `ALC_EXT_CAPTURE' is not supported by the current device. alError ("
                        + e.getMessage() + ")");
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // ///////////////////////////////////////////////////////////////////
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Returns -1 when audio is disabled or uninitialized, which ends the count > 0 loop in
     * drainSamples() at once.
     */
    public int getAvailableSamples() {
        if (!opened) {
            throw new IllegalStateException(AudioCaptureDevice.class.getName() + " is not initialized.");
        }
        if (!OpenAlManager.isEnabled()) {
            return -1;
        }
        if (!OpenAlManager.isInitialized()) {
            return -1;
        }
        sampleCountBuffer.clear();
        sampleCountBuffer.limit(1);
        ALC10.alcGetInteger(device, ALC11.ALC_CAPTURE_SAMPLES, sampleCountBuffer);
        return sampleCountBuffer.get(0);
    }

    /**
     * i counts samples, not bytes, so buffer must hold at least 2 * i bytes. When audio is
     * disabled or uninitialized it returns without touching the buffer.
     */
    public void readSamples(ByteBuffer buffer, int i) {
        if (!opened) {
            throw new IllegalStateException(AudioCaptureDevice.class.getName() + " is not initialized.");
        }
        if (!OpenAlManager.isEnabled()) {
            return;
        }
        if (!OpenAlManager.isInitialized()) {
            return;
        }
        ALC11.alcCaptureSamples(device, buffer, i);
        // Sets the limit to the byte count, two bytes per 16-bit mono sample.
        buffer.limit(i * 2);
    }

    /**
     * The thread is started or resumed before the audio checks, so it runs even when audio is
     * disabled; it then only polls and finds no samples.
     */
    public void start() {
        if (!opened) {
            throw new IllegalStateException(AudioCaptureDevice.class.getName() + " is not initialized.");
        }
        // The thread can be started only once: a later start() after stop() only resumes it. After
        // close(), start() throws unless the device is opened again.
        if (thread.isAlive()) {
            resume();
        } else {
            thread.start();
        }
        if (!OpenAlManager.isEnabled()) {
            return;
        }
        if (!OpenAlManager.isInitialized()) {
            return;
        }
        ALC11.alcCaptureStart(device);
    }

    /**
     * Pauses the thread first so it stops polling, then stops the device and drains the samples
     * still buffered, on the caller's thread. Because stopRequested is still false, listeners
     * receive those last samples.
     */
    public void stop() {
        if (!opened) {
            throw new IllegalStateException(AudioCaptureDevice.class.getName() + " is not initialized.");
        }
        pause();
        if (!OpenAlManager.isEnabled()) {
            return;
        }
        if (!OpenAlManager.isInitialized()) {
            return;
        }
        ALC11.alcCaptureStop(device);
        drainSamples();
    }

    /**
     * True only while the thread is alive and neither paused nor shut down. The flags are read
     * without taking lock.
     */
    public boolean isCapturing() {
        if (!opened) {
            throw new IllegalStateException(AudioCaptureDevice.class.getName() + " is not initialized.");
        }
        if (!paused && !stopRequested && thread.isAlive()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * notifyAll is needed because a paused run() waits with no timeout.
     */
    private void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    /**
     * No notify is needed: the thread sees the flag after its current timed wait, at most POLL_MS
     * later.
     */
    private void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    /**
     * The notify wakes a thread that waits with no timeout while paused, so it can see
     * stopRequested and exit.
     */
    private void shutdown() {
        synchronized (lock) {
            stopRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * Waits with no timeout while paused and POLL_MS otherwise, then drains. An interrupt is
     * logged and the loop goes on.
     */
    public void run() {
        while (!stopRequested) {
            synchronized (lock) {
                try {
                    if (paused) {
                        lock.wait();
                    } else {
                        lock.wait(POLL_MS);
                    }
                } catch (InterruptedException e) {
                    LOGGER.error(e, e);
                }
            }
            // Checked again after waking so a close() during the wait does not read from the
            // device as it is closed.
            if (stopRequested) {
                break;
            }
            drainSamples();
        }
    }

    /**
     * Keeps reading until the device reports no samples left. Each pass reads min(capacity, count)
     * samples; for example, 300 available samples fill 600 bytes and the limit is set to 600.
     */
    private void drainSamples() {
        int count = getAvailableSamples();
        while (count > 0) {
            synchronized (sampleBuffer) {
                sampleBuffer.clear();
                System.out.println(new StringBuilder().append("capturing ").append(count).append(" samples.").toString());
                readSamples(sampleBuffer, Math.min(sampleBuffer.capacity(), count));
                // Marks the position so that notifyListeners() can reset each listener to the same
                // start point.
                sampleBuffer.mark();
                System.out.println(new StringBuilder().append("captureBuffer:").append(sampleBuffer).toString());
                // After a shutdown request, samples are still read out of the device but no longer
                // passed on.
                if (!stopRequested) {
                    notifyListeners();
                }
            }
            count = getAvailableSamples();
        }
    }

    /**
     * Resets to the mark before each listener, so every listener sees the whole chunk even if the
     * one before it consumed the buffer. All listeners get the same shared buffer, which is
     * refilled on the next read.
     */
    private void notifyListeners() {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AudioListener ma = (AudioListener) iterator.next();
            sampleBuffer.reset();
            ma.onSamples(sampleBuffer);
        }
    }

    /**
     * Duplicates are allowed; removeListener() drops every equal entry.
     */
    public void addListener(AudioListener ma) {
        listeners.add(ma);
    }

    /**
     * Removes by index and steps i back, so equal entries that sit next to each other are all
     * removed.
     */
    public void removeListener(AudioListener ma) {
        for (int i = 0; i < listeners.size(); i++) {
            AudioListener ma1 = (AudioListener) listeners.get(i);
            if (ma1.equals(ma)) {
                listeners.remove(i);
                i--;
            }
        }
    }

    @Override
    protected void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    protected void setName(String name) {
        super.setName(name);
    }
    // ///////////////////////////////////////////////////////////////////
    private static Map devicesByName = new HashMap();

    /**
     * Refreshes the registry first, then returns the first enabled entry in HashMap iteration
     * order, or null if none is enabled. If audio is disabled, listDevices() returns null but the
     * existing registry is still searched.
     */
    public static AudioCaptureDevice getDefault() {
        listDevices();
        AudioCaptureDevice eh;
        for (Iterator iterator = devicesByName.values().iterator(); iterator.hasNext(); ) {
            eh = (AudioCaptureDevice) iterator.next();
            if (eh.isEnabled()) {
                return eh;
            }
        }
        return null;
    }

    /**
     * ALC reports capture device names as one string of null-separated entries, which is split
     * into a list. An empty list is returned when audio is disabled or no string is reported.
     */
    private static ArrayList queryDeviceNames() {
        if (!OpenAlManager.isEnabled()) {
            return new ArrayList();
        }
        if (!OpenAlManager.isInitialized()) {
            throw new IllegalStateException("Audio must be inited. Call Audio.init()");
        }
        String s = ALC10.alcGetString(null, ALC11.ALC_CAPTURE_DEVICE_SPECIFIER);
        if (s == null) {
            return new ArrayList();
        }
        return OpenAlManager.parseNullSeparated(s);
    }

    /**
     * Returns null when audio is disabled. Only names not yet in the registry get new instances,
     * so existing instances and their open state are kept, and names no longer reported stay
     * registered. A new entry is enabled only when its name equals the default capture specifier.
     * Returns a fresh list of all registered devices.
     */
    public static ArrayList listDevices() {
        try {
            if (!OpenAlManager.isEnabled()) {
                return null;
            }
            if (!OpenAlManager.isInitialized()) {
                throw new IllegalStateException("Audio must be inited. Call Audio.init()");
            }
            checkCaptureExtension();
            String s;
            try {
                s = ALC10.alcGetString(null, ALC11.ALC_CAPTURE_DEFAULT_DEVICE_SPECIFIER);
            } catch (OpenALException e) {
                throw new WrappedException(
                        "It appears as though your sound card does not support OpenAL 1.1. Please update to the latest drivers available for your sound card.");
            }
            ArrayList list = queryDeviceNames();
            for (int i = 0; i < list.size(); i++) {
                if (!devicesByName.containsKey(list.get(i))) {
                    AudioCaptureDevice eh = new AudioCaptureDevice();
                    eh.setName((String) list.get(i));
                    if (((String) list.get(i)).equals(s)) {
                        eh.setEnabled(true);
                    }
                    devicesByName.put(list.get(i), eh);
                }
            }
            return new ArrayList(devicesByName.values());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reports whether open() succeeded and close() has not been called since.
     */
    public boolean isInitialized() {
        return opened;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so any throwable, checked or not, is thrown without a
        // throws clause. Its RuntimeException return type lets callers write throw rethrow(t) to
        // satisfy the compiler; it never actually returns.
        throw (T) thrown;
    }
}
