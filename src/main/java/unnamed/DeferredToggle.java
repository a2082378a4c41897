package unnamed;

class DeferredToggle implements Runnable {

    final DeferredCheckTask owner;

    private final boolean enabled;
    DeferredToggle(DeferredCheckTask owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Runs the refresh and then sets the enabled state through the owner chain; both fields
        // must be set.
        owner.owner.menuToggle.refresh();
        owner.owner.root.setEnabled(enabled);
    }
}
