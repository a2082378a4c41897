package unnamed;

import java.util.List;

/**
 * Opens the list of one campaign group's maps from the stats menu, centred on a 1024x768 area.
 */
class GroupAction implements ActionEventListener {
	final StatsMenu menu;
	private final Campaign group;
	private final List groupMaps;

	GroupAction(StatsMenu menu, Campaign group, List groupMaps) {
		this.menu = menu;
		this.group = group;
		this.groupMaps = groupMaps;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			// The open menu is collapsed before the new list replaces menuToggle.
			menu.collapse();
			menu.menuToggle = new ItemListPanel(menu.game, group.label, groupMaps);
			// Centred on 1024x768: a 400x300 panel goes to (312, 234). Integer division drops any
			// odd half pixel.
			menu.menuToggle.setPosition((1024 - menu.menuToggle.getSize().width) / 2,
				(768 - menu.menuToggle.getSize().height) / 2);
			menu.menuToggle.setActive(true);
			menu.menuToggle.validate();
		}
	}
}
