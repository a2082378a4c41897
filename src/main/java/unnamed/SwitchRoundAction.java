package unnamed;

class SwitchRoundAction extends Delay {
    final Colors colors;

    SwitchRoundAction(Colors colors, Duration delay) {
        super(delay);
        this.colors = colors;
    }

    @Override
    public void onExpire() {
        // After the delay, pings the current server; the reply goes to the ping graph through the
        // input listener. Then the delay expires itself.
        HostAddress address = colors.getGameState().getServerState().getState().getIp();
        colors.getGameState().getPlayerState().sendPing(address, this.colors.inputListener);
        this.expire();
    }
}
