package unnamed;

import java.io.IOException;

class JobRunner extends GuardedTask {
    final Worker owner;

    JobRunner(Worker owner, Host host) {
        super(host);
        this.owner = owner;
    }

    /**
     * An IOException from process is logged and swallowed, so the task finishes normally.
     */
    @Override
    public void doWork() {
        try {
            owner.process();
        } catch (IOException e) {
            Worker.log.error(e, e);
        }
    }
}
