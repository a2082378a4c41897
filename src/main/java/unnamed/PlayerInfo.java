/*
 * Holds a player's UUID and nickname, with copy construction, shallow cloning and a display label.
 * Equality and the hash code depend only on the UUID. Two entries with the same ID but different
 * nicknames therefore compare equal, and two null IDs are equal to each other.
 */
package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Simple behaviour delegate for classes which encapsulate basic player
 * information (display name and unique ID).
 *
 */
public class PlayerInfo implements Cloneable {
	private static final Logger log = Logger.getLogger(PlayerInfo.class);
	protected UUID vaporId;
	protected String nickName;

	public PlayerInfo () {
	}

	public PlayerInfo (UUID vaporId, String name) {
		super();
		this.vaporId = vaporId;
		this.nickName = name;
	}

	public PlayerInfo (PlayerInfo player) {
		super();
		copyFrom(player);
	}

	/**
	 * Overwrites both fields with the other player's references; a null argument throws
	 * NullPointerException.
	 */
	public void copyFrom (PlayerInfo player) {
		this.vaporId = player.vaporId;
		this.nickName = player.nickName;
	}

	@Override
	public String toString () {
		// Starts from Object's class-name-and-hash text, then appends both fields inside angle
		// brackets.
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append("<");

		sb.append("vaporId=").append(vaporId);
		sb.append(", nickName=").append(nickName);

		sb.append(">");
		return sb.toString();
	}

	/** Get vaporId. */
	public UUID getVaporId () {
		return vaporId;
	}

	/** Set vaporId. */
	public void setVaporId (UUID vaporId) {
		this.vaporId = vaporId;
	}

	/** Get name. */
	public String getNickName () {
		return nickName;
	}

	/** Get the player's name. */
	public final String getNickNameFinal () {
		return nickName;
	}

	// Name followed by a short number derived from the vaporId.
	public String getLabel () {
		StringBuilder sb = new StringBuilder(nickName);
		int mask = vaporId.hashCode();
		// Keeps the low 24 bits of the UUID hash, so the number is never negative and is at most
		// 16777215; for example, a hash of -1 becomes 16777215.
		mask &= 0x00ffffff;

		sb.append("(").append(mask).append(")");
		return sb.toString();
	}

	/** Set name. */
	public void setNickName (String nickName) {
		this.nickName = nickName;
	}

	@Override
	protected PlayerInfo clone () {
		PlayerInfo clone = null;
		try {
			// Shallow copy: the clone shares the same UUID and String instances, both of which are
			// immutable.
			clone = (PlayerInfo)super.clone();
		}
		catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this should not occur; if it did, the error is
			// logged and null is returned.
			log.error(e, e);
		}
		return clone;
	}

	@Override
	public int hashCode () {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((vaporId == null) ? 0 : vaporId.hashCode());
		return result;
	}

	@Override
	public boolean equals (Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Exact class comparison keeps a subclass instance from equaling a base instance.
		if (getClass() != obj.getClass()) return false;
		PlayerInfo other = (PlayerInfo)obj;
		if (vaporId == null) {
			if (other.vaporId != null) return false;
		}
		else if (!vaporId.equals(other.vaporId)) return false;
		return true;
	}
}
