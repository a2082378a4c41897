/*
 * On a button click, toggles the server list's sort order for the MAP type and then sorts the list
 * by that type.
 */
package unnamed;

class MapModeListener implements ActionEventListener
{
	final ServerListScreen owner;

	MapModeListener(ServerListScreen screen)
	{
		owner = screen;
	}

	public void handle(ActionInfo evt)
	{
		if (evt.getAction() == UiEventType.BUTTON_CLICKED)
		{
			MapMarkerType type = MapMarkerType.MAP;
			owner.toggleSortOrder(type);
			owner.sortBy(type);
		}
	}
}
