/*
 * Holds display and audio options with their defaults and pushes changes to registered
 * WindowControl listeners. Most setters compare against the current value and, only when it
 * differs, store it and call one matching method on every listener; setWindowSize,
 * setMuteOnFocusLoss, setPlaneIndicator and the public multisamples and anisotropy fields change
 * state without notifying anyone. Listeners can be parked with suspendListeners and brought back
 * with resumeListeners. copyFrom replays another instance through the setters, and reset does so
 * from a fresh instance carrying the defaults.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class DisplaySettings
{
    private static final Logger log = Logger.getLogger(DisplaySettings.class);

    public static final GraphicsOptionsSerializer DEFAULT =
        new GraphicsOptionsSerializer();


    /**
     * Raw list whose elements are cast to WindowControl when notified; addListener keeps each
     * listener in it at most once.
     */
    private List listeners;

    {
        listeners = new ArrayList();
    }

    /**
     * Listeners moved aside by suspendListeners; empty except between a suspend and the next
     * resume.
     */
    private List suspended;

    {
        suspended = new ArrayList();
    }

    private boolean enabled;
    private boolean resizable;
    private float gamma;
    private TextureQuality textureQuality;
    private Priority filtering;
    /**
     * Shared (-1, -1) value used as the default for both sizes, so displaySize and windowSize
     * start out pointing at this same instance.
     */
    public static final Dimension AUTO_SIZE;

    static
    {
        AUTO_SIZE = new Dimension(-1, -1);
    }

    private Dimension displaySize;
    private Dimension windowSize;
    private boolean smoothing;
    private boolean fullscreen;
    private boolean vsync;
    public int multisamples;
    public int anisotropy;
    private boolean muteOnFocusLoss;
    private boolean planeIndicator;



    {
        // These are the defaults that reset restores, since it copies them from a newly built
        // instance.
        enabled = true;
        resizable = true;
        gamma = 0.5f;
        textureQuality = TextureQuality.HIGH;
        filtering = Priority.HIGH;
        displaySize = AUTO_SIZE;
        windowSize = AUTO_SIZE;
        smoothing = true;
        fullscreen = false;
        vsync = false;
        multisamples = 3;
        anisotropy = 3;
        muteOnFocusLoss = true;
        planeIndicator = true;
    }

    public void addListener(WindowControl listener)
    {
        // Removing first means re-adding a registered listener moves it to the end instead of
        // having it notified twice.
        removeListener(listener);
        listeners.add(listener);
    }

    public List getListeners()
    {
        return listeners;
    }

    public void removeListener(WindowControl listener)
    {
        listeners.remove(listener);
    }

    public void suspendListeners()
    {
        // The live list is emptied, so setters called until resumeListeners notify only listeners
        // added after this call.
        suspended.addAll(listeners);
        listeners.clear();
    }

    public void resumeListeners()
    {
        // Suspended listeners are appended after any added during the suspension, then the holding
        // list is emptied.
        listeners.addAll(suspended);
        suspended.clear();
    }

    public int getColorDepth()
    {
        // Fixed at 32; no field backs it.
        return 32;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        // An equal value returns at once, so repeated calls do not notify listeners again.
        if (enabled != this.enabled)
        {
            this.enabled = enabled;
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                WindowControl listener = (WindowControl)i.next();
                listener.setEnabled(enabled);
            }
        }
    }

    public boolean isFullscreen()
    {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen)
    {
        if (this.fullscreen != fullscreen)
        {
            this.fullscreen = fullscreen;
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                WindowControl listener = (WindowControl)i.next();
                listener.setUndecorated(fullscreen);
            }
        }
    }

    public boolean isVsync()
    {
        return vsync;
    }

    public void setVsync(boolean vsync)
    {
        if (this.vsync != vsync)
        {
            this.vsync = vsync;
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                WindowControl listener = (WindowControl)i.next();
                listener.setAlwaysOnTop(vsync);
            }
        }
    }

    public boolean isSmoothing()
    {
        return smoothing;
    }

    public void setSmoothing(boolean smoothing)
    {
        if (this.smoothing != smoothing)
        {
            this.smoothing = smoothing;
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                WindowControl listener = (WindowControl)i.next();
                listener.setResizable(smoothing);
            }
        }
    }

    public float getGamma()
    {
        return gamma;
    }

    public void setGamma(float gamma)
    {
        if (gamma != this.gamma)
        {
            // Out-of-range input is logged with a stack trace and clamped rather than rejected:
            // 1.4 becomes 1.0 and -0.2 becomes 0.0 before it is stored and sent to listeners.
            if (gamma < 0.0F || gamma > 1.0F)
            {
                Exception e = new Exception((new StringBuilder())
                    .append("invalid value specified for gamma: ")
                    .append(gamma).toString());
                log.error(e, e);
                gamma = MathUtils.clamp(gamma, 0.0F, 1.0F);
            }
            this.gamma = gamma;
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                WindowControl listener = (WindowControl)i.next();
                listener.setScale(gamma);
            }
        }
    }

    public TextureQuality getTextureQuality()
    {
        return textureQuality;
    }

    public void setTextureQuality(TextureQuality textureQuality)
    {
        if (textureQuality != this.textureQuality)
        {
            this.textureQuality = textureQuality;
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                WindowControl listener = (WindowControl)i.next();
                listener.setTheme(textureQuality);
            }
        }
    }

    public Priority getFiltering()
    {
        return filtering;
    }

    public void setFiltering(Priority mode)
    {
        if (filtering != mode)
        {
            filtering = mode;
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                WindowControl listener = (WindowControl)i.next();
                listener.setMode(filtering);
            }
        }
    }

    public Dimension getWindowSize()
    {
        return windowSize;
    }

    public void setWindowSize(Dimension size)
    {
        // Only the field changes; listeners are not told of a new window size.
        if (!windowSize.equals(size))
        {
            windowSize = size;
        }
    }

    public Dimension getDisplaySize()
    {
        return displaySize;
    }

    public void setDisplaySize(Dimension size)
    {
        // Compared with equals, so a different Dimension object with the same width and height
        // counts as no change.
        if (!displaySize.equals(size))
        {
            displaySize = size;
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                WindowControl listener = (WindowControl)i.next();
                listener.setSize(displaySize);
            }
        }
    }

    public boolean isMuteOnFocusLoss()
    {
        return muteOnFocusLoss;
    }

    public void setMuteOnFocusLoss(boolean muteOnFocusLoss)
    {
        this.muteOnFocusLoss = muteOnFocusLoss;
    }

    public boolean isPlaneIndicator()
    {
        return planeIndicator;
    }

    public void setPlaneIndicator(boolean planeIndicator)
    {
        this.planeIndicator = planeIndicator;
    }

    public boolean isResizable()
    {
        return resizable;
    }

    public void setResizable(boolean resizable)
    {
        if (this.resizable != resizable)
        {
            this.resizable = resizable;
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                WindowControl listener = (WindowControl)i.next();
                listener.setVisible(this.resizable);
            }
        }
    }

    public void copyFrom(DisplaySettings settings)
    {
        // Going through the setters means listeners hear only about values that differ from this
        // instance's; the four fields assigned directly below change silently.
        setEnabled(settings.enabled);
        setResizable(settings.resizable);
        setGamma(settings.gamma);
        setFiltering(settings.filtering);
        setTextureQuality(settings.textureQuality);
        setDisplaySize(settings.displaySize);
        setSmoothing(settings.smoothing);
        setFullscreen(settings.fullscreen);
        setVsync(settings.vsync);
        multisamples = settings.multisamples;
        anisotropy = settings.anisotropy;
        muteOnFocusLoss = settings.muteOnFocusLoss;
        planeIndicator = settings.planeIndicator;
        setWindowSize(settings.windowSize);
    }

    public void reset()
    {
        // A new instance carries the initializer defaults, so every option returns to them, with
        // listeners notified for each one that changes.
        copyFrom(new DisplaySettings());
    }

}
