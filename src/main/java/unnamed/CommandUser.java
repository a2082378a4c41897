/*
 * Holds a user's fixed UUID and name, plus a group that can be changed after construction.
 */
package unnamed;

import java.util.UUID;

public class CommandUser
{
    private final UUID uuid;
    private String username;
    private PlayerType group;

    public CommandUser(UUID uuid, String username)
    {
        this.uuid = uuid;
        this.username = username;
    }

    /**
     * Example: name pilot with no group prints <username=`pilot', group=`null'>; the UUID is not
     * included.
     */
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("<");
        builder.append("username=`").append(this.username).append("'");
        builder.append(", group=`").append(this.group).append("'");
        builder.append(">");

        return builder.toString();
    }

    public UUID getUuid()
    {
        return this.uuid;
    }

    public PlayerType getGroup()
    {
        return this.group;
    }

    public void setGroup(PlayerType group)
    {
        this.group = group;
    }
}
