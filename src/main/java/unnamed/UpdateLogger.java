package unnamed;

class UpdateLogger implements MessageSink {
    /**
     * Starts at 0, so the first progress call always logs.
     */
    private long lastLogTime;

    public void onCommand(String error) {
        UpdateChecker.log.info("Update Error: " + error);
    }

    public void onText(String text) {
        UpdateChecker.log.info("Update Info: " + text);
    }

    public void onClick(ProgressPhase phase, int currentStep, int totalSteps) {
        long now = System.currentTimeMillis();

        // log progress at most once per second, and always on the last step
        if (now - lastLogTime > 1000L || currentStep == totalSteps) {
            lastLogTime = now;

            UpdateChecker.log.info(phase.describe(currentStep, totalSteps));
        }
    }
}
