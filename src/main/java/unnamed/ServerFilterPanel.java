package unnamed;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

/**
 * Panel holding the server list filter settings.
 */
public class ServerFilterPanel extends ElementFactory
{
   /**
    * Used as the ping box items. Each label pairs by index with PLAYER_LIMITS, so both arrays must
    * keep the same length and order.
    */
   private static final String[] PLAYER_LABELS =
      new String[] {"All", "<= 50", "<= 100", "<= 150", "<= 200", "<= 300", "<= 400", "<= 600"};

   /**
    * Must stay ascending because getLimitLabel takes the first limit not below the value. 0 pairs
    * with "All".
    */
   private static final int[] PLAYER_LIMITS =
      new int[] {0, 50, 100, 150, 200, 300, 400, 600};

   private ElementFactory filterPanel;

   ServerFilter settings;

   private TextPanel mapLabel;
   private ElementFactory mapPanel;
   TextField mapField;
   private TextPanel typeLabel;
   ListPanel typeBox;
   private TextPanel pingLabel;
   ListPanel pingBox;

   private ElementFactory checkboxPanel;
   ToggleButton serverNotFullBox;
   ToggleButton hasUsersBox;
   ToggleButton notSecretBox;
   ToggleButton officialMapsBox;

   FilterListener owner;

   /**
    * Creates a new {@link ServerFilterPanel}.
    * @param settings base settings to use for this filter panel
    * @param parent the owner of this panel
    */
   public ServerFilterPanel(ServerFilter settings, FilterListener parent)
   {
      this.owner = parent;

      // Components must exist before layout, and the layout must exist before the initial settings
      // are applied. Listeners are attached last, after the initial values are in place.
      createComponents();
      layoutPanels();
      setSettings(settings);
      addListeners();

      setSize(getPreferredSize());
   }

   private void addListeners()
   {
      mapField.setListener(new MapFilterListener(this));
      pingBox.setListener(new PingFilterListener(this));

      serverNotFullBox.setListener(new NotFullToggleListener(this));
      hasUsersBox.setListener(new HasPlayersFilterListener(this));
      notSecretBox.setListener(new NoSecretCodeFilterListener(this));
      officialMapsBox.setListener(new OfficialMapsFilterListener(this));

      typeBox.setListener(new HardcoreFilterListener(this));
      // typeBox is not part of the width unification in layoutFilterRows, so it takes pingBox's
      // final size here, after layout.
      typeBox.setSize(pingBox.getWidth(), pingBox.getHeight());
   }

   private void createComponents()
   {
      // Border and background.
      addChild(new StateColorBorder(2, RgbaColor.WHITE), new LayoutLevels(0, 0, 4));

      addChild(ServiceLocator.getPanelBackground(), new LayoutLevels(1, 1, 3));

      filterPanel = new ElementFactory();
      checkboxPanel = new ElementFactory();
      addChild(filterPanel);
      addChild(checkboxPanel);

      // Labels for the filter widgets.
      mapLabel = new TextPanel("Map", ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor());
      mapPanel = new ElementFactory();
      mapPanel.setPadding(ServiceLocator.getFieldMarginX(), ServiceLocator.getFieldMarginY());
      mapField = new TextField("", ServiceLocator.getLabelFont());
      mapPanel.addChild(mapField);

      typeLabel = new TextPanel("Type", ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor());
      typeBox = new ListPanel(HardcoreFilterMode.values());
      typeLabel.showTooltip("In hardcore mode damage from wall collisions is greatly increased",
                                     typeBox, UiEventType.MOUSE_OVER);
      typeBox.showTooltip("In hardcore mode damage from wall collisions is greatly increased",
                                    typeBox, UiEventType.MOUSE_OVER);

      pingLabel = new TextPanel("Ping", ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor());

      // Dropdown box for the ping filter.
      pingBox = new ListPanel(PLAYER_LABELS);

      // Checkboxes for the filter widgets.
      serverNotFullBox = new ToggleButton("Server is not full");
      hasUsersBox = new ToggleButton("Has users playing");
      notSecretBox = new ToggleButton("Not secret code protected");
      officialMapsBox = new ToggleButton("Official maps only");

      // Add filter widgets to the list.
      filterPanel.addChild(mapLabel);
      filterPanel.addChild(mapPanel);
      filterPanel.addChild(typeLabel);
      filterPanel.addChild(typeBox);
      filterPanel.addChild(pingLabel);
      filterPanel.addChild(pingBox);

      // Add checkboxes to the menu.
      checkboxPanel.addChild(serverNotFullBox);
      checkboxPanel.addChild(hasUsersBox);
      checkboxPanel.addChild(notSecretBox);
      checkboxPanel.addChild(officialMapsBox);
   }

   /**
    * Each column is sized first because the vertical centering below reads their final sizes.
    */
   private void layoutPanels()
   {
      // Layout both rows and columns of filter widgets.
      layoutFilterRows();
      layoutCheckboxes();

      // Center the panels vertically.
      Dimension maxSize = new Dimension();
      List<ElementFactory> columns = Arrays.asList(filterPanel, checkboxPanel);
      for (int i = 0; i < columns.size(); i++)
      {
         if (columns.get(i).getWidth() > maxSize.width)
         {
            maxSize.width = columns.get(i).getWidth();
         }

         if (columns.get(i).getHeight() > maxSize.height)
         {
            maxSize.height = columns.get(i).getHeight();
         }
      }

      // Each column is offset by half its height shortfall. For example, with heights 90 and 60
      // the filter column sits at y 0 and the checkboxes at y 15.
      filterPanel.setPosition(0, (maxSize.height - filterPanel.getHeight()) / 2);
      checkboxPanel.setPosition(filterPanel.getPosition().x + filterPanel.getWidth()
            + ServiceLocator.getSpacing(), (maxSize.height - checkboxPanel.getHeight()) / 2);

      // Resized after positioning so the preferred size covers both columns.
      setSize(getPreferredSize());
   }

   /**
    * Rows stack in this order, not the order the boxes were added to checkboxPanel, with half the
    * usual spacing between rows.
    */
   private void layoutCheckboxes()
   {
      // Checkboxes panel on the right.
      int nextX = 0;
      int nextY = 0;
      notSecretBox.setPosition(nextX, nextY);
      nextY += notSecretBox.getHeight() + ServiceLocator.getSpacing() / 2;
      hasUsersBox.setPosition(nextX, nextY);
      nextY += hasUsersBox.getHeight() + ServiceLocator.getSpacing() / 2;
      serverNotFullBox.setPosition(nextX, nextY);
      nextY += serverNotFullBox.getHeight() + ServiceLocator.getSpacing() / 2;
      officialMapsBox.setPosition(nextX, nextY);
      nextY += officialMapsBox.getHeight() + ServiceLocator.getSpacing() / 2;

      checkboxPanel.setSize(checkboxPanel.getPreferredSize());
   }

   private void layoutFilterRows()
   {
      // Filters panel on the left.
      Dimension unifiedLabelSize = new Dimension();
      // The widest and tallest label size is given to every label, so all fields start in one
      // column. For example, widths 30, 35 and 40 all become 40.
      List<TextPanel> labels = Arrays.asList(mapLabel, pingLabel, typeLabel);
      for (int i = 0; i < labels.size(); i++)
      {
         TextPanel label = labels.get(i);

         if (label.getWidth() > unifiedLabelSize.width)
         {
            unifiedLabelSize.width = label.getWidth();
         }

         if (label.getHeight() > unifiedLabelSize.height)
         {
            unifiedLabelSize.height = label.getHeight();
         }
      }

      // Assign the width and height to all labels.
      for (int i = 0; i < labels.size(); i++)
      {
         labels.get(i).setSize(unifiedLabelSize);
      }

      // Map setting is a text field.
      mapField.setSize(150, mapField.getPreferredSize().height);
      mapField.setPreferredSize(mapField.getSize());

      // Resize the panel.
      mapPanel.setSize(mapPanel.getPreferredSize());

      // Unify the widths of the map panel and the combo box.
      Dimension unifiedComboBoxSize = new Dimension();
      // The map panel and the ping box share the larger width, and each keeps its own preferred
      // height.
      List<CellLayout> comboBoxes = Arrays.asList(mapPanel, pingBox);
      for (int i = 0; i < comboBoxes.size(); i++)
      {
         CellLayout comboBox = comboBoxes.get(i);

         if (comboBox.getWidth() > unifiedComboBoxSize.width)
         {
            unifiedComboBoxSize.width = comboBox.getWidth();
         }

         if (comboBox.getHeight() > unifiedComboBoxSize.height)
         {
            unifiedComboBoxSize.height = comboBox.getHeight();
         }
      }

      // Assign the common width to all of them.
      for (int i = 0; i < comboBoxes.size(); i++)
      {
         comboBoxes.get(i).setSize(unifiedComboBoxSize.width,
                                   comboBoxes.get(i).getPreferredSize().height);
      }

      // First row for the map filter.
      int nextX = 0;
      int nextY = 0;
      mapLabel.setPosition(nextX, nextY);
      nextX += mapLabel.getWidth() + ServiceLocator.getSpacing();
      // The field is placed before the label is centred, because the offset uses its height. For
      // example, a 24-high field and a 16-high label move the label down 4.
      mapPanel.setPosition(nextX, nextY);
      // Center label to the fields.
      mapLabel.setPosition(mapLabel.getPosition().x, mapLabel.getPosition().y
            + (mapPanel.getHeight() - mapLabel.getHeight()) / 2);

      // Move down below the map filter row.
      nextY += mapPanel.getHeight() + ServiceLocator.getSpacing();

      // Second row for the type filter.
      nextX = 0;
      typeLabel.setPosition(nextX, nextY);
      nextX += typeLabel.getWidth() + ServiceLocator.getSpacing();
      typeBox.setPosition(nextX, nextY);
      // Center label to the fields.
      typeLabel.setPosition(typeLabel.getPosition().x, typeLabel.getPosition().y
            + (typeBox.getHeight() - typeLabel.getHeight()) / 2);

      // Move down below the type filter row.
      nextY += typeBox.getHeight() + ServiceLocator.getSpacing();

      // Third row for the ping filter.
      nextX = 0;
      pingLabel.setPosition(nextX, nextY);
      nextX += pingLabel.getWidth() + ServiceLocator.getSpacing();
      pingBox.setPosition(nextX, nextY);
      // Center label to the fields.
      pingLabel.setPosition(pingLabel.getPosition().x, pingLabel.getPosition().y
            + (pingBox.getHeight() - pingLabel.getHeight()) / 2);

      // Sized after every child is placed, so the preferred size covers all three rows.
      filterPanel.setSize(filterPanel.getPreferredSize());
   }

   /**
    * Updates the UI elements to match the specified filter settings.
    * @param settings the {@link ServerFilter} settings to apply
    */
   public void setSettings(ServerFilter settings)
   {
      this.settings = settings;

      mapField.setText(settings.getMapName());
      // The stored ping maps to the nearest label at or above it. For example, 120 gives "<= 150",
      // 0 or less gives "All", and anything above 600 gives "<= 600".
      pingBox.setSelectedItem(getLimitLabel(settings.getMaxPing()));

      serverNotFullBox.setToggled(settings.isNotFull());
      hasUsersBox.setToggled(settings.hasPlayers());
      notSecretBox.setToggled(settings.isNoSecretCode());
      officialMapsBox.setToggled(settings.isOfficialOnly());
      typeBox.setSelectedItem(settings.getVisibility());
   }

   /**
    * Finds the label for the specified limit.
    * @return the label of the first limit not below the given value, or the last label
    */
   private String getLimitLabel(int limit)
   {
      // Default to the last label.
      String label = PLAYER_LABELS[PLAYER_LABELS.length - 1];

      for (int i = 0; i < PLAYER_LIMITS.length; i++)
      {
         // The first limit at or above the value wins. For example, 50 matches "<= 50" exactly,
         // and 51 gives "<= 100".
         if (limit <= PLAYER_LIMITS[i])
         {
            label = PLAYER_LABELS[i];
            break;
         }
      }

      return label;
   }

   /**
    * Finds the limit for the specified filter label.
    * @param label the combobox label
    * @return the limit for the specified label, or the largest limit if the label is unknown
    */
   int getLimitForLabel(String label)
   {
      // Start value - max limit.
      int limit = PLAYER_LIMITS[PLAYER_LIMITS.length - 1];

      for (int i = 0; i < PLAYER_LABELS.length; i++)
      {
         // For example, "<= 200" gives 200 and "All" gives 0. Any label not in the list keeps 600.
         if (Comparisons.equalNullSafe(label, PLAYER_LABELS[i]))
         {
            limit = PLAYER_LIMITS[i];
            break;
         }
      }

      return limit;
   }
}
