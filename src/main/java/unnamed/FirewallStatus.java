/*
 * Three states for whether a host is behind a firewall, one of them UNKNOWN.
 */
package unnamed;

public enum FirewallStatus
{
    UNKNOWN, 
    BEHIND_FIREWALL, 
    NOT_BEHIND_FIREWALL;
}
