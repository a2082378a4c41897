/*
 * Background loop that checks for updates until the owner stops running, an update has been
 * downloaded, or nine errors have come in a row. Each pass asks the owner's client to shut down
 * servers, runs checkForUpdate and updates the owner's attempts and status. It then waits with
 * exponential backoff, polling the socket every 2000.
 */
package unnamed;

class UpdatePoller implements Runnable {
    final UpdateChecker owner;

    UpdatePoller(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UpdateChecker.log.info("Starting update poller");

        while (this.owner.running) {
            this.owner.client.shutdownServers();
            UpdateResult result;
            try {
                result = owner.checkForUpdate();
            } catch (Throwable e) {
                UpdateChecker.log.error("Unexpected error while checking for updates", e);
                result = UpdateResult.ERROR;
            }
            UpdateChecker.log.info("Update check result: " + result
                    + ", free memory: " + DebugUtil.memorySummary());

            if (result == UpdateResult.ERROR) {
                owner.attempts++;
                // On the ninth consecutive error, status becomes ERROR and the poller ends.
                if (this.owner.attempts == 9) {
                    this.owner.status = UpdateResult.ERROR;
                    UpdateChecker.log.error("Updater failed " + this.owner.attempts + " times in a row."
                            + "  Automatic update module disabled.");
                    break;
                }
            } else {
                // Any result other than ERROR resets the error streak.
                owner.attempts = 0;
                if (result == UpdateResult.DOWNLOADED_NEW_UPDATE) {
                    this.owner.status = UpdateResult.DOWNLOADED_NEW_UPDATE;
                    break;
                }
            }

            // The interval doubles with each consecutive error: 0 errors give 120000 and 3 give
            // 960000, and since attempts stays at 8 or below here, the largest is 30720000.
            double pollInterval = (120000L << this.owner.attempts);
            double sleepUntil = Clock.now() + pollInterval;

            // Sleeping in steps of 2000 lets pollSocket run during the wait, and running is
            // checked again only when the wait ends.
            while (Clock.now() < sleepUntil) {
                ThreadFactory.sleep(2000);
                this.owner.pollSocket();
            }
        }

        UpdateChecker.log.info("Stopping update poller");
    }
}
