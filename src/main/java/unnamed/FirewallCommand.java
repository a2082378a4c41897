/*
 * Kinds of firewall command, three of which report a broken or ended stream.
 */
package unnamed;

public enum FirewallCommand {
    INVALID_COMMAND,
    EOF,
    CORRUPT,
    REQUEST_FIREWALL_CHECK,
    FIREWALL_CHECKER,
    FIREWALL_CHECKER_RESPONSE;

    /**
     * False for INVALID_COMMAND, EOF and CORRUPT, true for every other kind; a null type throws
     * when switched on.
     */
    public static boolean shouldContinue(FirewallCommand type) {
        switch (type) {
            case INVALID_COMMAND:
                return false;
            case EOF:
                return false;
            case CORRUPT:
                return false;
            default:
                return true;
        }
    }
}
