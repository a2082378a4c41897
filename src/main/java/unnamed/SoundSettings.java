/*
 * Holds sound and voice preferences and tells registered listeners about some changes. The three
 * volume setters log and clamp values outside 0 to 1 and skip notification when the value is
 * unchanged; voice toggling notifies only on change, while chat and buffer size are stored without
 * notice. copyFrom and reset replace values without notifying anyone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** provides a bean-style accessor for various sound settings */
public class SoundSettings
{

    private static final Logger LOG = Logger.getLogger(SoundSettings.class);

    public static final BotProvider defaultHandler = new SoundOptionsSerializer();

    private List<SoundSettingsListener> listeners = new ArrayList<SoundSettingsListener>();

    private boolean voiceEnabled = true;

    private boolean micEnabled = true;

    private float soundEffectsVolume = 1.0f;

    private float musicVolume = 1.0f;

    private float receiveVolume = 1.0f;

    private boolean chatEnabled = true;

    private int bufferSize = 28;

    public void addListener(SoundSettingsListener listener)
    {
        // Removing first means a listener is held at most once, however often it is added.
        removeListener(listener);
        listeners.add(listener);
    }

    public void removeListener(SoundSettingsListener listener)
    {
        listeners.remove(listener);
    }

    public void copyFrom(SoundSettings src)
    {
        // Copies every value but not the listener list, and fires no callbacks.
        this.voiceEnabled = src.voiceEnabled;
        this.micEnabled = src.micEnabled;
        this.receiveVolume = src.receiveVolume;
        this.soundEffectsVolume = src.soundEffectsVolume;
        this.musicVolume = src.musicVolume;
        this.chatEnabled = src.chatEnabled;
        this.bufferSize = src.bufferSize;
    }

    public float getReceiveVolume()
    {
        return receiveVolume;
    }

    public void setReceiveVolume(float receiveVolume)
    {
        // check valid...
        if (receiveVolume < 0 || receiveVolume > 1f)
        {
            Exception e =
                    new Exception("invalid value specified for receiveVolume "
                            + receiveVolume);
            LOG.error(e, e);
            // Example: 1.5 is logged and becomes 1, and -0.2 becomes 0; the clamped value then
            // goes through the change check.
            receiveVolume = MathUtils.clamp(receiveVolume, 0, 1);
        }
        // check for change
        if (this.receiveVolume == receiveVolume)
            return;
        // A receive volume change reaches listeners through reset rather than a volume call.
        this.receiveVolume = receiveVolume;
        // apply
        for (SoundSettingsListener l : listeners)
            l.reset();
    }

    public void reset()
    {
        // Restores the defaults (all on, volumes 1, buffer 28) by copying a fresh instance;
        // listeners stay registered and are not notified.
        copyFrom(new SoundSettings());
    }

    public boolean isSoundEffectsOn()
    {
        // Setters clamp to 0 to 1, so only a volume of exactly 0 reads as off.
        if (soundEffectsVolume > 0.0f)
        {
            return true;
        }
        return false;
    }

    public float getSoundEffectsVolume()
    {
        return soundEffectsVolume;
    }

    public void setSoundEffectsVolume(float volume)
    {
        if (volume < 0 || volume > 1.0f)
        {
            Exception e =
                    new Exception("invalid value specified for soundEffectsVolume "
                            + volume);
            LOG.error(e, e);
            volume = MathUtils.clamp(volume, 0, 1);
        }
        // Equal values return early, so repeated calls do not notify listeners again.
        if (volume == this.soundEffectsVolume)
            return;
        this.soundEffectsVolume = volume;

        for (SoundSettingsListener listener : listeners)
        {
            // Sound-effect changes go to each listener's setVolume.
            listener.setVolume(this.soundEffectsVolume);
        }
    }

    public boolean isMusicOn()
    {
        if (musicVolume > 0.0f)
        {
            return true;
        }
        return false;
    }

    public float getMusicVolume()
    {
        return musicVolume;
    }

    public void setMusicVolume(float volume)
    {
        if (volume < 0 || volume > 1.0f)
        {
            Exception e =
                    new Exception("invalid value specified for musicVolume "
                            + volume);
            LOG.error(e, e);
            volume = MathUtils.clamp(volume, 0, 1);
        }
        if (volume == this.musicVolume)
            return;
        musicVolume = volume;
        for (SoundSettingsListener listener : listeners)
        {
            // Music volume changes go to each listener's setSpeed.
            listener.setSpeed(this.musicVolume);
        }
    }

    public boolean isVoiceEnabled()
    {
        return voiceEnabled;
    }

    public void setVoiceEnabled(boolean on)
    {
        // Listeners hear only real changes of this flag.
        if (this.voiceEnabled != on)
        {
            voiceEnabled = on;
            for (SoundSettingsListener listener : listeners)
            {
                listener.setEnabled(voiceEnabled);
            }
        }

    }

    public boolean isChatEnabled()
    {
        return chatEnabled;
    }

    public void setChatEnabled(boolean on)
    {
        // Stored without validation or notification.
        this.chatEnabled = on;
    }

    public int getBufferSize()
    {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize)
    {
        // Stored as given, with no range check or notification.
        this.bufferSize = bufferSize;
    }

}
