/*
 * Builds a centered menu of Play, optional Edit and Back buttons in its own root window, and wires
 * each button to a listener that receives this menu. The constructor must run initButtons before
 * layoutButtons and bindActions, since initButtons creates the root, content pane and buttons they
 * use. buttons and buttonLabels are kept in matching order, so label i belongs to button i.
 * update() keeps focus on the root and the Play button.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

public class PlaneActionMenu
{
	private UiWindow root;
	private ElementFactory scene;
	private ElementFactory contentPane;

	/**
	 * editButton is always created, even when not shown, so bindActions can attach its listener.
	 */
	TextInputField playButton, editButton, backButton;
	private ArrayList buttons = new ArrayList();
	private ArrayList buttonLabels = new ArrayList();
	
	ItemCallbacks callbacks;
	

	GameControls settings;

	public PlaneActionMenu(boolean showEditModeButton, ProjectResources manager, GameControls settings, ItemCallbacks callbacks)
	{
		this.callbacks = callbacks;
		this.settings = settings;

		this.initButtons(showEditModeButton, manager);
		this.layoutButtons();

		this.bindActions();
		this.setVisible(true);
	}

	
	private void bindActions()
	{
		this.playButton.setListener(new ConfirmListener(this));
		this.editButton.setListener(new EditPlaneButtonListener(this));
		this.backButton.setListener(new ButtonResetHandler(this));
		
	}

	private void layoutButtons()
	{
		Dimension size = new Dimension();
		// The first pass finds the widest width and the tallest height across all buttons.
		for(Iterator itt = this.buttons.iterator(); itt.hasNext();)
		{
			TextInputField button = (TextInputField)itt.next();
			if(button.getWidth() > size.width)
			{
				size.width = button.getWidth();
			}

			if(button.getHeight() > size.height)
			{
				size.height = button.getHeight();
			}
		}

		//  Make all buttons the same size
		for(Iterator itt = this.buttons.iterator(); itt.hasNext();)
		{
			TextInputField button = (TextInputField)itt.next();
			button.setSize(size);
		}

		for(int i = 0; i < this.buttonLabels.size(); i++)
		{
			TextInputField button = (TextInputField)this.buttons.get(i);
			TextPanel label = (TextPanel)this.buttonLabels.get(i);
			// Centers label i on button i, e.g. a 60x20 label on a 200x40 button goes to (70, 10).
			label.setPosition((button.getSize().width - label.getWidth()) / 2, (button.getSize().height - label.getHeight()) / 2);
		}

		int x = 0;
		int y = 0;
		// Iterates from the last button, so Back is placed at y = 0 and earlier buttons follow one
		// height apart. With heights of 40, Edit goes to 40 and Play to 80.
		for(int i = this.buttons.size() - 1; i >= 0; i--)
		{
			TextInputField button = (TextInputField)this.buttons.get(i);
			button.setPosition(x, y);
			y += button.getHeight();
		}

		// The pane takes its preferred size once the buttons are placed, and is then centered in
		// the root's client area.
		this.contentPane.setSize(this.contentPane.getPreferredSize());
		this.contentPane.setPosition((this.root.getClientSize().width - this.contentPane.getSize().width) / 2, (this.root.getClientSize().height - this.contentPane.getSize().height) / 2);
	}

	private void initButtons(boolean editMode, ProjectResources resources)
	{

		
		
		this.root = new ArrowKeyHandler(this, null);
		root.setStrictNavigation(true);
		// The same fixed z-order value that ChallengeNotifier gives its account dialog.
		this.root.setZOrder(21474796);

		this.root.reset(true);
		
		this.scene = new ElementFactory();

		this.scene.setSize(this.root.getClientSize());
		this.root.addChild(this.scene);

		this.contentPane = this.scene.createGroup(0, 0);

		FontRenderer font = resources.loadData(FontType.MENU);

		
		
		
		this.playButton = new DelayedPopup(this, "", ServiceLocator.getButtonTexture());
		this.playButton.setMnemonic(Character.valueOf('P'));
		TextPanel label = new TextPanel("Play", font, RgbaColor.WHITE);
		this.buttonLabels.add(label);
		this.playButton.addChild(label);
		this.buttons.add(this.playButton);

		this.editButton = new ActionButtonState(this, "", ServiceLocator.getButtonTexture());
		this.editButton.setMnemonic(Character.valueOf('E'));
		label = new TextPanel("Edit", font, RgbaColor.WHITE);
		this.editButton.addChild(label);

		// Edit's label is added only alongside its button, so the two lists stay aligned.
		if (editMode)
		{
			this.buttons.add(this.editButton);
			this.buttonLabels.add(label);
		}


		this.backButton = new SelectableButton(this, "", ServiceLocator.getButtonTexture());
		label = new TextPanel("Back", font, RgbaColor.WHITE);
		this.backButton.addChild(label);
		this.backButton.setEscapeEnabled(true);
		this.buttonLabels.add(label);
		this.backButton.setMnemonic(Character.valueOf('B'));

		this.buttons.add(this.backButton);


		for(Iterator itt = this.buttons.iterator(); itt.hasNext();)
		{
			TextInputField button = (TextInputField)itt.next();
			// These preferred sizes are provisional; layoutButtons later sets every button to the
			// largest.
			button.setSize(button.getPreferredSize());
			this.contentPane.addChild(button);
		}
	}

	public Dimension getSize()
	{
		return this.contentPane.getSize();
	}

	public boolean isRootShowing()
	{
		return this.root.isVisible();
	}

	public void setPosition(int x, int y)
	{
		this.contentPane.setPosition(x, y);
	}
	public void setVisible(boolean visible)
	{
		this.root.setVisible(visible);
	}

	public boolean update()
	{
		// Returns the root's focus result; focus then moves to the Play button on every call.
		boolean updatedAnything = this.root.requestFocus();
		this.playButton.requestFocus();
		return updatedAnything;
	}


}
