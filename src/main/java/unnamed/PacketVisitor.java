package unnamed;

/**
 * Callbacks for each tag read from a packet; visit calls are paired with leave calls where a leave
 * method exists.
 */
public interface PacketVisitor
{
	void visitByte( byte kbTags, HostAddress echoTags, Packet socket );
	
	void visitFloatTag( FloatTag position, HostAddress echo, Packet socket );
	
	void visitUnitTag( PlayerInfo player, HostAddress echo, Packet socket );
	
	void leaveUnitTag( PlayerInfo player, HostAddress echo, Packet socket );
	
	void visitFxTag( Defaults fxTag, HostAddress echo, Packet socket );
	
	void visitKbTag( MessageData kb, HostAddress echo, Packet socket );
	
	void leave( HostAddress echo, Packet socket );
	
	void leaveKbTag( MessageData kb, HostAddress echo, Packet socket );
}
