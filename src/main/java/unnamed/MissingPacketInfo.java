package unnamed;

/**
 * Represents information about a sent packet that might need to be re-sent.
 */
public class MissingPacketInfo implements Comparable {
    /** The id of the packet in question. */
    private int packetId;

    /** The group id of the destination. */
    private int targetGroupId;

    /** The number of times this packet has been sent. */
    private int sendCount;

    /** The number of ticks to wait before resending. */
    private int ticksLeft;

    /**
     * Constructs attributes.
     * 
     * @param packetId
     *            packet id
     * @param targetGroupId
     *            destination
     */
    public MissingPacketInfo(int packetId, int targetGroupId) {
        this.packetId = packetId;
        this.targetGroupId = targetGroupId;
    }

    /** @return id of the packet this instance is tracking */
    public int getPacketId() {
        return packetId;
    }

    /** @return group id of the destination. */
    public int getTargetGroupId() {
        return targetGroupId;
    }

    /** Indicates that the packet was sent. */
    public void recordSend() {
        sendCount++;
        // The wait grows with each send: after the first send two ticks pass, after the third four
        // ticks.
        ticksLeft = sendCount + 1;
    }

    /** @return a string representation of this object */
    @Override
    public String toString() {
        return "MissingPacketInfo[packetId=" + packetId + ", targetGroupId="
                + targetGroupId + ", sendCount=" + sendCount + "]";
    }

    /** @return a hash code */
    @Override
    public int hashCode() {
        // Only packetId feeds the hash; equals is not overridden here, so identity equality still
        // applies.
        return packetId;
    }

    /** @return an integer indicating the order of the instances. */
    public int compareBySendCount(MissingPacketInfo other) {
        // Orders by fewest sends first; subtraction is fine while counts stay small and
        // non-negative.
        return sendCount - other.sendCount;
    }

    /**
     * Indicates that a tick has elapsed.
     * 
     * @return true iff the packet should be resent in this tick
     */
    public boolean tickAndCheckExpired() {
        ticksLeft--;
        // Uses <= so a packet that was never sent (ticksLeft 0) expires on its first tick.
        if (ticksLeft <= 0) {
            return true;
        }

        return false;
    }

    /**
     * @param o
     *            an object to compare this object to
     * @return an integer indicating the order of the objects
     */
    public int compareTo(final Object o) {
        // Throws ClassCastException for anything other than MissingPacketInfo.
        final MissingPacketInfo other = (MissingPacketInfo) o;
        return compareBySendCount(other);
    }
}
