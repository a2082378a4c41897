/*
 * Session request that carries one extra routing byte; the byte is 0 after either constructor and
 * is shown in toString.
 */
package unnamed;

public class RoutedMessage extends SessionRequest {
	
	private byte routingHeader;

	public RoutedMessage() {
	}
	
	public RoutedMessage( SessionRequest m ) {
		super(m);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		// Drops the superclass string's last character and appends it again after the header, so
		// "<Req id=1>" becomes "<Req id=1, routingHeader=5>".
		sb.replace(sb.length()-1, sb.length(), "");
		sb.append(", routingHeader=").append(routingHeader);
		sb.append(">");
		return sb.toString();
	}
	
	public byte getRoutingHeader() {
		return routingHeader;	
	}

	public void setRoutingHeader(byte header) {
		this.routingHeader = header;
	}

}
