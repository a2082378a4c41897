/*
 * Reads and writes a PlayerProfile as a fixed sequence of bit-stream fields. The order is: the
 * username string, the session UUID through UuidSerializer, three longs (hardware-info submission
 * time, total logged-in time, total play time), then five booleans for the chat, email,
 * swear-filter, verified-map and anonymous flags.
 */
package unnamed;

class PlayerProfileSerializer extends ChainedSerializer {
   public PlayerProfileSerializer(ChainedSerializer parent) {
      super(parent);
   }

   @Override
   public PlayerProfile newInstance() {
      return new PlayerProfile();
   }

   /**
    * Fields must be read in exactly the order writeFields writes them. Any change on one side must
    * be matched on the other, or every later field is misread.
    */
   public void readFields(PlayerProfile obj, BitInputStream bitStream) {
      obj.setUsername(bitStream.readString());
      obj.setSessionId(UuidSerializer.WRAPPER.read(bitStream));
      obj.setHardwareInfoSubmissionTime(bitStream.readLong());
      obj.setTotalLoggedInTimeMillis(bitStream.readLong());
      obj.setTotalPlayTimeMillis(bitStream.readLong());
      obj.setChatDisabled(bitStream.readBoolean());
      obj.setEmailOptIn(bitStream.readBoolean());
      obj.setSwearWordsFiltered(bitStream.readBoolean());
      obj.setVerifiedMapFilter(bitStream.readBoolean());
      obj.setAnonymousAccount(bitStream.readBoolean());
   }

   public void writeFields(PlayerProfile obj, BitOutputStream bitStream) {
      bitStream.writeString(obj.getUsername());
      UuidSerializer.WRAPPER.write(obj.getSessionId(), bitStream);
      bitStream.writeLong(obj.getHardwareInfoSubmissionTime());
      bitStream.writeLong(obj.getTotalLoggedInTimeMillis());
      bitStream.writeLong(obj.getTotalPlayTimeMillis());
      bitStream.writeBoolean(obj.isChatDisabled());
      bitStream.writeBoolean(obj.isEmailOptIn());
      bitStream.writeBoolean(obj.isSwearWordsFiltered());
      bitStream.writeBoolean(obj.isVerifiedMapFilter());
      bitStream.writeBoolean(obj.isAnonymousAccount());
   }

   /**
    * The generic entry points cast to PlayerProfile, so passing any other type throws
    * ClassCastException.
    */
   @Override
   public void writeTo(Object obj, BitOutputStream bitStream) {
      this.writeFields((PlayerProfile)obj, bitStream);
   }

   @Override
   public void readInto(Object obj, BitInputStream bitStream) {
      this.readFields((PlayerProfile)obj, bitStream);
   }
}
