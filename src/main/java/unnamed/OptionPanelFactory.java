/*
 * Builds a checkbox and a text label from UI textures loaded through the given resources and image
 * loader. They go into two parallel lists: components.get(i) is laid out with layouts.get(i). The
 * getters return the live lists.
 */
package unnamed;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class OptionPanelFactory {

	List components = new ArrayList();
	List layouts = new ArrayList();

	public OptionPanelFactory(ProjectResources r, ImageLoader l) {
		ImageRegion checkBoxOnImage = r.getTexture(
				"images/altitude_ui_images/ui/components/checkbox/check.png");

		// The checkbox is given the check image and no other image. Its border and style are set
		// below.
		AlignedContainer checkBox = new AlignedContainer(
				null, checkBoxOnImage, false, false);
		TextLabel text = new TextLabel(l.getFont(), l.getTextColor(), 6);

		TextureUvs textFieldSet = ImageLoader.load(
				"images/altitude_ui_images/ui/components/textfield/textfield_default_border/", r);
		TextureUvs textFieldSetDisabled = ImageLoader.load(
				"images/altitude_ui_images/ui/components/textfield/textfield_disabled_border/", r);
		TextureUvs textFieldSetSelected = ImageLoader.load(
				"images/altitude_ui_images/ui/components/textfield/textfield_focused_border/", r);
		TextureUvs textFieldSetFilled = ImageLoader.load(
				"images/altitude_ui_images/ui/components/textfield/textfield_pressed_border/", r);
		// Four text-field border sets feed one nine-patch style. The focused set is passed in both
		// the second and third positions. The insets are 4 top, 4 left, 3 bottom and 4 right.
		NinePatchStyle st = new NinePatchStyle(
				textFieldSet, textFieldSetSelected, textFieldSetSelected, textFieldSetFilled,
				textFieldSetDisabled, null, new Insets(4, 4, 3, 4), RgbaColor.WHITE);
		StateImageBorder btn_imgborder = l.getTextFieldStyles().getColorStyle();
		// A transparent background border that adds 10 on its fourth side.
		checkBox.setBackgroundBorder(new StateColorBorder(0, 0, 0, 10, RgbaColor.TRANSPARENT));
		checkBox.setStyle(st);
		checkBox.setImageBorder(btn_imgborder);

		// Each component is added together with its LayoutLevels, so the two lists stay the same
		// length and in step.
		this.components.add(checkBox);
		this.layouts.add(new LayoutLevels(3, 3, 6));
		this.components.add(text);
		this.layouts.add(new LayoutLevels(4, 4, 4));
	}

	public List getComponents() {
		return components;
	}

	public List getLayouts() {
		return this.layouts;
	}

}
