package unnamed;

import java.util.List;

/**
 * Container widget that creates child widgets at given positions and attaches them to itself.
 */
public class ElementFactory extends CellLayout {
   /**
    * Size is taken from the preferred size at construction, before any children are added.
    */
   public ElementFactory() {
      setVisible(true);
      focusable = false;

      setSize(getPreferredSize());
   }

   /**
    * Each create method positions the new widget, adds it as a child and returns it so the caller
    * can configure it further.
    */
   public TextInputField createElement(String text, int x, int y) {
      TextInputField rv = new TextInputField(text);
      rv.setPosition(x, y);
      addChild(rv);
      return rv;
   }

   public TextInputField createElement(String text, List options, List values, int x, int y) {
      TextInputField rv = new TextInputField(text, options, values);
      rv.setPosition(x, y);
      addChild(rv);
      return rv;
   }

   public ElementFactory createGroup(int x, int y) {
      ElementFactory rv = new ElementFactory();
      rv.setPosition(x, y);
      addChild(rv);
      return rv;
   }

   public TextBox createTextBox(String text, int x, int y) {
      TextBox rv = new TextBox(text);
      rv.setPosition(x, y);
      addChild(rv);
      return rv;
   }

   public TextBox createTextBox(String text, List options, List values, int x, int y) {
      TextBox rv = new TextBox(text, options, values);
      rv.setPosition(x, y);
      addChild(rv);
      return rv;
   }

   public ToggleButton createToggleButton(String iconPath, int x, int y) {
      ToggleButton rv = new ToggleButton(iconPath);
      rv.setPosition(x, y);
      addChild(rv);
      return rv;
   }

   public Checkbox createCheckbox(int x, int y) {
      Checkbox rv = new Checkbox();
      rv.setPosition(x, y);
      addChild(rv);
      return rv;
   }

   public TextPanel createTextPanel(String iconPath, FontRenderer font, RgbaColor op, int x, int y) {
      TextPanel rv = new TextPanel(iconPath, font, op);
      rv.setPosition(x, y);
      addChild(rv);
      return rv;
   }

   /**
    * Only a group that has a parent can be a target; a group with no parent always answers false.
    */
   @Override
   public boolean isFocused() {
      if (parent != null) {
         return parent.hasFocusWithin(this);
      }
      return false;
   }

   @Override
   public boolean hasFocusWithin(Widget md) {
      if (parent != null) {
         return parent.hasFocusWithin(md);
      }
      return false;
   }

   /**
    * Drops are checked against the parent's focus-within-parent test, not the plain focus test
    * used by targetAccepts.
    */
   @Override
   public boolean hasFocusWithinParent(Widget md) {
      if (parent != null) {
         return parent.hasFocusWithinParent(md);
      }
      return false;
   }

   /**
    * Never accepts an index.
    */
   @Override
   public boolean handleKeyPress(int k) {
      return false;
   }

   /**
    * Replaces the layers drawn behind the children with a fill and a border over it.
    */
   public void setStyle(LayoutContainer fill, LayoutContainer border) {
      removeAllChildren();
      addChild(fill, new LayoutLevels(0, 0, 4));
      addChild(border, new LayoutLevels(1, 1, 1));
   }

   /**
    * Keeps the children x pixels in from the left and right edges and y pixels in from the top and
    * bottom, with a layer that draws nothing; like setStyle's fill it stays in force up to level 4,
    * past the level the children are drawn at, so they are drawn where they take the pointer.
    */
   public void setPadding(int x, int y) {
      addChild(new StateColorBorder(y, x, y, x, RgbaColor.TRANSPARENT), new LayoutLevels(0, 0, 4));
   }
}
