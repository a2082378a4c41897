/*
 * Text option that holds the remote console enabled setting as text. onDisable copies the
 * settings' flag into the text as "true" or "false", and onEnable parses the text back into the
 * settings, where any text other than "true" in any case counts as false.
 */
package unnamed;

class RemoteConsoleOption extends TextOption {
    final HostedServerSettings owner;

    RemoteConsoleOption(HostedServerSettings s, String name, String description, StringConstraint ... rules) {
        super(name, description, rules);
        this.owner = s;
    }

    @Override
    protected void applyValue(String text) throws AltitudeException {
        try {
            Boolean.parseBoolean(text);
        } catch (Exception x) {
            throw new AltitudeException("Must be true or false");
        }
    }

    @Override
    protected void onDisable(Settings s) {
        this.value = Boolean.toString(s.isRconEnabled());
    }

    @Override
    protected void onEnable(Settings s) {
        s.setRconEnabled(Boolean.parseBoolean(this.value));
    }
}
