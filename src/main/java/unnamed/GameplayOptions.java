/*
 * Builds the gameplay options window: a scrolling column with a toggle button tied to the
 * profile's chat-filter flag, a "Tips Enabled" panel, and a port field. The port text is checked
 * and saved only when the window is hidden, and resetSettings deletes the profile's file before
 * reloading defaults.
 */
package unnamed;

import java.io.File;

public class GameplayOptions
{

	/** The "Gameplay Options" window. */
	private UiWindow panel;
	
	private ElementFactory optionsTable;
	private ScrollPane scrollPane;
	private ElementFactory scrollContent;

	/** Text label for the "Port" text field. */
	private TextBox portLabel;
	
	/** The port number text field composite. */
	private ElementFactory portField;
	TextField portText;
	
	/** Checkbox for enabling or disabling tips while dead. */
	private TextPanel tipsToggle;
	
	PortSetting settings;
	SwearFilter profile;
	/**
	 * Its toggled state mirrors profile.isFilterChat(). Clicks go to a ClickListener built on this
	 * object.
	 */
	ToggleButton optionsList;
	
	public GameplayOptions(SwearFilter profile, PortSetting settings, UiWindow container, int x, int y, int width, int height)
	{
		this.profile = profile;
		this.settings = settings;
		// Order matters: addListeners and refreshValues both use widgets that layout creates.
		layout(container, x, y, width, height);
		addListeners();
		refreshValues();
	}

	private void addListeners()
	{
		optionsList.setListener(new ClickListener(this));
	}

	private void layout(final UiWindow container, int x, int y, int width, int height)
	{
		this.panel = new UiWindow(container, "Gameplay Options");
		panel.setSizePolicy(Alignment.RIGHT);
		panel.setDragEnabled(false);
		
		optionsTable = panel.createChild(0, 0);
		optionsTable.setStyle(ServiceLocator.getPanelBackground(), ServiceLocator.getPanelBorder());
		optionsTable.addChild(ServiceLocator.getPanelLayout(), new LayoutLevels(1, 1, 3));
		
		scrollContent = new ElementFactory();
		scrollPane = new ScrollPane(scrollContent, ScrollPolicy.NEVER, ScrollPolicy.AS_NEEDED);
		scrollPane.setClipping(true);
		optionsTable.addChild(scrollPane);
		
		this.portLabel = scrollContent.createTextBox("Port: ", 0, 0);
		// The field holds six characters when portField takes its preferred size below.
		// refreshValues then replaces them with the stored port.
		this.portText = new TextField("000000", ServiceLocator.getDefaultFont());
		this.portField = new CompositeVisibleNode(portText);
		this.portField.setStyle(ServiceLocator.getFieldBackground(), ServiceLocator.getFieldBorder());
		this.portField.setSize(portField.getPreferredSize());
		scrollContent.addChild(portField);
		
		this.tipsToggle = scrollContent.createTextPanel("Tips Enabled",
										ServiceLocator.getDefaultFont(), ServiceLocator.getTextColor(),
										0, 0);
		tipsToggle.showTooltip("Enable or disable tips while dead.", tipsToggle, UiEventType.MOUSE_OVER);
		tipsToggle.setWrapping(false);
		tipsToggle.setSize(tipsToggle.getPreferredSize());
		
		optionsList = scrollContent.createToggleButton("", 0, 0);

		panel.setPosition(x, y);
		panel.setSize(width, height);
		
		// The table fills the window's content area, and layoutElements then places the rows
		// inside the scroll content.
		optionsTable.setSize(this.panel.getContentSize());
		layoutElements();
	}

	public void setShown(boolean shown)
	{
		this.panel.setVisible(shown);
		if (shown)
		{
			this.panel.requestFocus();
		}
		else
		{
			// Hiding commits the port: the text is parsed and clamped to 1..49150, so "70000" is
			// saved and shown as 49150, and "0" as 1.
			try
			{
				int value = Integer.parseInt(portText.getText());
				value = MathUtils.clampInt(value, 1, 49150);
				this.settings.setPort(value);
				portText.setText(Integer.toString(value));
			}
			catch (NumberFormatException e)
			{
				// Invalid integer; restore the current port
				portText.setText(Integer.toString(this.settings.getPort()));
			}
		}
	}

	public String getTitle()
	{
		return panel.getTitle();
	}

	/**
	 * Stacks rows from y=0 with no gap after the toggle button: the toggle is indented by the
	 * spacing, the tips panel sits at x=0, and the port label and field share the last row. With
	 * spacing 4 and a 30-wide label, the label is at x=4 and the field at x=34.
	 */
	private void layoutElements()
	{
		// Arrange left hand side (column 0)
		int gap = ServiceLocator.getSpacing();
		int x0 = 0;
		int y = 0;
		
		optionsList.setPosition(gap, y);
		y += optionsList.getHeight();		

		tipsToggle.setPosition(x0, y);
		y += tipsToggle.getHeight() + ServiceLocator.getSpacing();

		x0 = ServiceLocator.getSpacing();
		portLabel.setPosition(x0, y);
		x0 = portLabel.getWidth() + ServiceLocator.getSpacing();
		portField.setPosition(x0, y);
		y += portField.getHeight() + ServiceLocator.getSpacing();
	}

	/**
	 * Sets the option screen display values from the local settings.
	 */
	public void refreshValues()
	{
		// Only the toggle and the port text are reloaded here; tipsToggle is not touched.
		optionsList.setToggled(profile.isFilterChat());
		portText.setText(Integer.toString(settings.getPort()));
		layoutElements();
	}
	
	public void resetSettings()
	{
		// Any file at the profile's path is deleted before the profile and port are reset and the
		// widgets refreshed.
		File portFile = new File(profile.getPath());
		if (portFile.exists())
			portFile.delete();
		
		profile.reset();
		settings.resetPort();
		refreshValues();
	}

	public boolean isVisible()
	{
		return this.panel.isVisible();
	}

	public void resize(int width, int height)
	{
		// Sizes flow downward: the window's content area sizes the table, the table's minimum size
		// sizes the scroll pane, and the scroll content takes its preferred height.
		panel.setSize(width, height);
		optionsTable.setSize(this.panel.getContentSize());
		scrollPane.setSize(optionsTable.getMinimumSize());
		scrollContent.setSize(scrollContent.getContentSize().width, scrollContent.getPreferredSize().height);
		scrollContent.setSize(scrollContent.getSize().width, scrollContent.getPreferredSize().height);
		layoutElements();
	}
	
	public void setPosition(int x, int y)
	{
		panel.setPosition(x, y);
	}
}
