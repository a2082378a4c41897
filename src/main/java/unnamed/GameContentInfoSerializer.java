/*
 * Reads and writes GameContentInfo records on bit streams, field by field: name, SHA-1 bytes,
 * size, game id, then the validated flag.
 */
package unnamed;

class GameContentInfoSerializer implements Codec {
    /**
     * Fields carry no tags, so this order must match write exactly; reordering either side
     * corrupts every later field.
     */
    public GameContentInfo read(BitInputStream in) {
         GameContentInfo info = new GameContentInfo();
         info.setName(StringSerializer.arraySerializer.read(in));
         info.setSha1(ByteArraySerializer.SMALL_LIMIT_CODEC.read(in));
         info.setSizeInBytes(in.readInt());
         info.setGameId(in.readInt());
         info.setContentValidated(in.readBoolean());
         return info;
    }

    public void write(GameContentInfo info, BitOutputStream out) {
         StringSerializer.arraySerializer.write(info.getName(), out);
         ByteArraySerializer.SMALL_LIMIT_CODEC.write(info.getSha1(), out);
         out.writeInt(info.getSizeInBytes());
         out.writeInt(info.getGameId());
         out.writeBoolean(info.isContentValidated());
    }

    /**
     * Untyped Codec entry point; a value that is not a GameContentInfo throws ClassCastException.
     */
    public void write(Object value, BitOutputStream out) {
         this.write((GameContentInfo) value, out);
    }
}
