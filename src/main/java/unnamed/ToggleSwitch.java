/*
 * Text input field that swaps two images on hover: the on image shows while not hovered and the
 * off image while hovered.
 */
package unnamed;

class ToggleSwitch extends TextInputField {
    final GuestLoginScreen owner;

    private final ImageComponent onButton;

    private final ImageComponent offButton;

    ToggleSwitch(GuestLoginScreen panel, String label, ListPair lists, ImageComponent onImage, ImageComponent offImage) {
         super(label, lists);
         this.owner = panel;
         this.onButton = onImage;
         this.offButton = offImage;
    }

    @Override
    protected void onHoverChanged(boolean hovered) {
         // The base hover handling runs before the images are swapped.
         super.onHoverChanged(hovered);
         this.onButton.setVisible(!hovered);
         this.offButton.setVisible(hovered);
    }
}
