package unnamed;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A List Box which displays a text description for the selected item and allows
 * a sub panel with selectable list items to drop down when the panel is
 * clicked.
 */
public class ListPanel extends ElementFactory {

	/**
	 * Order of items matches the order of rows and of the indices given to row listeners.
	 */
	List items = new ObjectList();

	private Object selectedItem;

	TextInputField header;

	UiWindow container;

	private ScrollPane scrollPane;

	private ElementFactory contentPanel;

	private TextInputField stickyPane;

	private TextInputField selectedRow;

	private List rows = new ObjectList();

	private ActionEventListener listener;

	private List columnLabels;

	private List columnIcons;

	boolean flat = true;

	/** False to skip refitting the drop-down while it is showing. */
	private boolean autoResize = true;

	private static final Comparator rowComparator = new PositionComparator();

	/** True if the elements are stacked like they were pushed upside down. */
	private boolean reversed = false;


	/**
	 * Creates a list panel with the given items; the first one is selected.
	 */
	public ListPanel(Object[] initialItems) {
		// An empty array is allowed; the selection then becomes an empty string.
		items.addAll(Arrays.asList(initialItems));
		initComponents();
		initSelection();
		attachHandlers();
		attachListeners();
		setVisible(true);

		computePreferredSize();
		setSize(getPreferredSize());
	}


	/**
	 * Listeners hold row indices, so they must be reattached after every rebuild of rows.
	 */
	private void attachListeners() {
		stickyPane.setListener(new CloseDropDownListener(this));

		int i = 0;
		while (i < rows.size()) {
			// A separate copy of the index for each listener.
			int index = i;
			TextInputField row = (TextInputField) rows.get(i);
			row.setListener(new ListItemListener(this, index, row));
			i++;
		}
	}


	/**
	 * Sets whether the list panel is enabled.
	 *
	 * @see Widget#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		header.setEnabled(enabled);
		selectedRow.setEnabled(enabled);
		// Changing enabled state always closes the drop-down.
		container.setVisible(false);
	}


	/**
	 * Selects the given item, hides the drop-down and fires a button clicked
	 * event to the listener.
	 */
	protected void selectItem(Object item) {
		container.setVisible(false);
		selectedItem = item;
		selectedRow.setText(itemLabel(selectedItem));
		if (listener != null) {
			listener.handle(new ActionInfo(UiEventType.BUTTON_CLICKED, true));
		}
	}


	/**
	 * Sets up the listeners for the header, the selected row and the container.
	 */
	private void attachHandlers() {
		header.setListener(new ToggleExpandListener(this));
		selectedRow.setListener(new ActionButtonListener(this));
		container.setListener(new FocusLostListener(this));
	}


	private void initComponents() {
		header = new TextInputField("  ", ServiceLocator.getHeaderLayers(), ServiceLocator.getHeaderSpecs());
		addChild(header);

		container = new ShowNotifyingPanel(this, getWindow());
		container.setAutoLayout(false);
		container.setFallbackNavigation(false);

		contentPanel = new ViewportPanel(this);
		scrollPane = new ScrollPane(contentPanel, ScrollPolicy.NEVER, ScrollPolicy.AS_NEEDED);

		// disable horizontal scrolling
		scrollPane.setHorizontalScrollEnabled(false);

		scrollPane.setVerticalScrollEnabled(false);

		container.addChild(scrollPane);

		selectedRow = new TextInputField(null, ServiceLocator.getSelectedFont(), ServiceLocator.getSelectedHighlightFont());
		addChild(selectedRow);
	}


	private void initSelection() {
		if (items.size() > 0) {
			selectedItem = items.get(0);
		} else {
			// Placeholder selection so itemLabel never gets null on an empty list.
			selectedItem = new String();
		}

		selectedRow.setText(itemLabel(selectedItem));
		selectedRow.setSize(selectedRow.getPreferredSize());

		// The header sits right of the selected row.
		header.setPosition(selectedRow.getWidth(), 0);

		rebuildRows();
	}


	private void rebuildRows() {
		contentPanel.removeAll();
		rows.clear();
		int i = 0;
		while (i < items.size()) {
			Object item = items.get(i);
			TextInputField row;
			if (columnLabels != null) {
				row = new TextInputField(itemLabel(item), columnLabels, columnIcons);
			} else {
				row = new TextInputField(itemLabel(item), ServiceLocator.getRowFont(), ServiceLocator.getRowHighlightFont());
			}
			rows.add(row);
			contentPanel.addChild(row);
			row.setSize(contentPanel.getWidth(), row.getHeight());
			// Rows are stacked bottom up: with 3 rows of height 20, item 0 is at y 40 and item 2
			// at y 0.
			row.setPosition(0, 0 + ((items.size() - 1) * row.getSize().height) - (i * row.getSize().height));
			i++;
		}

		// The sticky pane is created once and kept across rebuilds.
		if (stickyPane == null) {
			stickyPane = new TextInputField("", null, null);
			container.addChild(stickyPane);
		}

		// The fresh layout is the non-reversed one, so the flag is reset to match.
		reversed = false;
	}


	@Override
	public void setSize(int width, int height) {
		// Unchanged sizes return early to avoid refitting the drop-down.
		if (size.width == width && size.height == height) {
			return;
		}
		super.setSize(width, height);

		// The selected row is only a child while expanded; otherwise the header takes the whole
		// width.
		if (getChildren().contains(selectedRow)) {
			selectedRow.setSize(width - header.getWidth(), height);
			header.setSize(header.getPreferredSize().width, height);
		} else {
			header.setSize(width, height);
		}

		updateSizes(width, height);

		int selectedWidth = 0;
		if (selectedRow.isVisible()) {
			selectedWidth = selectedRow.getWidth();
		}
		header.setPosition(selectedWidth, 0);

		// resize our dropdown menu to fit on the screen
		fitToContent();
	}


	/**
	 * Sizes rows, content, scroll pane and sticky pane; the container height is the rows plus the
	 * sticky pane.
	 */
	private void updateSizes(int width, int height) {
		Dimension mr = new Dimension();

		// stretch every row to the given width
		if (selectedRow.isVisible()) {
			// While expanded, every row spans the panel width and mr ends at the last row's size.
			for (TextInputField label : (List<TextInputField>) rows) {
				label.setSize(width, label.getPreferredSize().height);
				mr.setSize(label.getSize());
			}
		} else {
			// size the widget to fit the preferred width and height of any
			// internal widget
			for (TextInputField label : (List<TextInputField>) rows) {
				if (label.getPreferredSize().width > mr.width) {
					mr.width = label.getPreferredSize().width;
				}
				if (label.getPreferredSize().height > mr.height) {
					mr.height = label.getPreferredSize().height;
				}
			}

			// apply the size to all of our internal widgets
			for (TextInputField label : (List<TextInputField>) rows) {
				label.setSize(mr);
			}
		}

		int totalHeight = 0;
		for (Widget w : (List<Widget>) contentPanel.getChildren()) {
			totalHeight += w.getHeight();
		}

		// The sticky pane is at least as large as the panel itself.
		int stickyW = (width > mr.width) ? width : mr.width;
		int stickyH = (height > mr.height) ? height : mr.height;
		stickyPane.setSize(stickyW, stickyH);

		contentPanel.setSize(mr.width, totalHeight);
		contentPanel.setPreferredSize(contentPanel.getSize());
		scrollPane.setSize(mr.width, totalHeight);
		scrollPane.setFixedSize(mr.width, totalHeight);

		container.setSize(mr.width, totalHeight + stickyH);
	}


	@Override
	public void setPosition(int x, int y) {
		// Unchanged positions return early to avoid refitting the drop-down.
		if (x == position.x && y == position.y) {
			return;
		}
		super.setPosition(x, y);

		int selectedWidth = 0;
		if (selectedRow.isVisible()) {
			selectedWidth = selectedRow.getWidth();
		}
		header.setPosition(selectedWidth, 0);

		// resize our dropdown menu to fit on the screen
		fitToContent();
	}


	@Override
	void setParent(Widget newParent) {
		if (parent == newParent) {
			return;
		}
		super.setParent(newParent);
		// The drop-down is a separate window, so it follows the new parent's window.
		container.setParent(getWindow());
		fitToContent();
	}


	@Override
	protected void hideTooltipTree() {
		super.hideTooltipTree();
	}


	/**
	 * Passes the key to the header.
	 *
	 * @see Widget#handleKeyPress(int)
	 */
	@Override
	public boolean handleKeyPress(int key) {
		return header.handleKeyPress(key);
	}


	/**
	 * Sets a listener to notify when a selection is made.
	 */
	public void setListener(ActionEventListener listener) {
		this.listener = listener;
	}


	/**
	 * Sets the selected item. <b>NOTE:</b> If the item is not selectable by
	 * this list, then no action is taken.
	 *
	 * @param item
	 *			the item to select
	 */
	public void setSelectedItem(Object item) {
		// Items not in the list are ignored; no listener is notified here, unlike selectItem.
		if (items.indexOf(item) == -1) {
			return;
		}

		selectedItem = item;
		selectedRow.setText(itemLabel(item));
	}


	/**
	 * Returns the selected item.
	 */
	public Object getSelectedItem() {
		return selectedItem;
	}


	/**
	 * Returns the text label for the given item. The default implementation
	 * uses the item's .toString() method.
	 */
	public String itemLabel(Object item) {
		// Throws if the item is null.
		return item.toString();
	}


	/**
	 * Updates the possible selection items in this list.
	 */
	public void setItems(Object[] newItems) {
		// Rebuild, resize, reattach listeners, then refit: each step uses the rows the previous
		// one made.
		items.clear();
		items.addAll(Arrays.asList(newItems));
		rebuildRows();
		updateSizes(size.width, size.height);
		attachListeners();
		fitToContent();
		computePreferredSize();
	}


	/**
	 * Shows or hides the row with the selected item.
	 */
	public void setExpanded(boolean expanded) {
		if (selectedRow.isVisible() == expanded) {
			return;
		}

		selectedRow.setVisible(expanded);

		if (expanded) {
			addChild(selectedRow);
		} else {
			removeChild(selectedRow);
		}

		// update the layout based on the new header widget config
		setPosition(getPosition().x, getPosition().y);
		computePreferredSize();
	}


	/**
	 * Shows or hides the header button beside the selected row; a list opened only from code
	 * has no use for it.
	 */
	public void setShowBorder(boolean show) {
		if (header.isVisible() == show) {
			return;
		}

		header.setVisible(show);

		if (show) {
			addChild(header);
		} else {
			removeChild(header);
		}

		setPosition(getPosition().x, getPosition().y);
		computePreferredSize();
	}


	/**
	 * Replaces the columns of the header.
	 */
	public void setHeaderColumns(List columns, List icons) {
		header.removeAllChildren();
		header.setItems(columns, icons);
		setPosition(getPosition().x, getPosition().y);
		computePreferredSize();
	}


	/**
	 * Sets the columns used for the rows and rebuilds them.
	 */
	public void setRowColumns(List columns, List icons) {
		columnLabels = columns;
		columnIcons = icons;
		rebuildRows();
		attachListeners();
		fitToContent();
	}


	/**
	 * Sets the flat flag and rebuilds the rows.
	 */
	public void setFlat(boolean flat) {
		this.flat = flat;

		// rebuild the list items
		rebuildRows();
		attachListeners();
		fitToContent();
	}


	@Override
	protected void onChildChange(Widget child, ChangeType changeType) {
		switch (changeType) {
			case POSITION:
				if (container.isVisible()) {
					fitToContent();
				}
				break;

			case VISIBILITY:
				// A drop-down must not stay open once the panel stops showing.
				if (container.isVisible() && !isShowing()) {
					container.setVisible(false);
				}
				break;
		}

		super.onChildChange(child, changeType);
	}


	/**
	 * The container never accepts events.
	 */
	@Override
	public void setAcceptingEvents(boolean accepting) {
		super.setAcceptingEvents(accepting);
		container.setAcceptingEvents(false);
	}


	/**
	 * Hides the drop-down, or shows it refitted to the screen.
	 */
	public void setHidden(boolean hidden) {
		if (hidden) {
			container.setVisible(false);
		} else {
			fitToContent();
			container.setVisible(true);
		}
	}


	/**
	 * Sets whether the drop-down is refitted while it is showing.
	 */
	public void setAutoResize(boolean autoResize) {
		this.autoResize = autoResize;
	}


	/**
	 * Presses the header.
	 */
	public void resetHeader() {
		header.press();
	}


	/**
	 * Sets the z-order of the drop-down container.
	 */
	public void setIndent(int indent) {
		container.setZOrder(indent);
	}


	/**
	 * Sizes and places the drop-down container so that it stays on the screen.
	 */
	void fitToContent() {
		// With auto resize off an open drop-down keeps its size and place.
		if (!autoResize && container.isVisible()) {
			return;
		}

		updateSizes(size.width, size.height);

		IntPoint absPosition = getAbsolutePosition();

		// room on either side of the header
		int minH = absPosition.y + getHeight();
		int maxH = 768 - absPosition.y;

		// Too tall to open upward over the header, so it opens downward or is cut to the larger
		// room.
		if (container.getHeight() > minH) {
			if (container.getHeight() > maxH) {
				// fits on neither side: shrink it into the larger room
				if (maxH > minH) {
					setReversed(true);
					container.setPosition(absPosition.x, absPosition.y);
					container.setSize(container.getWidth(), maxH);
				} else {
					setReversed(false);
					container.setSize(container.getWidth(), minH);
					container.setPosition(absPosition.x, absPosition.y + getHeight() - container.getHeight());
				}
			} else {
				// no need to shrink the list
				setReversed(true);
				container.setPosition(absPosition.x, absPosition.y);
			}
			// The scroll area gets the container's client height minus the sticky pane.
			scrollPane.setSize(container.getClientSize().width, container.getClientSize().height - stickyPane.getHeight());

			layoutStickyPane();
		} else {
			// no need to shrink the list
			setReversed(false);
			// Opens upward so its bottom lines up with the header's bottom.
			container.setPosition(absPosition.x, absPosition.y + getHeight() - container.getHeight());
		}
	}


	/**
	 * Sets whether the rows are laid out in reverse order.
	 */
	void setReversed(boolean reverse) {
		// Swapping twice would restore the old order, so a request matching the current state does
		// nothing.
		if ((reverse && reversed) || (!reverse && !reversed)) {
			// already in the requested order
			return;
		}
		reversed = reverse;

		IntPoint tmp = new IntPoint();
		List widgets = new ObjectList();
		widgets.addAll(contentPanel.getChildren());
		Collections.sort(widgets, rowComparator);
		// Swaps positions of mirrored rows after sorting, flipping the stack; a middle row stays
		// put.
		for (int i = 0; i < (widgets.size() / 2); i++) {
			Widget a = (Widget) widgets.get(i);
			Widget b = (Widget) widgets.get(widgets.size() - 1 - i);
			tmp.set(a.getPosition());
			a.setPosition(b.getPosition().x, b.getPosition().y);
			b.setPosition(tmp.x, tmp.y);
		}

		int totalHeight = 0;
		for (Widget w : (List<Widget>) contentPanel.getChildren()) {
			totalHeight += w.getHeight();
		}
		contentPanel.setSize(contentPanel.getWidth(), totalHeight);
		contentPanel.setPreferredSize(contentPanel.getSize());

		layoutStickyPane();
	}


	private void layoutStickyPane() {
		// Reversed lists open downward: the sticky pane goes on top and the scroll starts at the
		// top; otherwise it sits below and scrolls to the end.
		if (reversed) {
			stickyPane.setPosition(0, 0);
			scrollPane.setPosition(0, stickyPane.getHeight());
			scrollPane.getVerticalScrollBar().setDividerLocation(0.0F);
		} else {
			scrollPane.setPosition(0, 0);
			stickyPane.setPosition(0, scrollPane.getHeight());
			scrollPane.getVerticalScrollBar().setDividerLocation(100.0F);
		}
	}


	/**
	 * Extends the default preferred size to fit the widest and the tallest
	 * row.
	 *
	 * @see Widget#computePreferredSize()
	 */
	@Override
	protected void computePreferredSize() {
		super.computePreferredSize();

		// The preferred size grows to the widest and tallest row, adding the header width when the
		// selected row is shown.
		for (Widget row : (List<Widget>) rows) {
			if (getChildren().contains(selectedRow)) {
				if ((row.getPreferredSize().width + header.getWidth()) > preferredSize.width) {
					preferredSize.width = row.getPreferredSize().width + header.getWidth();
				}
				if (row.getPreferredSize().height > preferredSize.height) {
					preferredSize.height = row.getPreferredSize().height;
				}
			} else {
				if (row.getPreferredSize().width > preferredSize.width) {
					preferredSize.width = row.getPreferredSize().width;
				}
				if (row.getPreferredSize().height > preferredSize.height) {
					preferredSize.height = row.getPreferredSize().height;
				}
			}
		}
	}
}
