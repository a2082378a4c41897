/*
 * Completes a vote choice from 1 to 9: with a server present the parent's range completion is
 * used, otherwise the client ballot's choices.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class VoteChoiceArgument extends RangedIntParameter {
	
	private Game game;
	
	public VoteChoiceArgument(Game game) {
		super("Vote Choice", "Your choice for the vote", 1, 9);
		
		this.game = game;
	}

	@Override
	public KeyPair[] complete(String prefix) {
		
		if (game.getServer() != null) {
			return super.complete(prefix);
		}

		List<KeyPair> s = new ArrayList<KeyPair>();
		BallotDialog ballot = game.getClientState().getQuickCommands();
		if (ballot != null) {
			for (int i = 0; i < ballot.getChoices().length; i++) {
				
				String cast = Integer.toString(i + 1);
				
				// Matches the prefix anywhere in the number; a null prefix keeps every choice,
				// paired with its choice text.
				if (prefix!=null && !cast.contains(prefix)) {
					continue;
				}
				s.add(new KeyPair(cast, ballot.getChoices()[i]));
				
			}
		}

		return s.toArray(new KeyPair[s.size()]);
	}
}
