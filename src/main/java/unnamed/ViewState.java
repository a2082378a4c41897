/*
 * A value holder for a profile, selection, team and experience level, compared field by field. The
 * one-argument constructor fills in an empty selection, the spectator team and the minimum level.
 * The copy constructor keeps everything from a base state except the team.
 */
package unnamed;

public class ViewState {

	AliasedProfile profile;
	Selection selection;
	Team team;
	ExperienceLevel level;

	ViewState() {
	}
	
	public ViewState(AliasedProfile profile) {
		this(profile, Selection.EMPTY, Team.SPECTATOR, LevelTable.getMinimum());
	}
	
	public ViewState(AliasedProfile profile, Selection selection, Team me, ExperienceLevel currentFrame) {
		this();
		this.profile = profile;
		this.selection = selection;
		this.team = me;
		this.level = currentFrame;
	}
	
	public ViewState(ViewState baseState, Team with) {
		// Builds a new state; baseState itself is not changed.
		this(baseState.profile, baseState.selection, with, baseState.level);
	}
	
	public AliasedProfile getProfile() {
		return profile;
	}
	
	public Selection getSelection() {
		return selection;
	}
	
	public Team getTeam() {
		return team;
	}
	
	public ExperienceLevel getLevel() {
		return level;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// The exact-class check means instances of different classes are never equal, even with
		// the same fields.
		if (getClass() != obj.getClass()) return false;
		ViewState other = (ViewState) obj;
		// Each field goes through Comparisons.equalNullSafe, so two states whose field is null in
		// both compare as equal on that field.
		if (!Comparisons.equalNullSafe(profile, other.profile)) return false;
		if (!Comparisons.equalNullSafe(selection, other.selection)) return false;
		if (!Comparisons.equalNullSafe(team, other.team)) return false;
		if (!Comparisons.equalNullSafe(level, other.level)) return false;
		return true;
	}
	
	public static final Codec SERIALIZER = new PlayerEntrySerializer();
	
}
