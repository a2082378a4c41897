package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the maps that may be chosen.
 */
class MapChoiceOption extends ChoiceParameter {
  private Game client;

  public MapChoiceOption(Game client) {
    super("Map", "Map you wish to change to", null, null);
    this.client = client;
  }

  @Override
  protected KeyPair[] getOptions() {
    List ret2 = new ArrayList();
    List ret;
    // On the server, the server supplies its map list. Otherwise the config's allowed maps (the
    // server's map list, as it sends them) are used, treating null as an empty list.
    if(client.isServer()) {
      ret = client.getServer().getConfig().getMapList();
    }
    else {
      ret = client.getClientState().getStatsTable().getPlayers();
      if(ret == null){
        ret=new ArrayList();
      }
    }
    for(String name : (List<String>) ret) {
      ret2.add(new KeyPair(name, null));
    }

    KeyPair[] ret3 = (KeyPair[]) ret2.toArray(new KeyPair[ret2.size()]);
    return ret3;
  }

  @Override
  public String getDescription() {
    return "No other maps are allowed on this server.";
  }
}
