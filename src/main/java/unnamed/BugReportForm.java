/*
 * Builds and lays out a bug report window with a problem-type list, title and description fields,
 * a screenshot button with a progress label, and Submit and Cancel buttons. The constructor is
 * private, so the form is only reached through getInstance, which keeps one form behind a weak
 * reference and builds a new one once the old one has been collected. The constructor must run
 * buildUi before setHints, registerActions and resizeWindow, because those use the widgets and the
 * label and field lists that buildUi fills. Listeners are given this form, and updateSubmitState
 * enables Submit only while both text fields hold text. The remaining public methods pass sizing,
 * visibility, title and modality calls on to the window.
 */
package unnamed;

import java.awt.Dimension;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Dialog for submitting bug reports from the client.
 */
public class BugReportForm {
    static final Logger log = Logger.getLogger(BugReportForm.class);

    /**
     * Created by buildUi during construction; all sizing, visibility and title calls go to it.
     */
    UiWindow frame;
    /**
     * Taken from the owner's game when the form is constructed.
     */
    VaporConnection session;

    // top-level panel, layout container of the Window
    private ElementFactory panel;

    // combo box
    private TextPanel reportTypeLabel;
    /**
     * Offers every ProblemCategory value in declaration order; reset selects the first one.
     */
    ListPanel reportTypeBox;

    // title
    private TextPanel titleLabel;
    private ElementFactory titleWrapper;
    TextField titleField;

    // description
    private TextPanel descriptionLabel;
    private ElementFactory descriptionWrapper;
    TextField descriptionField;

    // screenshot
    private TextInputField screenshotButton;
    /**
     * Laid out one padding to the right of the screenshot button; reset clears it to empty text.
     */
    TextPanel progressLabel;

    // buttons
    TextInputField submitButton;
    private TextInputField cancelButton;

    // lists used for resizing the buttons to match
    private List labeledComponents = new ArrayList();
    /**
     * Holds the type list and the two field wrappers, not the text fields themselves;
     * layoutComponents stretches these to one width. labeledComponents holds the three labels, and
     * the widest of them sets the width of the label column.
     */
    private List fieldComponents = new ArrayList();

    /**
     * Cleared to null by reset.
     */
    protected PacketBuffer selectedItem;
    /**
     * Owner passed to the first getInstance call; its game supplies the session.
     */
    ServerList context;

    // singleton instance of the frame
    private static WeakReference instanceRef = new WeakReference(
            null);

    /**
     * The order is fixed: widgets first, then the tooltips and listeners that use them, then a
     * first layout at 512 by 128.
     */
    private BugReportForm(ServerList owner) {
        this.context = owner;
        this.session = owner.getGame().getSession();
        buildUi();
        setHints();
        registerActions();
        resizeWindow(512, 128);
    }

    /**
     * Get the singleton instance of this class.
     */
    public static BugReportForm getInstance(ServerList owner) {
        synchronized (instanceRef) {
            // A form is built only when none exists or the previous one has been collected. While
            // a form is alive, the owner argument of later calls is ignored and the form keeps its
            // first owner.
            if (instanceRef == null || instanceRef.get() == null) {
                instanceRef = new WeakReference(
                        new BugReportForm(owner));
            }
        }
        return (BugReportForm) instanceRef.get();
    }

    /**
     * Wires the three buttons and both text fields to listener objects, each of which is given
     * this form.
     */
    private void registerActions() {
        cancelButton.setListener(new BugReportCancelListener(this));
        submitButton.setListener(new BugReportSubmitListener(this));
        screenshotButton.setListener(new ScreenshotButtonListener(this));
        descriptionField.setListener(new BugReportKeyTypedListener(this));
        titleField.setListener(new KeyTypedHandler(this));
    }

    /**
     * Submit is enabled only when the title and the description each have at least one character.
     * For example, the title "crash" with an empty description leaves it disabled.
     */
    protected void updateSubmitState() {
        StringBuilder string = new StringBuilder();

        boolean validTitle = false;
        boolean validDescription = false;
        if (titleField.getText().length() >= 1) {
            validTitle = true;
        } else {
            string.append(titleLabel.getText() + " cannot be left blank.");
        }

        if (descriptionField.getText().length() >= 1) {
            validDescription = true;
            string.append(descriptionLabel.getText() + " cannot be left blank.");
        }

        submitButton.setEnabled(validTitle && validDescription);
    }

    /**
     * Returns the form to its starting state: first problem category, empty fields, no selected
     * item and no progress text. The enabled state of Submit is not changed here.
     */
    protected void reset() {
        reportTypeBox.setSelectedItem(ProblemCategory.values()[0]);
        titleField.setText("");
        descriptionField.setText("");
        selectedItem = null;
        progressLabel.setText("");
    }

    /**
     * Tooltips appear on mouse-over. The text fields attach theirs to the wrappers around them,
     * while the list and the screenshot button attach theirs to themselves.
     */
    private void setHints() {
        reportTypeBox.showTooltip("What kind of problem are you having?",
                reportTypeBox, UiEventType.MOUSE_OVER);
        titleField.showTooltip("Title of your bug report.", titleWrapper,
                UiEventType.MOUSE_OVER);
        descriptionField.showTooltip(
                "A detailed description of the problem you are having.",
                descriptionWrapper, UiEventType.MOUSE_OVER);
        screenshotButton
                .showTooltip("Take a screenshot and send it as part of the bug report.",
                        screenshotButton, UiEventType.MOUSE_OVER);
    }

    /**
     * Creates the window, its main panel and every widget, and records the labels and field
     * widgets in the two lists that layoutComponents uses. Every position is left at zero here,
     * because layoutComponents places everything.
     */
    private void buildUi() {
        frame = new UiWindow(null, "Bug Reporter");

        // create main panel
        panel = frame.createChild(0, 0);
        panel.addChild(ServiceLocator.getRowSpacing(), new LayoutLevels(0, 0, 0));
        panel.addChild(ServiceLocator.getColumnSpacing(), new LayoutLevels(1, 1, 3));

        // combo box

        reportTypeLabel = panel.createTextPanel("Report Type:",
                ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor(), 0, 0);
        reportTypeLabel.setWrapping(false);
        labeledComponents.add(reportTypeLabel);
        reportTypeBox = new ListPanel(ProblemCategory.values());
        panel.addChild(reportTypeBox);
        fieldComponents.add(reportTypeBox);

        // title
        titleLabel= panel.createTextPanel("Title:",
                ServiceLocator.getLabelFont(),ServiceLocator.getLabelColor(), 0, 0);
        titleLabel.setWrapping(false);
        labeledComponents.add(titleLabel);


        titleField = new TextField("", ServiceLocator.getLabelFont());
        // The field sits inside a styled wrapper. The wrapper is the widget that gets resized and
        // positioned, and layout later copies its size to the field.
        titleWrapper = new CompositeVisibleNode(
                titleField);
        titleWrapper.setStyle(ServiceLocator.getFieldColor(), ServiceLocator.getFieldBorder());
        panel.addChild(titleWrapper);
        fieldComponents.add(titleWrapper);

        // description
        descriptionLabel = panel.createTextPanel("Description:",
                ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor(), 0, 0);
        descriptionLabel.setWrapping(false);
        labeledComponents.add(descriptionLabel);
        descriptionField = new TextField("", ServiceLocator.getLabelFont());
        descriptionWrapper = new CompositeVisibleNode(
                descriptionField);
        panel.addChild(descriptionWrapper);
        descriptionWrapper.setStyle(ServiceLocator.getFieldColor(),
                ServiceLocator.getFieldBorder());
        fieldComponents.add(descriptionWrapper);

        // screen shot
        screenshotButton = panel
                .createElement("Take screenshot", 0, 0);
        progressLabel = panel.createTextPanel("",
                ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor(), 0, 0);
        progressLabel.setWrapping(false);

        // submit and cancel buttons
        submitButton = panel.createElement("Submit", 0, 0);
        submitButton.setMnemonic('S');
        submitButton.setKeyInputEnabled(true);
        // Starts disabled until updateSubmitState finds both fields filled.
        submitButton.setEnabled(false);
        cancelButton = panel.createElement("Cancel", 0,
                0);
        cancelButton.setMnemonic('A');
        cancelButton.setEscapeEnabled(true);
    }

    // Component
    public Dimension getMinimumSize() {
        // Minimum size is reported as the window's preferred size, and preferred size (below) as
        // its current size.
        return frame.getPreferredSize();
    }

    public Dimension getPreferredSize() {
        return frame.getSize();
    }

    public void setVisible(boolean visible) {
        frame.setVisible(visible);
    }

    public void setLocation(int x, int y) {
        frame.setPosition(x, y);
    }

    public String getTitle() {
        return frame.getTitle();
    }

    public void setTitle(String title) {
        frame.setTitle(title);
    }

    public void setModal(boolean modal) {
        frame.setModal(modal);
    }

    public final void setSize(Dimension size) {
        // Routes every resize through resizeWindow so that each one triggers a new layout.
        resizeWindow(size.width, size.height);
    }

    public void resizeWindow(int width, int height) {
        // The panel is matched to the window's client area before layout, because layoutComponents
        // reads the panel's size.
        frame.setSize(width, height);
        panel.setSize(frame.getClientSize());
        layoutComponents();
    }

    /**
     * Works in three passes. First each label takes its preferred size and the widest one sets
     * labelWidth. Next the type list and field wrappers are stretched to the remaining width.
     * Finally the rows are placed, with y growing by each row's height plus padding: the Submit
     * and Cancel row, then screenshot, description, title and the type list. Labels end at
     * labelWidth and fields start one padding after it.
     */
    private void layoutComponents() {
        Dimension size = panel.getSize();

        // compute labelWidth
        int labelWidth = 0;
        for (int i = 0; i < labeledComponents.size(); i++) {
            TextPanel label = (TextPanel) labeledComponents.get(i);

            // come up with the preferred size of the label
            label.setSize(0, 0);
            Dimension prefSize = label.getPreferredSize();

            // set size
            label.setSize(prefSize);

            // keep the max width
            if (prefSize.width > labelWidth) {
                labelWidth = prefSize.width;
            }
        }
        // For example, a panel 512 wide, a widest label of 90 and a padding of 5 leave 417 for
        // each field widget. Each field keeps its own preferred height.
        int componentWidth = (size.width - labelWidth - ServiceLocator.getPadding());

        // field widths
        for (int i = 0; i < fieldComponents.size(); i++) {
            Widget field = (Widget) fieldComponents.get(i);
            field.setSize(componentWidth, field.getPreferredSize().height);
        }

        // buttons

        int x = 0;
        int y = 0;

        // cancel button
        y = 0;
        // Cancel sits flush with the right edge, with Submit one padding to its left, both in the
        // first row.
        x = size.width - cancelButton.getWidth();
        cancelButton.setPosition(x, y);

        // submit button
        x = x - (ServiceLocator.getPadding() + submitButton.getWidth());
        submitButton.setPosition(x, y);

        // screenBmp
        x = labelWidth + ServiceLocator.getPadding();
        y = y + submitButton.getHeight() + ServiceLocator.getPadding();
        screenshotButton.setPosition(x, y);

        // progress
        x = x + screenshotButton.getWidth() + ServiceLocator.getPadding();
        progressLabel.setPosition(x, y);

        // description
        x = labelWidth - descriptionLabel.getWidth();
        y = y + screenshotButton.getHeight() + ServiceLocator.getPadding();
        descriptionLabel.setPosition(x, y);
        x = descriptionLabel.getPosition().x + descriptionLabel.getWidth()
                + ServiceLocator.getPadding();
        descriptionWrapper.setPosition(x, y);
        // The text field takes the wrapper's stretched size, so the next row advances by the
        // field's height.
        descriptionField.setSize(descriptionWrapper.getSize());

        // title
        x = labelWidth - titleLabel.getWidth();
        y = y + descriptionField.getHeight() + ServiceLocator.getPadding();
        titleLabel.setPosition(x, y);
        x = titleLabel.getPosition().x + titleLabel.getWidth() + ServiceLocator.getPadding();
        titleWrapper.setPosition(x, y);
        titleField.setSize(titleWrapper.getSize());

        // fill out bug report type combo box
        x = labelWidth + ServiceLocator.getPadding();
        y = y + titleField.getHeight() + ServiceLocator.getPadding();
        reportTypeBox.setPosition(x, y);

        // fill out report type label
        x = labelWidth - reportTypeLabel.getWidth();
        // Centres the label vertically on the list. For example, a 24-high list at y 100 and a
        // 16-high label give y 104.
        y = (reportTypeBox.getHeight() - reportTypeLabel.getHeight()) / 2
                + reportTypeBox.getPosition().y;
        reportTypeLabel.setPosition(x, y);

    }

    /**
     * Returns whether the window accepted focus, then moves focus to the title field; the field's
     * own focus result is not returned.
     */
    public boolean hasChanges() {
        boolean rv = frame.requestFocus();
        titleField.requestFocus();
        return rv;
    }

}
