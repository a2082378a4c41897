package unnamed;

import java.io.IOException;

class JobRunner extends GuardedTask {
    final AnimatedPolyEditor owner;

    JobRunner(AnimatedPolyEditor owner, Host host) {
        super(host);
        this.owner = owner;
    }

    /**
     * An IOException from importSpriteStrip is logged and swallowed, so the task finishes normally.
     */
    @Override
    public void doWork() {
        try {
            owner.importSpriteStrip();
        } catch (IOException e) {
            AnimatedPolyEditor.LOG.error(e, e);
        }
    }
}
