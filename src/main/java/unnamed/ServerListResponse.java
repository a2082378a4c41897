/*
 * Holds the result of a server list request: a server count, raw data bytes, validity and
 * invalid-game-id flags, a message and a timeout. Count, the invalid-game-id flag and timeout have
 * no setters, so only subclasses or classes in the same package can fill them.
 */
package unnamed;

public class ServerListResponse {
	public static final Codec EMPTY = new ServerListResponseSerializer();
    protected int serverCount;
    protected byte[] data;
    protected boolean gameIdInvalid;
    protected boolean valid;
    protected String message;
    protected int timeout;

    @Override
    public String toString() {
        // Leaves out data, valid and timeout.
        StringBuilder builder = new StringBuilder();
        builder.append("serverCount=").append(serverCount);
        builder.append(", gameIdInvalid=").append(gameIdInvalid);
        builder.append(", message=").append(message);
        return builder.toString();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isGameIdInvalid() {
        return gameIdInvalid;
    }

    /**
     * Returns the number of returned servers
     */
    public int getServerCount() {
        return serverCount;
    }

    /**
     * Returns the stored array itself, so changes through it change this response.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getTimeout() {
        return timeout;
    }

}
