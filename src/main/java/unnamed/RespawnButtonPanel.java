/*
 * Respawn window made of a fixed 266x112 bordered body. A plane spinner fills the left part, a
 * team button sits at the top right and a menu button below it, sized from the menu button's
 * preferred size. Each label shows the first bound key of its action in yellow, shortened to a few
 * characters. buildLayout must run before createChildren, because createChildren attaches the
 * listeners to the widgets that buildLayout creates. setPlane and setPlaneOptions only forward to
 * the plane spinner.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RespawnButtonPanel extends UiWindow {
	private ElementFactory root;
	private ElementFactory body;

	Game game;

	ElementVisitor respawnAction;

	private SpinnerPanel planeRow;

	private TextInputField teamLabel;

	private TextInputField menuButton;

	public RespawnButtonPanel(Game game, Selection selection, ElementVisitor respawnAction) {
		// No parent is passed, and "respawn right" is given to the superclass as the style name.
		super(null, "respawn right");
		this.game = game;
		this.respawnAction = respawnAction;
		// Using the focused style for the unfocused state too makes the window look the same
		// whether or not it has focus.
		setUnfocusedStyle(getFocusedStyle());
		// Auto layout is off because buildLayout places every child by hand.
		setAutoLayout(false);

		buildLayout(selection);
		createChildren();
	}

	/** Ignores these events. */
	@Override
	public void dispatchEvent(KeyboardEvent event) {
	}

	private void createChildren() {
		planeRow.setListener(new ChangePlaneButtonListener(this));
		teamLabel.setListener(new ChangeTeamButtonListener(this));
		menuButton.setListener(new RespawnMenuButtonListener(this));
	}

	private void buildLayout(Selection selection) {
		root = new ElementFactory();
		addChild(root);
		// The root spans the whole screen at first and is shrunk to the client size at the end of
		// buildLayout.
		root.setSize(ServiceLocator.getScreenWidth(), ServiceLocator.getScreenHeight());

		body = new ElementFactory();
		body.addChild(new StateColorBorder(0, RgbaColor.WHITE), new LayoutLevels(0, 0, 6));
		body.setSize(266, 112);
		addChild(body);

		menuButton = new TextInputField("", ServiceLocator.getFontNormal());
		body.addChild(menuButton);
		ElementFactory menuLabel = buildMenuLabel();
		menuButton.addChild(menuLabel);
		// Preferred size is set from the computed size so that later preferred-size queries return
		// these fixed values.
		menuButton.setSize(menuButton.getPreferredSize());
		menuButton.setPreferredSize(menuButton.getSize());

		// Centres the label horizontally inside the menu button.
		menuLabel.setPosition((menuButton.getSize().width - menuLabel.getWidth()) / 2, 0);

		planeRow = new SpinnerPanel(game, selection, buildPlaneLabel());
		// The plane row gets the body width minus the menu button width. For example, a menu
		// button 80 wide leaves 186.
		planeRow.setSize(body.getWidth() - menuButton.getWidth(), 112);
		planeRow.setPreferredSize(planeRow.getSize());
		body.addChild(planeRow);

		teamLabel = new TextInputField("", ServiceLocator.getFontNormal());
		body.addChild(teamLabel);
		ElementFactory teamLabelContent = layoutTitleBar();
		teamLabel.addChild(teamLabelContent);
		// The team button matches the menu button's width and takes the remaining height. For
		// example, a menu button 30 high leaves 82 of the 112.
		teamLabel.setSize(menuButton.getWidth(), body.getHeight() - menuButton.getHeight());
		teamLabel.setPreferredSize(teamLabel.getSize());

		teamLabelContent.setPosition((teamLabel.getSize().width - teamLabelContent.getWidth()) / 2, 0);
		// The team button is placed at the top right, next to the plane row.
		teamLabel.setPosition(body.getWidth() - menuButton.getWidth(), 0);

		planeRow.setPosition(0, 0);

		// The menu button is stacked directly below the team button, which closes the right
		// column.
		menuButton.setPosition(teamLabel.getPosition().x, teamLabel.getPosition().y + teamLabel.getHeight());

		body.setPreferredSize(body.getSize());
		// The window gets 10 units of padding in each direction on top of its preferred size.
		setSize(getPreferredSize().width + 10, getPreferredSize().height + 10);
		root.setSize(getClientSize());
	}

	public void setPlane(Selection selection) {
		planeRow.setSelection(selection);
	}

	public void setPlaneOptions(Team team) {
		planeRow.setTeam(team);
	}

	private ElementFactory layoutTitleBar() {
		ElementFactory row = new ElementFactory();
		List parts = new ArrayList();
		parts.add(new TextPanel("Team ", ServiceLocator.getFontText(), ServiceLocator.getNormalColor()));

		List bindings = game.getOptions().getNetworkSettings().getSecondary().changeTeam.getInputSources();
		// The bracketed key hint is added only when the change-team action has at least one
		// binding, and only the first binding is shown.
		if (bindings.size() > 0) {
			TextPanel open = new TextPanel("(", ServiceLocator.getFontText(), ServiceLocator.getNormalColor());
			TextPanel close = new TextPanel(")", ServiceLocator.getFontText(), ServiceLocator.getNormalColor());
			String keyName = ((InputSource) bindings.get(0)).toString();
			// The key name is cut to 3 characters to keep the label narrow.
			if (keyName.length() > 3) {
				keyName = keyName.substring(0, 3);
			}
			TextPanel key = new TextPanel(keyName, ServiceLocator.getFontText(), RgbaColor.YELLOW);
			parts.addAll(Arrays.asList(new TextPanel[] { open, key, close }));
		}
		int x = 0;
		int y = 0;
		// The parts are placed left to right, each starting where the previous one ended.
		for (Widget part : (List<Widget>) parts) {
			row.addChild(part);
			part.setPosition(x, y);
			x += part.getWidth();
		}

		// The row is sized to fit its children, so the callers can centre it using getWidth.
		row.setSize(row.getPreferredSize());
		return row;
	}

	private ElementFactory buildMenuLabel() {
		ElementFactory row = new ElementFactory();
		TextPanel menuText = new TextPanel("Menu", ServiceLocator.getFontText(), ServiceLocator.getNormalColor());
		menuText.setWrapping(false);
		row.addChild(menuText);

		List bindings = game.getOptions().getNetworkSettings().getSecondary().escape.getInputSources();
		if (bindings.size() > 0) {
			String keyName = ((InputSource) bindings.get(0)).toString();
			if (keyName.length() > 3) {
				keyName = keyName.substring(0, 3);
			}
			// The shortened key name is passed through the settings resolve method before it is
			// shown.
			keyName = ServiceLocator.getSettings().resolve(keyName);

			// The key is wrapped in inline colour markup: yellow for the key, then back to the
			// text's own colour for the closing bracket.
			String highlight = MarkupParser.colorTag(RgbaColor.YELLOW);
			String restore = MarkupParser.colorTag(menuText.getFontMetrics());
			menuText.append2("(" + highlight + keyName + restore + ")", false);
		}

		row.setSize(row.getPreferredSize());
		return row;
	}

	private ElementFactory buildPlaneLabel() {
		ElementFactory row = new ElementFactory();
		List parts = new ArrayList();
		parts.add(new TextPanel("Plane ", ServiceLocator.getFontText(), ServiceLocator.getNormalColor()));

		List bindings = game.getOptions().getNetworkSettings().getSecondary().changePlane.getInputSources();
		if (bindings.size() > 0) {
			TextPanel open = new TextPanel("(", ServiceLocator.getFontText(), ServiceLocator.getNormalColor());
			TextPanel close = new TextPanel(")", ServiceLocator.getFontText(), ServiceLocator.getNormalColor());
			String keyName = ((InputSource) bindings.get(0)).toString();
			// The plane key hint allows a longer name than the team and menu hints.
			if (keyName.length() > 6) {
				keyName = keyName.substring(0, 7);
			}
			TextPanel key = new TextPanel(keyName, ServiceLocator.getFontText(), RgbaColor.YELLOW);
			parts.addAll(Arrays.asList(new TextPanel[] { open, key, close }));
		}
		int x = 0;
		int y = 0;
		for (Widget part : (List<Widget>) parts) {
			row.addChild(part);
			part.setPosition(x, y);
			x += part.getWidth();
		}

		row.setSize(row.getPreferredSize());
		return row;
	}
}
