/*
 * Modal dialog that shows where a map will be exported and its JPEG compression settings, then
 * exports the map on a background thread. The constructor builds the options panel and the button
 * bar. The Export button, or Enter pressed on it, calls onExport, which runs runExport. runExport
 * builds CompressionOptions from the owner's export config and starts a daemon thread running a
 * MapExportTask. It then shows a modal progress dialog whose Cancel button or window close stops
 * that thread. exportFile is derived from the map's resource root folder while the options panel
 * is built.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

public class ExportMapDialog extends BaseDialog
{
	static final Logger LOG = Logger.getLogger(ExportMapDialog.class);
	
	MapEditor map;
	
	private JPanel contentPanel;
	File exportFile;
	private JTextField fileField;
	JCheckBox compressCheck;
	SliderField jpegSlider;
	SliderField alphaSlider;
	
	private JButton exportButton;
	private JButton cancelButton;


	public ExportMapDialog (MapEditor ed)
	{
		super(JOptionPane.getRootFrame(), "Export Map", true);
		map = ed;
		
		// layoutDialog creates exportButton, so it must run before requestFocus; focusing that
		// button lets its Enter key listener fire.
		layoutDialog();
		pack();
		setLocationRelativeTo(JOptionPane.getRootFrame());
		exportButton.requestFocus();
	}
	

	private void layoutDialog ()
	{
		setLayout(new BorderLayout());
		add(new JScrollPane(buildOptionsPanel()), BorderLayout.CENTER);
		add(buildButtonBar(), BorderLayout.SOUTH);
	}

	
	/**
	 * Lowercases the last path element, turns whitespace runs into underscores, drops non-word
	 * characters, then collapses repeated underscores; e.g. "Big - Map!" gives "big_-_map!", then
	 * "big__map", then "big_map".
	 */
	private String sanitizeName (File name)
	{
		String simple = name.getName();
		return simple.toLowerCase().replaceAll("\\s+", "_").
			replaceAll("\\W+", "").replaceAll("_+", "_");
	}

	
	private JPanel buildOptionsPanel ()
	{
		String simpleName = sanitizeName(map.getResources().getRootDir());
		// The target is the sanitized root folder name plus ".altx" inside Game.mapsDir; the field
		// below only displays it.
		exportFile = new File(Game.mapsDir, simpleName + "." + "altx");
		fileField = new JTextField(FileUtils.getCanonicalPathSafe(exportFile));
		fileField.setEditable(false);
		
		compressCheck = new JCheckBox("");
		compressCheck.addActionListener(new ExportToggleListener(this));
		compressCheck.setSelected(map.getOwner().getExportMapConfig().isJpegCompressed());
		
		// from 0% to 100% in 1% steps
		
		float[] jpg_steps = new float[101];
		
		for (int i = 0; i < jpg_steps.length; i++)
		{
			jpg_steps[i] = i / 100.0f;
		}
		
		// The 101 steps are passed twice, and the fourth argument is the last index, 100.
		jpegSlider = new JpegQualitySlider(this, "JPEG Quality", jpg_steps,
			jpg_steps.length - 1, jpg_steps);

		// Both sliders start enabled only when the saved config has compression turned on.
		jpegSlider.setEnabled(map.getOwner().getExportMapConfig().isJpegCompressed());
		jpegSlider.setValue(map.getOwner().getExportMapConfig().getJpegQuality());

		// levels 0 to 9 in steps of 1

		float[] alpha_steps = new float[10];

		for (int i = 0; i < alpha_steps.length; i++)
		{
			alpha_steps[i] = i;
		}

		alphaSlider = new ClampedSlider(this, "Alpha Quality", alpha_steps,
			alpha_steps.length - 1, alpha_steps);
		
		alphaSlider.setEnabled(map.getOwner().getExportMapConfig().isJpegCompressed());
		alphaSlider.setValue(map.getOwner().getExportMapConfig().getAlphaQuality());
		
		CellConstraints cc = new CellConstraints();
		// Three columns (label, gap, growing field) and seven rows whose even rows are 2dlu gaps,
		// so content goes in rows 1, 3, 5 and 7 and row advances by 2.
		FormLayout layout = new FormLayout(
			   "right:pref, 4dlu, fill:p:grow",
			"pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
		
		PanelBuilder pb = new PanelBuilder(layout);
		pb.setDefaultDialogBorder();
		
		int row = 1;
		
		pb.addLabel("Exported File", cc.xy(1, row));
		pb.add(fileField, cc.xy(3, row));
		row += 2;

		pb.addLabel("JPEG Compress Images", cc.xy(1, row));
		pb.add(compressCheck, cc.xy(3, row));
		row += 2;
		
		// The sliders sit in column 3 with nothing in column 1.
		pb.add(jpegSlider, cc.xy(3, row));
		row += 2;

		pb.add(alphaSlider, cc.xy(3, row));
		
		contentPanel = pb.getPanel();
		return contentPanel;
	}
	
	
	final void onExport ()
	{
		// runExport returns only after its modal progress dialog is hidden, so this dialog is
		// hidden only after that.
		if (canExport())
		{
			runExport();
			this.setVisible(false);
		}
	}
	
	
	private JPanel buildButtonBar ()
	{
		// construct actions
		
		exportButton = new JButton(ActionFactory.createAction("Export",
			0, 0, new CallbackRunnable(this)));
		
		// The Enter listener is on the export button, which gets focus in the constructor.
		ExportEnterKeyListener enterListener = new ExportEnterKeyListener(this);
		exportButton.addKeyListener(enterListener);
		cancelButton = new JButton(ActionFactory.createAction("Cancel",
			0, 0, new ExportMapCancelAction(this)));
		
		// build button bar
		
		ButtonBarBuilder bb = new ButtonBarBuilder();
		bb.setBorder(Borders.DLU4_BORDER);
		bb.addGlue();
		bb.addGriddedButtons(new JButton[] { exportButton, cancelButton });
		return bb.getPanel();
	}
	
	
	/**
	 * Always true, so onExport never skips runExport.
	 */
	private boolean canExport ()
	{
		return true;
	}
	
	
	private void runExport ()
	{
		CompressionOptions options = new CompressionOptions();
		
		// Settings come from the owner's export config, not from the slider widgets here.
		if (map.getOwner().getExportMapConfig().isJpegCompressed())
		{
			options.setFormat(CompressionType.APEG_1);
			options.setQuality(map.getOwner().getExportMapConfig().getJpegQuality());
			int l = map.getOwner().getExportMapConfig().getAlphaQuality();
			// Alpha level 9 becomes 40 and levels 0 to 8 pass through unchanged; e.g. 9 gives 40,
			// 5 gives 5.
			options.setLevel(l == 9 ? 40 : l);
		}
		else
		{
			options.setFormat(CompressionType.LZMA_RGBA);
		}
		
		final JDialog dialog = new JDialog(JOptionPane.getRootFrame(), true);
		// A daemon thread does not keep the JVM alive at exit.
		final Thread t = ThreadFactory.newDaemonThread(new MapExportTask(this, dialog, options));
		
		JLabel writeLabel = new JLabel("File: " + FileUtils.getCanonicalPathSafe(exportFile));
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		bar.setString("  Compressing Resources -- this may take several minutes  ");
		bar.setStringPainted(true);
		
		JButton cancelButton = new JButton(ActionFactory.createAction("Cancel", 65, 0,
			new ThreadStopper(this, t)));
		
		// build button bar
		
		ButtonBarBuilder bb = new ButtonBarBuilder();
		bb.setBorder(Borders.DLU4_BORDER);
		bb.addGlue();
		bb.addGriddedButtons(new JButton[]{cancelButton});
		JPanel buttons = bb.getPanel();

		// make it all look pretty
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(Borders.DLU4_BORDER);
		
		writeLabel.setBorder(Borders.DLU4_BORDER);
		panel.add(writeLabel, BorderLayout.NORTH);
		
		bar.setBorder(new BevelBorder(BevelBorder.RAISED));
		panel.add(bar, BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		
		// Closing the progress window stops the export thread, as Cancel does.
		dialog.addWindowListener(new StopOnCloseListener(this, t));
		
		dialog.setTitle("Exporting Map");
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setLocationRelativeTo(JOptionPane.getRootFrame());
		
		// The thread must start first, because setVisible(true) on a modal dialog blocks this call
		// until the dialog is hidden.
		t.start();
		
		dialog.setVisible(true);
	}
	

}
