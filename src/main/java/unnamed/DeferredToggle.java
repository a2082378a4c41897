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
        // Hands the update's result to the progress window, which shows it and offers a restart.
        owner.owner.client.onComplete(enabled);
    }
}
