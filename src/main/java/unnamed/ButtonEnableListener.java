/*
 * Drives the register button from a boolean state: true enables it and moves keyboard focus to it,
 * false only disables it.
 */
package unnamed;

class ButtonEnableListener implements BooleanListener {
    final RegisterAltitudePanel owner;

    ButtonEnableListener(RegisterAltitudePanel owner) {
        this.owner = owner;
    }

    public void onStateChanged(boolean newValue) {
        if (newValue) {
            owner.registerButton.setEnabled(true);
            owner.registerButton.requestFocus();
        } else {
            owner.registerButton.setEnabled(false);
        }
    }
}
