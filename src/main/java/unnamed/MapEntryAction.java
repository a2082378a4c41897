/*
 * Once the map is loaded, it posts a white "Map:" chat line when the game is windowed and forwards
 * the world update to outer. It then starts the event bus with the selected index and map entry,
 * refreshes the level and resets timers. Finally it stores the root directory's base name as the
 * server's map name.
 */
package unnamed;

class MapEntryAction extends MapLoadScene {
	final ServerList outer;
	private final FileEntry entry;
	private final int index;

	MapEntryAction(ServerList outer, ServerList menu, HostAddress hostPortPair, FileEntry entry,
			FileEntry mapNode, int selected) {
				super(menu, hostPortPair, entry);
				this.outer = outer;
				// The entry field holds mapNode, not the entry passed to super.
				this.entry = mapNode;
				this.index = selected;
				// A server loads the map inside super(), before the fields above were set; the
				// call it made then is run now.
				if (pendingInfo != null) {
					onMapReady(pendingInfo, pendingMapSet);
				}
	}

	/**
	 * These two fields must have no initializers. An initializer runs after super() returns and
	 * would wipe what onMapReady stored during it.
	 */
	private QueryResult pendingInfo;
	private ExceptionSafeLookup pendingMapSet;

	@Override
	public void onMapReady(QueryResult hostPortPair, ExceptionSafeLookup mapChecksumAndSize) {
		// outer is null only while super() is still running, because the constructor sets it right
		// after.
		if (outer == null) {
			pendingInfo = hostPortPair;
			pendingMapSet = mapChecksumAndSize;
			return;
		}
		if (outer.getGame().isWindowed()) {
			String mapName = FileUtils.getBaseName(entry.getPath());
			outer.getPlayState().addChatLine(new StringBuilder(String.valueOf(MarkupParser
					.colorTag(RgbaColor.WHITE))).append("Map: ")
					.append(ServiceLocator.getSettings().resolveKey(mapName)).toString(),
					true);
		}

		outer.handleWorldUpdate(hostPortPair, mapChecksumAndSize);

		outer.getPlayState().getEventBus().start(index, entry);
		outer.getPlayState().refreshLevel();
		outer.getGame().resetTimers();

		GameServerInfo serverInfo = outer.getPlayState().getEventBus().getState();
		if (serverInfo != null) {
			String baseName = FileUtils.getBaseName(mapChecksumAndSize.getRootDir());
			serverInfo.setMapName(baseName);
		}

	}
}
