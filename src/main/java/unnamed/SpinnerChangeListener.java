package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Forwards spinner value changes to the owning spinner. */
class SpinnerChangeListener implements ChangeListener {
  final LabeledSpinner owner;

  SpinnerChangeListener(LabeledSpinner spinner) {
    super();
    this.owner = spinner;
  }

  /**
   * The spinner's value is taken as a Number and passed on as a float.
   */
  public void stateChanged(ChangeEvent e) {
    // Skipped while the owner is updating itself, so its own changes do not loop back into
    // setValue.
    if (!owner.updating) {
      // forward new value
      owner.setValue(((Number) owner.spinner.getValue()).floatValue());
    }
  }
}
