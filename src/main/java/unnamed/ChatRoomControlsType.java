/*
 * Codec that creates ChatRoomControls instances and passes the generic writeTo and readFrom calls
 * to the typed writeFields and readFields, which are empty, so no fields are written or read for
 * this group.
 */
package unnamed;

class ChatRoomControlsType extends OptionCodec {
    public ChatRoomControlsType(OptionCodec optionCodec) {
        super(optionCodec);
    }

    @Override
    public ChatRoomControls create() {
        return new ChatRoomControls();
    }

    public String getName() {
        return "ChatRoomControls";
    }

    public void writeFields(ChatRoomControls chatRoomControls, ElementWriter writer) {
    }

    public void readFields(ChatRoomControls chatRoomControls, XmlAttributeReader xmlAttributeReader) {
    }

    @Override
    public void writeTo(Object object, ElementWriter elementWriter) {
        // The cast throws ClassCastException if any other kind of object is passed.
        writeFields((ChatRoomControls) object, elementWriter);
    }

    @Override
    public void readFrom(Object object, XmlAttributeReader xmlAttributeReader) {
        readFields((ChatRoomControls) object, xmlAttributeReader);
    }
}
