/*
 * Waits one second, then, if the owner's test game thread is still alive, sets gameFinished, stops
 * the thread with Thread.stop and runs cleanup. Nothing happens if the thread is null or has
 * already ended.
 */
package unnamed;

class StopTestGameTask implements Runnable {
    final WindowCloseListener owner;
    
    StopTestGameTask(WindowCloseListener handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        ThreadFactory.sleep(1000);
        if (owner.owner.gameThread != null && owner.owner.gameThread.isAlive()) {
            PlayTestSession.log.warn("Stopping test game thread");
            owner.owner.gameFinished = true;
            owner.owner.gameThread.stop();
            owner.owner.cleanup();
        }
    }
}
