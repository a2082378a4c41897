/*
 * Reads and writes an invite as username, UUID and message, in that fixed order on both sides. The
 * Object overload casts and delegates, so a non-InviteInfo argument throws ClassCastException.
 */
package unnamed;

import java.util.UUID;

class InviteInfoSerializer implements Codec {
    public InviteInfo read(final BitInputStream source) {
        final InviteInfo result = new InviteInfo();
        result.setUsername(StringSerializer.arraySerializer.read(source));
        result.setUuid(UuidSerializer.WRAPPER.read(source));
        result.setInviteMessage(StringSerializer.arraySerializer.read(source));
        return result;
    }

    public void write(final InviteInfo source, final BitOutputStream target) {
        StringSerializer.arraySerializer.write(source.getUsername(), target);
        UuidSerializer.WRAPPER.write(source.getUuid(), target);
        StringSerializer.arraySerializer.write(source.getInviteMessage(), target);
    }

    @Override
    public void write(final Object o, final BitOutputStream target) {
        this.write((InviteInfo) o, target);
    }

}
