/*
 * Text option tied to the server name: onEnable writes the current value into the settings and
 * onDisable reads it back. applyValue does nothing, so the value reaches the settings only through
 * onEnable.
 */
package unnamed;

class ServerNameOption extends TextOption {
    final HostedServerSettings owner;

    ServerNameOption(HostedServerSettings set, String name, String type,
                  StringConstraint... rules) {
        super(name, type, rules);
        owner = set;
    }

    @Override
    protected void applyValue(String value) {
    }

    @Override
    protected void onEnable(Settings settings) {
        settings.setServerName(value);
    }

    @Override
    protected void onDisable(Settings settings) {
        value = settings.getServerName();
    }
}
