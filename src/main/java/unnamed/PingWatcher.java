/*
 * Handles each ping sample for one client. It drops some 999 readings, adds the spread of recent
 * samples to the reported ping, and stores the result as the player's level. When a max ping is
 * set, the client is kicked once over-limit samples sum to 10.
 */
package unnamed;

class PingWatcher implements DoubleListener {
    final CommandContext owner;

    PingWatcher(final CommandContext owner) {
        this.owner = owner;
    }

    public void onChange(double value) {
        // scaleBase grows by scaleStep per sample, up to 2.5. Each 999 reading (within 0.1) spends
        // 1 of it and is dropped, so such readings are counted only while the budget is below 1.
        if (owner.scaleBase < 2.5f) {
            owner.scaleBase = Math.min(owner.scaleBase + owner.scaleStep, 2.5f);
        }
        boolean bogusPing = Math.abs(value - 999.) < .1;
        if (bogusPing && owner.scaleBase >= 1) {
            owner.scaleBase -= 1;
            return;
        }
        owner.writeBuffer.add(value);
        int times = (int) value;
        double trend = owner.writeBuffer.stdDev();
        // A spread above 10 is added, e.g. 80 with a spread of 15 reports 95.
        if (trend > 10) {
            times += (int) trend;
        }
        owner.getPlayerEntity().setLevel(times);
        int maxPing = owner.game.getServer().getConfig().getMaxPing();
        if (maxPing > 0) {
            int packets = Math.round(times);
            // Each sample adds 1 when it is over the limit and 0 otherwise. When the sum reaches
            // 10, the buffer is reset and the client is removed with the message.
            owner.packetBuffer.add(packets > maxPing ? 1 : 0);
            if (owner.packetBuffer.getSum() >= 10) {
                owner.packetBuffer.reset();
                String kickMessage = "Kicked due to high ping. "
                        + "Your ping (" + packets + ") "
                        + "exceeds the max ping (" + maxPing + ") "
                        + "for this server.";
                kickMessage = kickMessage + "\nTo lower your ping, close other network applications"
                        + " such as torrent downloaders.  If your ping is still too high, join another server"
                        + " or host your own server.";
                owner.game.removeClient2(owner, kickMessage);
            }
        }
    }
}
