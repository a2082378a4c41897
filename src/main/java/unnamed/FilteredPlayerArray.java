/*
 * Supplies the player choices for the mute command: the collected players, minus those already
 * muted and the player in the current local slot.
 */
package unnamed;

import java.util.List;
import java.util.UUID;

class FilteredPlayerArray extends PlayerIdArgument {
	final MutePlayerCommand owner;
	
	FilteredPlayerArray (MutePlayerCommand owner, Game game) {
		super (game);
		this.owner = owner;
	}

	@Override
	protected KeyPair [] getOptions () {
		List options = collectPlayers ();
		
		// Filter out players that are already muted and the player in the local slot
		for (int i = 0; i < options.size (); i++) {
			KeyPair pair = (KeyPair) options.get (i);
			PlayerRef info = (PlayerRef) pair.getKey ();
			UUID key = info.getId ();
			
			Colors settings = game.getUiManager ().getPlayState ();
			PlayerSlot about = settings.getCurrentPlayer ();
			// After a removal, i is stepped back, so the element that shifts into slot i is still
			// checked.
			if (settings.isUuidMuted (key) || (about != null && about.getPlayer ().getProfile ().getVaporId ().equals (key)))
				options.remove (i--);
		}
		
		// The remaining pairs are returned in the order they were collected.
		return (KeyPair []) options.toArray (new KeyPair [options.size ()]);
	}
}
