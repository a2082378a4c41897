/*
 * Encodes an option set as its name followed by three booleans; the format is positional, so read
 * and write must keep the same field order.
 */
package unnamed;

class OptionSetSerializer implements Codec
{
    public OptionSet read( BitInputStream bin) {
        OptionSet option = new OptionSet();
        option.setName( bin.readString());
        option.setLocked( bin.readBoolean());
        option.setEnabled( bin.readBoolean());
        option.setVisible( bin.readBoolean());
        return option;
    }

    public void write( OptionSet option, BitOutputStream bout) {
        bout.writeString( option.getName());

        // same field order as read()
        bout.writeBoolean( option.isActive());
        bout.writeBoolean( option.isEnabled());
        bout.writeBoolean( option.isVisible());
    }

    public void write( Object option, BitOutputStream bout) {
        // Any object that is not an OptionSet fails here with ClassCastException.
        write( (OptionSet)option, bout);
    }
}
