/*
 * Codec for AccountInfo that writes the account with the storage value codec and then the UUID.
 * read consumes the two fields in that same order, so any change to one sequence must be mirrored
 * in the other.
 */
package unnamed;

class CompositeSerializer implements Codec<AccountInfo> {
   public AccountInfo read(BitInputStream input) {
      AccountInfo result = new AccountInfo();
      result.setAccount((VaporGameStorage)VaporGameStorage.VALUE_CODEC.read(input));
      result.setUuid(UuidSerializer.INSTANCE.read(input));
      return result;
   }

   public void write(AccountInfo accountInfo, BitOutputStream stream) {
      VaporGameStorage.VALUE_CODEC.write(accountInfo.getAccount(), stream);
      UuidSerializer.INSTANCE.write(accountInfo.getUuid(), stream);
   }

   /**
    * Untyped entry point; an argument that is not an AccountInfo fails the cast with
    * ClassCastException.
    */
   public void writeValue(Object value, BitOutputStream stream) {
      write((AccountInfo) value, stream);
   }
}
