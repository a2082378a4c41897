/*
 * Applies sound-setting changes to the AudioManager: setVolume drives the renderer, shader
 * managers and pause state, and setSpeed drives the music volume.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class VolumeController
  implements SoundSettingsListener
{
  final AudioManager owner;

  VolumeController(AudioManager manager)
  {
    this.owner = manager;
  }

  public void setVolume(float volume) {
    this.owner.renderer.setStrength(volume);
    OpenAlManager.recomputeAttenuation();

    // Uses the previous volume to detect the on/off transitions below, so masterVolume must be
    // updated last.
    boolean musicWasOn = this.owner.masterVolume > 0.0F;
    boolean musicIsOn = volume > 0.0F;

    for (ExceptionSafeLookup lookup : (List<ExceptionSafeLookup>) this.owner.game.collectLookups()) {
      lookup.getShaderManager().setEnabled(musicIsOn);
    }

    if ((musicWasOn) && (!musicIsOn)) {
      Set sources = new HashSet();
      if (this.owner.music != null)
        sources.add(this.owner.music);
      // Only the current music source survives the stop.
      OpenAlManager.stopAllExcept(sources);
      this.owner.resumeAll();
    }
    else if ((!musicWasOn) && (musicIsOn)) {
      this.owner.pauseAll();
    }

    this.owner.masterVolume = volume;
  }

  public void reset()
  {
  }

  public void setEnabled(boolean enabled) {
    this.owner.setSoundEnabled(enabled);
    // Disabling sound also calls resumeAll.
    if (!enabled)
      this.owner.resumeAll();
  }

  public void setSpeed(float volume)
  {
    boolean effectsWereOn = this.owner.musicVolume > 0.0F;
    boolean effectsAreOn = volume > 0.0F;

    // playMusic runs only when the value crosses zero in either direction; musicVolume is stored
    // last so the next call compares against this one.
    if (effectsWereOn != effectsAreOn) {
      this.owner.playMusic();
    }
    if (this.owner.music != null) {
      this.owner.music.setVolume(volume);
    }
    this.owner.musicVolume = volume;
  }
}
