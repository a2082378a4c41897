/*
 * Binds its owner widget to a TeamItem field edited through a ChoiceComboEditor.
 */
package unnamed;

public class DefaultPanel extends FieldBinding {
	public DefaultPanel(BaseWidget owner) {
		super(owner, new TeamItem(owner), new ChoiceComboEditor());
	}
}
