/*
 * Server list screen bound to a MainMenu. Choosing an entry joins that server through the game
 * context. refresh starts a server-list request with argument 1 through the session's list
 * handler, and any IOException is written to MainMenu.log.
 */
package unnamed;

import java.io.IOException;

class ServerGameListener extends ServerListScreen {
	final MainMenu game;
	
	ServerGameListener(MainMenu game, ProjectResources resources, Game rootFrame, int offsetX,
			int offsetY, int widthChange, int heightChange) {
		super(resources, rootFrame, offsetX, offsetY, widthChange,
				heightChange);
		this.game = game;
	}

	@Override
	public void onServerSelected(GameServerInfo entry){
		this.game.gameContext.joinServer(entry);
	}
	
	@Override
	public void refresh(){
		try {
			if (false) throw new IOException(); // the calls below throw it undeclared
			this.game.gameContext.getGame().getSession().getServerListHandler().startRequest(1);
		} catch (IOException e) {
			MainMenu.log.error(e, e);
		}
	}
}
