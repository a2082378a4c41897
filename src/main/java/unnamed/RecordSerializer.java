/*
 * Encodes a MessageData record as a 16-bit index, its UUID, a 16-bit byte count followed by the
 * bytes, then its name. read consumes the fields in that same order.
 */
package unnamed;

import lombok.SneakyThrows;

class RecordSerializer implements Codec {
   /**
    * SneakyThrows lets checked stream exceptions propagate without a throws clause.
    */
   @SneakyThrows
   public MessageData read(BitInputStream cs) {
      MessageData record = new MessageData();
      record.setIndex(cs.readUnsigned(16));
      record.setUuid(UuidSerializer.INSTANCE.read(cs));
      int dataSize = cs.readUnsigned(16);
      // A count of zero leaves data unset, so a null array and an empty one both come back unset.
      if(dataSize > 0) {
         byte[] data = new byte[dataSize];
         cs.read(data);
         record.setData(data);
      }

      record.setName(StringSerializer.arraySerializer.read(cs));
      return record;
   }

   @SneakyThrows
   public void write(MessageData value, BitOutputStream ap) {
      ap.writeBits(16, value.getIndex());
      UuidSerializer.INSTANCE.write(value.getUuid(), ap);
      byte[] data = value.getData();
      if(data != null) {
         ap.writeBits(16, value.getData().length);
         ap.write(data);
      } else {
         ap.writeBits(16, 0);
      }

      StringSerializer.arraySerializer.write(value.getName(), ap);
   }

   public void write(Object value, BitOutputStream ap) {
      this.write((MessageData)value, ap);
   }
}
