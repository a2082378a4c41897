/*
 * Window holding an experience bar in a fixed 266 by 112 panel placed over a full-screen
 * container. It ignores keyboard events and refreshes the bar's level whenever it is shown or
 * createChildren is called.
 */
package unnamed;

public class RespawnScreen extends UiWindow {
	private ElementFactory container;
	private ElementFactory barPanel;
	private ExperienceBar expBar;
	
	Game game;
	ElementVisitor visitor;
	
	public RespawnScreen(Game g, ElementVisitor p) {
		super(null, "respawn left");
		game = g;
		visitor = p;
		
		// Using the focused style for the unfocused state makes the window look the same with or
		// without focus.
		setUnfocusedStyle(getFocusedStyle());
		
		setAutoLayout(false);
		
		layoutTitleBar();
	}

	@Override
    public void dispatchEvent(KeyboardEvent evt) {

    }
	
	private void layoutTitleBar() {
		this.container = new ElementFactory();
		
		addChild(container);
		
		container.setSize(ServiceLocator.getScreenWidth(), ServiceLocator.getScreenHeight());
		
		barPanel = new ElementFactory();
		barPanel.setSize(266, 112);
		barPanel.setFixedSize(barPanel.getWidth(), barPanel.getHeight());
		
		addChild(barPanel);
		
		expBar = new ExperienceBar(game);
		expBar.setSize(barPanel.getSize());

		barPanel.addChild(expBar);		
		barPanel.setPosition(10, 0);

		// The window is sized 3 narrower and 10 taller than its preferred size, and the container
		// is then shrunk to the client area, replacing the screen size set earlier.
		this.setSize(getPreferredSize().width-3, getPreferredSize().height+10);
		this.container.setSize(this.getClientSize());
	}

	//When the panel is set visible, refresh the experience bar
	@Override
    public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible) {
			expBar.updateLevel();
		}
	}
	
	public ExperienceLevel createChildren() {
		return expBar.updateLevel();
	}
}
