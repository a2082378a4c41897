/*
 * Customization button panel that, each time its toggled state is set, also applies the matching
 * theme to the hangar's plane icon.
 */
package unnamed;

class SettingsToggle extends CustomizationButtonPanel {
    final HangarPanel owner;

    SettingsToggle(HangarPanel hangar, ProjectResources resources) {
        super(resources);
        owner = hangar;
    }

    @Override
    public void setToggled(boolean toggled) {
        // The base class records the new state before the icon is themed.
        super.setToggled(toggled);
        owner.planeIcon.applyTheme(toggled);
    }
}
