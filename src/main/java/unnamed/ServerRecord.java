package unnamed;

import java.util.UUID;

/**
 * A persistence bean recording a played server.
 */
public class ServerRecord
{
    /** A provider of this bean type */
    public static final BotProvider serializer = new PlayedWithSerializer();

    /** The unique id of this server */
    private UUID uuid;

    /** The name */
    private String name;

    /** The timestamp of first play */
    private long timestamp;

    /**
     * @return {@link #uuid}
     */
    public UUID getUuid()
    {
        return uuid;
    }

    /**
     * @param uuid {@link #uuid}
     */
    public void setUuid(UUID uuid)
    {
        this.uuid = uuid;
    }

    /**
     * @return {@link #name}
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name {@link #name}
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return {@link #timestamp}
     */
    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * @param timestamp {@link #timestamp}
     */
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Hash uses only uuid, matching equals; name and timestamp play no part in identity.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        return result;
    }

    /**
     * Two records are equal when their uuids match, including both being null.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServerRecord other = (ServerRecord) obj;
        if (uuid == null)
        {
            if (other.uuid != null)
                return false;
        }
        else if (!uuid.equals(other.uuid))
            return false;
        return true;
    }
}
