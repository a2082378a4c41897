package unnamed;

/**
 * Represents a connection with a randomized timeout and a last-seen time.
 */
public class ConditionTask{
	public String name;
	
	private long lastSeen = 0;
	public long latency = 0;
	/**
	 * Default timeout is 1500000 plus MathUtils.randomInt(300000), spreading timeouts so instances
	 * created together do not share one value.
	 */
	private long timeout = 1500000L + MathUtils.randomInt(300000);
	
	public LinkListener handler;
	
	public ConditionTask( String name){
		this.name = name;
	}
	
	public boolean isConnected(){
		return true;
	}
	
	public void reset(){
		
	}
	
	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * Time when this connection last activity was observed.
	 */
	public long getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}
	
}
