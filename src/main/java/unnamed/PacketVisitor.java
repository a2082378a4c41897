/*
 * Callback interface for packet content. Each method receives a payload together with the sending
 * HostAddress and the Packet, except leave, which takes only the sender and the packet.
 */
package unnamed;

public interface PacketVisitor
{
	void visitByte( byte kbTags, HostAddress echoTags, Packet socket );
	
	void visitFloatTag( FloatTag position, HostAddress sender, Packet socket );
	
	void visitUnitTag( PlayerInfo player, HostAddress sender, Packet socket );
	
	void leaveUnitTag( PlayerInfo player, HostAddress sender, Packet socket );
	
	void visitFxTag( Defaults fxTag, HostAddress sender, Packet socket );
	
	void visitKbTag( MessageData kb, HostAddress sender, Packet socket );
	
	void leave( HostAddress sender, Packet socket );
	
	void leaveKbTag( MessageData kb, HostAddress sender, Packet socket );
}
