package unnamed;

class PlayerEntrySerializer implements Codec {
  /**
   * Fields are read in the same order write uses: profile, selection, team, levels; changing one
   * side breaks the stream.
   */
  public PlayerEntry read(BitInputStream in) {
    PlayerEntry entry = new PlayerEntry();
    entry.profile = new AliasedProfile((PlayerInfo)VaporUserInfoSerializer.NULL_SERIALIZER.read(in));
    entry.selection = (Selection)Selection.SERIALIZER.read(in);
    entry.team = (Team)Team.defaultScoring.read(in);
    entry.levels = LevelTable.read(in);
    return entry;
  }

  public void writeEntry(PlayerEntry entry, BitOutputStream out) {
    VaporUserInfoSerializer.NULL_SERIALIZER.writeVaporUserInfo(entry.profile, out);
    Selection.SERIALIZER.write(entry.selection, out);
    Team.defaultScoring.write(entry.team, out);
    LevelTable.write(entry.levels, out);
  }

  /**
   * Throws ClassCastException for anything but a PlayerEntry.
   */
  public void write(Object value, BitOutputStream out) {
    writeEntry((PlayerEntry) value, out);
  }
}
