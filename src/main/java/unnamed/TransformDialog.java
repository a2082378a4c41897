/*
 * Modal Swing dialog that edits a Transform through translate X/Y, rotate and scale spinners, two
 * flip checkboxes, and Apply/Cancel buttons. settings holds the Transform being edited.
 * setSettings pushes its values into every control, and control listeners such as
 * FlipCheckListener write changes back and call refreshIfVisible. Showing the dialog resets it to
 * a new default Transform. Focusable components sit in an ordered list that is chained into a
 * cyclic focus order, with the last entry pointing back to the first.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for editing a translate, rotate, scale and flip transform
 */
public class TransformDialog extends BaseDialog {

	private JButton arrowButton;
	LabeledSpinner translateXSpinner;
	LabeledSpinner translateYSpinner;
	private LabeledSpinner rotateSpinner;
	private LabeledSpinner scaleSpinner;
	private JCheckBox flipXBox;
	private JCheckBox flipYBox;
	Transform settings;

	/**
	 * Ordered list behind the focus chain; setVisible always requests focus for index 0, which is
	 * the arrow button.
	 */
	private List<JComponent> focusables = new ArrayList<JComponent>();

	/**
	 * Shared by the arrow button and both flip boxes, so Enter behaves the same in each.
	 */
	KeyListener keyListener = new EnterKeyAdapter(this);

	public TransformDialog(String title) {
		super(JOptionPane.getRootFrame(), title, true);

		this.addWindowListener(new TransformDialogCloseListener(this));

		JPanel mainPanel = new JPanel(new BorderLayout());

		JPanel filler = new JPanel();
		filler.setLayout(new BoxLayout(filler, BoxLayout.Y_AXIS));

		JPanel arrowPanel = new JPanel();
		arrowPanel.setBorder(new EmptyBorder(5,5,5,5));
		this.arrowButton = this.createArrowButton();

		arrowPanel.add(this.arrowButton);
		filler.add(arrowPanel);

		this.translateXSpinner = this.createTranslateSpinner(true);
		filler.add(this.translateXSpinner);

		this.translateYSpinner = this.createTranslateSpinner(false);
		filler.add(this.translateYSpinner);

		this.rotateSpinner = this.createRotateSpinner();
		filler.add(this.rotateSpinner);

		this.scaleSpinner = this.createScaleSpinner();
		filler.add(this.scaleSpinner);

		JPanel flipPanel = new JPanel();
		flipPanel.setLayout(new BoxLayout(flipPanel, BoxLayout.X_AXIS));
		this.flipXBox = createFlipBox(true);
		flipPanel.add(this.flipXBox);
		this.flipYBox = createFlipBox(false);
		flipPanel.add(this.flipYBox);
		filler.add(flipPanel);

		// Focus traversal order
		this.addFocusable(this.arrowButton);
		// The spinners' text fields join the chain rather than the spinners, so Tab lands in the
		// editable field. Each cast requires the spinner to use a DefaultEditor.
		this.addFocusable(((JSpinner.DefaultEditor) this.translateXSpinner.getSpinner().getEditor()).getTextField());
		this.addFocusable(((JSpinner.DefaultEditor) this.translateYSpinner.getSpinner().getEditor()).getTextField());
		this.addFocusable(((JSpinner.DefaultEditor) this.rotateSpinner.getSpinner().getEditor()).getTextField());
		this.addFocusable(((JSpinner.DefaultEditor) this.scaleSpinner.getSpinner().getEditor()).getTextField());

		this.addFocusable(this.flipXBox);
		this.addFocusable(this.flipYBox);

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(filler, BorderLayout.CENTER);

		// Add the panels
		this.add(mainPanel, BorderLayout.CENTER);
		// createButtonPanel adds Apply and Cancel to the focus chain, so they come after the flip
		// boxes.
		this.add(this.createButtonPanel(), BorderLayout.SOUTH);

		// Calculate the size of the window
		this.pack();

		this.setLocationRelativeTo(null);
	}

	public void addFocusable(JComponent jc) {
		this.insertFocusable(this.focusables.size(), jc);
	}

	/**
	 * Inserts at index, then relinks every entry starting from the last. With [a, b, c], c points
	 * to a, a to b and b to c, closing the loop.
	 */
	public void insertFocusable(int index, JComponent jc) {
		this.focusables.add(index, jc);

		JComponent pre = this.focusables.get(this.focusables.size() - 1);
		for (JComponent component : this.focusables) {
			pre.setNextFocusableComponent(component);
			pre = component;
		}
	}

	public void reset() {
		this.setSettings(new Transform());
	}

	/**
	 * Stores the reference given, fills each control from it and calls notifyChanged even while
	 * hidden. Edits then change this same object.
	 */
	public final void setSettings(Transform settings) {
		this.settings = settings;

		this.translateXSpinner.setValue(settings.position.x);
		this.translateYSpinner.setValue(settings.position.y);
		this.rotateSpinner.setValue(settings.rotate);
		this.scaleSpinner.setValue(settings.scale);
		this.flipXBox.setSelected(settings.flipX);
		this.flipYBox.setSelected(settings.flipY);

		this.notifyChanged();
	}

	@Override
	public void setVisible(boolean visible) {
		// Opening always starts from a default Transform and discards earlier edits.
		if (visible) {
			this.reset();
		}

		// Runs on both show and hide, before the window's visibility changes.
		this.focusables.get(0).requestFocus();

		super.setVisible(visible);
	}

	@Override
	public void close() {
		this.setVisible(false);
	}

	/**
	 * Called by control listeners; while the dialog is hidden, edits update settings without
	 * notifying.
	 */
	void refreshIfVisible() {
		if (this.isVisible()) {
			this.notifyChanged();
		}
	}

	/**
	 * Empty hook, called by setSettings and by edits made while visible; a subclass can override
	 * it to react to changes.
	 */
	public void notifyChanged() {

	}

	private JPanel createButtonPanel() {
		JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(new TransformApplyListener(this));
		this.addFocusable(applyButton);

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new HideWindowListener(this));
		this.addFocusable(cancelButton);

		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.setBorder(Borders.DLU4_BORDER);
		builder.addGlue();
		builder.addGriddedButtons(new JButton[] { applyButton, cancelButton });
		return builder.getPanel();
	}

	/**
	 * Rotate uses unbounded integer steps of 1. Scale uses unbounded doubles that start at 1.0 and
	 * step by 0.1.
	 */
	private LabeledSpinner createRotateSpinner() {
		return new SpinnerSlider(this, "Rotate", new SpinnerNumberModel(new Integer(0), null, null, new Integer(1)));
	}

	private LabeledSpinner createScaleSpinner() {
		return new SliderSpinner(this, "Scale", new SpinnerNumberModel(new Double(1.0), null, null, new Double(0.1)));
	}

	private JButton createArrowButton() {
		JButton arrowButton = new JButton("Use Arrow Keys to Move");
		arrowButton.addKeyListener(this.keyListener);
		arrowButton.addKeyListener(new SpinnerKeyHandler(this));
		arrowButton.addActionListener(new ArrowKeyHelpListener(this));
		return arrowButton;
	}

	/**
	 * Both translate spinners come from here; xAxis picks the label suffix and is also passed to
	 * AxisSlider.
	 */
	private LabeledSpinner createTranslateSpinner(boolean xAxis) {
		SpinnerNumberModel model = new SpinnerNumberModel(new Integer(0), null, null, new Integer(1));
		return new AxisSlider(this, "Translate " + (xAxis ? "X" : "Y"), model, xAxis);
	}

	/**
	 * Each box gets the shared Enter-key listener and a FlipCheckListener bound to its own axis.
	 */
	private JCheckBox createFlipBox(boolean horizontal) {
		JCheckBox box = new JCheckBox("Flip " + (horizontal ? "X" : "Y"));
		box.addKeyListener(this.keyListener);
		box.addChangeListener(new FlipCheckListener(this, box, horizontal));
		return box;
	}

	/**
	 * Returns a new Transform built from the edited settings rather than the field itself.
	 */
	public Transform getSettings() {
		return new Transform(this.settings);
	}
}
