/*
 * Serialises KillDeathStats as a 7-bit unsigned level (0 to 127) followed by kills and deaths as
 * ints. read and encode must keep this field order. write casts whatever object it receives to
 * KillDeathStats.
 */
package unnamed;

class TeamInfoCodec implements Codec {
   public KillDeathStats read(BitInputStream in) {
      KillDeathStats stats = new KillDeathStats();
      stats.setLevel(in.readUnsigned(7));
      stats.setKills(in.readInt());
      stats.setDeaths(in.readInt());
      return stats;
   }

   public void encode(KillDeathStats stats, BitOutputStream out) {
      out.writeBits(7, stats.getLevel());
      out.writeInt(stats.getKills());
      out.writeInt(stats.getDeaths());
   }

   public void write(Object obj, BitOutputStream out) {
      this.encode((KillDeathStats)obj, out);
   }
}
