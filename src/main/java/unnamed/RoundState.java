package unnamed;

public class RoundState {
	public RoundState(Game game, QueryResult map, ExceptionSafeLookup resources) {
	}
}
