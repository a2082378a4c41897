/*
 * A value object made of a user UUID, a game number and an optional storage number; equals,
 * hashCode and toString all use these three fields, and clone gives a field-for-field copy.
 */
package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Identifies a vapor user, game and storage slot.
 */
public class VaporKey implements Cloneable
{
    /** The logger instance */
    private static final Logger log = Logger.getLogger(VaporKey.class);
    
    /** The bean serializer */
    public static final Codec serializer = new StateSerializer();

    /** The account's unique identifier */
    private UUID userId;

    /** The game's unique identifier */
    private int gameId;

    /** The storage identifier */
    private Integer storageId;

    @Override
    public String toString()
    {
        // A fresh instance prints as <vaporUserID=null, vaporGameID=0, storageID=null>.
        StringBuilder sb = new StringBuilder();
        sb.append("<");

        sb.append("vaporUserID=").append(userId);
        sb.append(", vaporGameID=").append(gameId);
        sb.append(", storageID=").append(storageId);

        sb.append(">");
        return sb.toString();
    }

    /**
     * @return {@link #userId}
     */
    public UUID getUserId()
    {
        return userId;
    }

    /**
     * @param userId {@link #userId}
     */
    public void setUserId(UUID userId)
    {
        this.userId = userId;
    }

    /**
     * @return the gameId
     */
    public int getGameId()
    {
        return gameId;
    }

    /**
     * @param gameId the gameId to set
     */
    public void setGameId(int gameId)
    {
        this.gameId = gameId;
    }

    /**
     * @return {@link #storageId}
     */
    public Integer getStorageId()
    {
        return storageId;
    }

    /**
     * @param storageId {@link #storageId}
     */
    public void setStorageId(Integer storageId)
    {
        this.storageId = storageId;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses the same fields as equals, so equal keys hash alike; with null storageId, gameId 7
        // and null userId the steps give 31, 968 and 30008.
        result = prime * result + ((storageId == null) ? 0 : storageId.hashCode());
        result = prime * result + gameId;
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VaporKey other = (VaporKey) obj;
        // A null id equals only a null id; storageId compares with Integer.equals, not by
        // reference, so equal boxed values always match.
        if (storageId == null)
        {
            if (other.storageId != null)
                return false;
        }
        else if (!storageId.equals(other.storageId))
            return false;
        if (gameId != other.gameId)
            return false;
        if (userId == null)
        {
            if (other.userId != null)
                return false;
        }
        else if (!userId.equals(other.userId))
            return false;
        return true;
    }

    /**
     * @return a copy of this instance
     */
    @Override
    protected VaporKey clone()
    {
        try
        {
            // Object.clone copies the fields into a new object, sharing the UUID and Integer, both
            // immutable types; on failure the catch logs and returns null.
            return (VaporKey) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            log.error(e, e);
            return null;
        }
    }
}
