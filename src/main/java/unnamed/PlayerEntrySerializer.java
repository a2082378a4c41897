/*
 * Reads and writes a ViewState as profile, selection, team and level, in that fixed order; read
 * and writeEntry must keep the same order, or the fields will misalign in the stream.
 */
package unnamed;

class PlayerEntrySerializer implements Codec {
  public ViewState read(BitInputStream in) {
    ViewState entry = new ViewState();
    // The decoded player info is wrapped in an AliasedProfile, while writeEntry hands
    // entry.profile straight to the same serializer.
    entry.profile = new AliasedProfile((PlayerInfo)VaporUserInfoSerializer.PLAYER_INFO_SERIALIZER.read(in));
    entry.selection = (Selection)Selection.SERIALIZER.read(in);
    entry.team = (Team)Team.defaultScoring.read(in);
    entry.level = LevelTable.read(in);
    return entry;
  }

  public void writeEntry(ViewState entry, BitOutputStream out) {
    VaporUserInfoSerializer.PLAYER_INFO_SERIALIZER.write(entry.profile, out);
    Selection.SERIALIZER.write(entry.selection, out);
    Team.defaultScoring.write(entry.team, out);
    LevelTable.write(entry.level, out);
  }

  /**
   * Throws ClassCastException for anything but a ViewState.
   */
  public void write(Object value, BitOutputStream out) {
    writeEntry((ViewState) value, out);
  }
}
