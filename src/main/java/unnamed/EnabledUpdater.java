package unnamed;

/**
 * Applies the editor's current enabled state to its component.
 */
class EnabledUpdater implements Runnable {
    final MultiValueEditor owner;

    EnabledUpdater(MultiValueEditor multiValueEditor) {
        owner = multiValueEditor;
    }

    /**
     * Runs as a Runnable so the enabled state can be applied later, read from computeEnabled at
     * that moment.
     */
    public void run() {
        owner.component.setEnabled(owner.isChecked());
    }
}
