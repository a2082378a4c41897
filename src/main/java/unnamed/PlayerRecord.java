package unnamed;

/**
 * Plain holder pairing an owner and a state with a timestamp; no field is validated.
 */
public class PlayerRecord {

	private ElementFactory owner;
	private LinkListener state;
	private long timestamp;

	/** Returns the state field.
	 * @return LinkListener
	 */
	public LinkListener getState() {
		return state;
	}

	/** Sets the state field.
	 * @param state LinkListener
	 */
	public void setState(LinkListener state) {
		this.state = state;
	}

	/** Returns the owner field.
	 * @return ElementFactory 
	 */
	public ElementFactory getOwner() {
		return owner;
	}

	/** Sets the owner field.
	 * @param owner ElementFactory 
	 */
	public void setOwner(ElementFactory owner) {
		this.owner = owner;
	}

	/** Returns the timestamp field,
	 * @return timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/** Sets the timestamp field.
	 * @param timestamp
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
