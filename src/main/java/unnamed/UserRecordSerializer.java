/*
 * Encodes user records as a fixed bit sequence: the username, nickname and password strings, then
 * six booleans for password expiry, email opt-in, chat disabled, swear filter, verified-map filter
 * and anonymous. read and writeProgress must keep exactly the same field order, because nothing in
 * the stream names the fields. Changing the order in one method but not the other misaligns every
 * later value.
 */
package unnamed;

class UserRecordSerializer implements Codec {
	public UserRecord read(BitInputStream src) {
        UserRecord data = new UserRecord();
        data.setUsername(src.readString());
        data.setNickname(src.readString());
        data.setPassword(src.readString());
        data.setPasswordExpires(src.readBoolean());
        data.setEmailOptIn(src.readBoolean());
        data.setChatDisabled(src.readBoolean());
        data.setSwearWordsFiltered(src.readBoolean());
        data.setVerifiedMapFilter(src.readBoolean());
        data.setAnonymous(src.readBoolean());
        return data;
    }

    public void writeProgress(UserRecord record, BitOutputStream dest) {
        dest.writeString(record.getUsername());
        dest.writeString(record.getNickname());
        dest.writeString(record.getPassword());
        dest.writeBoolean(record.getPasswordExpires());
        dest.writeBoolean(record.getEmailOptIn());
        dest.writeBoolean(record.getChatDisabled());
        dest.writeBoolean(record.getSwearWordsFiltered());
        dest.writeBoolean(record.getVerifiedMapFilter());
        dest.writeBoolean(record.getAnonymous());
    }

    /**
     * Untyped entry point; an argument that is not a UserRecord throws ClassCastException.
     */
    public void write(Object record, BitOutputStream dest) {
        writeProgress((UserRecord) record, dest);
    }

}
