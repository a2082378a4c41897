package unnamed;

import java.util.UUID;

public class AliasedProfile extends PlayerInfo {

	protected boolean useAlias;

	public AliasedProfile(PlayerInfo info) {
		super(info);
	}

	public AliasedProfile(UUID uuid, String nickname) {
		super(uuid, nickname);
	}

	/**
	 * Returns the alias when alias use is enabled, otherwise the nickname
	 */
	@Override
	public String getNickName() {
		// The alias comes from getLabel of the base class; useAlias defaults to false.
		return useAlias ? super.getLabel() : super.getNickName();
	}

	public boolean getUseAlias() {
		return useAlias;
	}

	public void setUseAlias(final boolean state) {
		useAlias = state;
	}

}
