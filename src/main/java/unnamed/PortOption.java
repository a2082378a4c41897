/*
 * Text option for a server port: it copies the value into Settings on enable, reads it back on
 * disable, and rejects non-numeric or out-of-range input.
 */
package unnamed;

class PortOption extends TextOption {

    final HostedServerSettings owner;

    PortOption(HostedServerSettings owner, String name, String defaultValue, StringConstraint... rules) {
        super(name, defaultValue, rules);
        this.owner = owner;
    }

    @Override
    protected void onEnable(Settings settings) {

        // Integer.parseInt throws NumberFormatException if value is not numeric.
        settings.setPort(Integer.parseInt(value));
    }

    @Override
    protected void applyValue(String s) throws AltitudeException {
        int port;
        try {
            port = Integer.parseInt(s);
        } catch (NumberFormatException exc) {
            throw new AltitudeException("Value must be a number.");
        }

        // The accepted range is 1 to 65535 (2^16 - 1); zero and negatives are caught by the second
        // branch.
        if (port > Math.pow(2, 16) - 1) {
            throw new AltitudeException("Port cannot be greater than 65535");
        } else if (port <= 0) {
            throw new AltitudeException("Port cannot be less than 0");
        }
    }

    @Override
    protected void onDisable(Settings settings) {
        value = Integer.toString(settings.getPort());
    }
}
