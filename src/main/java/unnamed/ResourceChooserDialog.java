/*
 * Dialog that lets the user pick a texture by typing a glob filter over a sorted list of
 * candidates. selectResource gathers descriptors allowed by the wrap-mode flags and hands them to
 * showList, which wraps each as a sorted item, clears the filter and shows the dialog. filterList
 * rebuilds the visible list from the filter text, and onItemChosen stores the pick and hides the
 * dialog. selected is cleared before each showing, and selectResource reads it right after
 * showList, so null there means cancel.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Resource selection dialog. Reusable.
 */

public class ResourceChooserDialog extends BaseDialog {

	/** Everything available. */
	ProjectResources resources;
	/** Filter pattern input. */

	private KeyboardTextField filterField;
	/** List of matching images. */
	ColorList resultList;
	/** All offered items, sorted. */
	private Set sortedMatches;
	/**
	 * The last list item chosen.
	 */

	private Object selected;

	/**
	 * Create a new resource selector.
	 *
	 * @param r The resources of the project.
	 */

	public ResourceChooserDialog(final ProjectResources r) {
		super(JOptionPane.getRootFrame(), "Open Resource", true);
		this.resources = r;
		// buildPanel creates filterField and resultList, which showList, filterList and setVisible
		// use, so it must run before any of them.
		this.add(this.buildPanel(),"Center");
		this.pack();
	}

	/**
	 * Lets the user pick a texture and/or sprite.
	 * @param allowTile offer repeating textures
	 * @param allowSprite offer sprites
	 * @return the chosen image, or null on cancel or error
	 */

	public ImageRegion selectResource(final boolean allowTile, final boolean allowSprite) {
		ImageRegion region;
		try {
			String title;
			final List items = new ArrayList();

			for (final Iterator it = this.resources.getTextureManager().getDescriptors().iterator(); it.hasNext();) {
				final TextureDescriptor desc = (TextureDescriptor)it.next();
				// A REPEAT wrap marks a tile; any other wrap counts as a sprite, so with both
				// flags false the list stays empty.
				final boolean wrapSprite = desc.getWrap().equals(WrapMode.REPEAT);
				if (wrapSprite && allowTile || !wrapSprite && allowSprite) {
					items.add(desc);
				}
			}
			// Both flags false falls through to the "Sprite" title.
			if (allowTile && allowSprite) {
				title = "Image";
			} else if (allowTile) {
				title = "Texture";
			} else {
				title = "Sprite";
			}
			this.showList("Select " + title, items);
			// cancel
			if (this.selected == null) {
				return null;
			}
			// selected holds the descriptor taken from the chosen item, and its path is used to
			// load the image.
			region = this.resources.getTexture(((TextureDescriptor)this.selected).getPath());
		} catch (Exception e) {
			ErrorLog.logError("Failed to load image", e);
			region = null;
		}
		return region;
	}

	public void showList(final String title, final List list) {
		this.selected = null;
		// TreeSet orders items by their natural ordering, so items that compare equal appear once.
		this.sortedMatches = new TreeSet();
		for (final Iterator it = list.iterator(); it.hasNext();) {
			final Object obj = it.next();
			this.sortedMatches.add(new ResourceItem(this, obj));
		}
		// An empty filter becomes the pattern "**", so the following filterList shows every item.
		this.filterField.setText("");
		this.filterList();
		this.setTitle(title);
		this.setVisible(true);
	}

	@Override
	public void setVisible(final boolean visible) {
		this.filterField.requestFocus();
		super.setVisible(visible);
	}

	public void onItemChosen(final Object val) {
		// A null value is ignored, leaving the dialog open and selected unchanged.
		if (val != null) {
			this.selected = ((ResourceItem)val).resource;
			this.setVisible(false);
		}
	}

	final void filterList() {
		final List matches = new ArrayList();
		// The text is wrapped in stars because matches() must cover the whole name; typing "gr"
		// gives "*gr*", which matches "Grass" regardless of case.
		final Pattern pattern = Pattern.compile(GlobToRegex.toRegex("*" + this.filterField.getText() + "*"),Pattern.CASE_INSENSITIVE);
		for (final Iterator it = this.sortedMatches.iterator(); it.hasNext();) {
			final ResourceItem chosenFile = (ResourceItem)it.next();
			if (pattern.matcher(chosenFile.getName()).matches()) {
				matches.add(chosenFile);
			}
		}
		final ResourceItem[] items = (ResourceItem[])matches.toArray(new ResourceItem[matches.size()]);
		this.resultList.setListData(items);
		// The first match is preselected so it can be confirmed at once; no matches leave nothing
		// selected.
		if (items.length > 0) {
			this.resultList.setSelectedIndex(0);
			this.resultList.ensureIndexIsVisible(0);
		}
	}

	/**
	 * Compose editable, scrollable list and label.
	 * @return A panel with all components laid out in a scrollable list.
	 */

	public JPanel buildPanel() {
		final JPanel mainPanel = new JPanel(new BorderLayout());

		final JButton okButton = new JButton("Ok");
		okButton.addActionListener(new ChooseSelectedResourceAction(this));
		final JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ResourceChooserCancelAction(this));

		this.resultList = new ColorList(this);
		this.resultList.addListSelectionListener(new ListSelectionButtonToggle(this, okButton));

		this.filterField = new KeyboardTextField(this, 20, this.resultList);
		// The label, field, second label and list sit in rows 1, 3, 5 and 7, split by 4dlu gaps;
		// only the list row grows.
		final FormLayout layout = new FormLayout("p:grow", "p,4dlu,p,4dlu,p,4dlu,fill:20px:grow,4dlu,p,4dlu");
		final PanelBuilder builder = new PanelBuilder(layout);
		final CellConstraints cc = new CellConstraints();
		builder.setDefaultDialogBorder();
		builder.addLabel("Select a resource (? = any character, * = any string):", cc.xy(1,1));
		builder.add(this.filterField, cc.xy(1,3));
		builder.addLabel("&Matching resources:", cc.xy(1,5)).setLabelFor(this.resultList);
		builder.add(new JScrollPane(this.resultList), cc.xy(1, 7));
		mainPanel.add(builder.getPanel(), "Center");

		final ButtonBarBuilder bbb = new ButtonBarBuilder();
		bbb.setBorder(Borders.DLU4_BORDER);
		// The glue pushes the two buttons to the right, and gridding gives them equal widths.
		bbb.addGlue();
		bbb.addGriddedButtons(new JButton[] {okButton, cancelButton});
		mainPanel.add(bbb.getPanel(), "South");
		return mainPanel;
	}

}
