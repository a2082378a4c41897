/*
 * On a button click it collapses the stats menu, creates a StatsPanel on first use and reuses it
 * afterwards, centres the panel on a 1024x768 area, and then shows and focuses it.
 */
package unnamed;

class StatsMenuListener implements ActionEventListener {
    final StatsMenu menu;

    StatsMenuListener(StatsMenu ou) {
        menu = ou;
    }
    
    public void handle(ActionInfo jp) {
        if (jp.getAction() == UiEventType.BUTTON_CLICKED) {
            menu.collapse();
            // Created lazily, once; later clicks show the same panel again.
            if (menu.extraToggle == null)
                menu.extraToggle = new StatsPanel(menu.game);
            menu.extraToggle.setPosition((1024 - menu.extraToggle.getWidth()) / 2,
                (768 - menu.extraToggle.getHeight()) / 2);
            menu.extraToggle.setVisible(true);
            menu.extraToggle.requestFocus();
        }
    }
}
