/*
 * Modal dialog that previews simplifying the edited polygon at a tolerance picked by a slider and
 * writes the result back on Apply. setTolerance recomputes the simplified points, checks them for
 * self-intersection, splits them into convex parts and shows a summary; showing the dialog reruns
 * it on the polygon as it stands, and the apply step reuses the last computed points.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;

public class OptimizePolygonDialog extends BaseDialog
{
   private JPanel sliderPanel;
   private JSlider slider;
   private JTextArea summary;
   private TexturedPolyTool editor;
   /**
    * Starts at the slider's initial value, 0.5, before the first change.
    */
   private float tolerance;
   private Vec2[] optimizedPoints;
   private List components;
   private boolean valid;

   public OptimizePolygonDialog(TexturedPolyTool editor)
   {
      super(JOptionPane.getRootFrame(), "Optimize Polygon", true);
      this.editor = editor;
      setLocationRelativeTo(null);
      sliderPanel = new JPanel();
      slider = createSlider();
      JPanel buttons = createButtons();

      summary = new JTextArea(3, 10);

      sliderPanel.setLayout(new BorderLayout());
      sliderPanel.add(slider, BorderLayout.CENTER);
      addWindowListener(new HideOnCloseListener(this));
      add(summary, BorderLayout.NORTH);
      add(sliderPanel, BorderLayout.CENTER);
      add(buttons, BorderLayout.SOUTH);
      pack();
   }

   public void setTolerance(float tolerance)
   {
      this.tolerance = tolerance;
      Vec2[] originalPoints = editor.getPolyModel()
         .toArray();
      optimizedPoints = Polygons.toCounterClockwise(originalPoints);
      optimizedPoints = Polygons.simplify(tolerance, optimizedPoints);
      // A simple polygon can still be marked invalid if decomposition throws; a non-simple one
      // stays invalid even if decomposition succeeds.
      valid = Polygons.isSimple(optimizedPoints);
      try
      {
         components = ConvexDecomposer.decompose(optimizedPoints);
      } catch (Exception e)
      {
         // components keeps its previous value here, so it is only meaningful while valid is true.
         valid = false;
      }

      StringBuilder builder = new StringBuilder();
      builder.append("Tolerance: " + tolerance + "\n");
      builder.append("Points: " + originalPoints.length + " -> " + optimizedPoints.length + "\n");
      if (valid)
         builder.append("Components: " + components.size());
      else
         builder.append("Invalid Polygon!");
      summary.setText(builder.toString());
   }

   public Vec2[] getOptimizedPoints()
   {
      return optimizedPoints;
   }

   public List getConvexComponents()
   {
      return components;
   }

   public boolean isPolygonValid()
   {
      return valid;
   }

   @Override
   public void setVisible(boolean visible)
   {
      if (visible)
      {
         // Recompute on show so the preview matches the polygon's current points.
         setTolerance(tolerance);
      }
      slider.requestFocus();
      super.setVisible(visible);
   }

   private boolean applyOptimization()
   {
      if (valid)
      {
         editor.getPolyModel().setPoints(optimizedPoints);
         return true;
      } else
      {
         Dialogs.showError(this, "Invalid Optimized Polygon",
               "The selected optimization cannot be performed; resulting polygon is self-intersecting.");
         return false;
      }
   }

   final void applyAndClose()
   {
      // The dialog stays open when the result is invalid, after the error message.
      if (applyOptimization())
         setVisible(false);
   }

   private JPanel createButtons()
   {
      JButton applyButton = new JButton("Apply");
      applyButton.addActionListener(new ApplyAndCloseListener(this));
      JButton cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(new HideOnClickListener(this));
      ButtonBarBuilder builder = new ButtonBarBuilder();
      builder.setBorder(Borders.DLU4_BORDER);
      builder.addGlue();
      builder.addGriddedButtons(new JButton[] { applyButton, cancelButton });
      return builder.getPanel();
   }

   /**
    * Maps slider steps to tolerance in four bands: 0.5 per step up to 6, 1 up to 13, 5 up to 21,
    * 25 beyond. Example: 1 gives 0.5, 10 gives 3 + 4 = 7, and the maximum 30 gives 3 + 7 + 40 +
    * 225 = 275.
    */
   float toleranceForSlider(int value)
   {
      float tolerance = 0;
      tolerance += MathUtils.clamp(value, 0f, 6f) * 0.5f;
      tolerance += MathUtils.clamp(value - 6, 0f, 7f) * 1;
      tolerance += MathUtils.clamp(value - 13, 0f, 8f) * 5;
      tolerance += MathUtils.clamp(value - 21, 0f, 50f) * 25;
      return tolerance;
   }

   private JSlider createSlider()
   {
      int value = 1;
      tolerance = toleranceForSlider(value);
      // Range 0 to 30, so the last band of toleranceForSlider only reaches 9 of its 50 steps.
      JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 30, value);
      slider.setMinorTickSpacing(1);
      slider.setMajorTickSpacing(5);
      slider.setPaintLabels(false);
      slider.setPaintTicks(true);
      slider.setSnapToTicks(true);
      slider.setPaintTrack(true);
      slider.addChangeListener(new SliderChangeHandler(this, slider));
      slider.addKeyListener(new OptimizeEnterKeyListener(this));
      return slider;
   }
}
