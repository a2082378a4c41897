package unnamed;

/**
 * Callbacks for each tag read from a packet; visit calls are paired with leave calls where a leave
 * method exists.
 */
public interface PacketVisitor
{
	void visitByte( byte kbTags, HostAddress echoTags, SeekableByteInput socket );
	
	void visitFloatTag( FloatTag position, HostAddress echo, SeekableByteInput socket );
	
	void visitUnitTag( PlayerInfo player, HostAddress echo, SeekableByteInput socket );
	
	void leaveUnitTag( PlayerInfo player, HostAddress echo, SeekableByteInput socket );
	
	void visitFxTag( Defaults fxTag, HostAddress echo, SeekableByteInput socket );
	
	void visitKbTag( MessageData kb, HostAddress echo, SeekableByteInput socket );
	
	void leave( HostAddress echo, SeekableByteInput socket );
	
	void leaveKbTag( MessageData kb, HostAddress echo, SeekableByteInput socket );
}
