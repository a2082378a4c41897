package unnamed;

class SwitchRoundAction extends Delay {
    final Colors colors;

    SwitchRoundAction(Colors colors, Duration delay) {
        super(delay);
        this.colors = colors;
    }

    @Override
    public void onExpire() {
        // After the delay, reconnects to the current server's host with the same input listener,
        // then expires itself.
        HostAddress address = colors.getGameState().getServerState().getHost().getAddress();
        colors.getGameState().getPlayerState().sendPing(address, this.colors.inputListener);
        this.expire();
    }
}
