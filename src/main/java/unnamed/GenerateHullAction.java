/*
 * Builds a hull for the polygon model from its style's level image, or shows an error dialog when
 * there is no style or no level image.
 */
package unnamed;

class GenerateHullAction extends GuardedTask {
  final TexturedPolyTool owner;

  GenerateHullAction(TexturedPolyTool editor, Host host) {
    super(host);
    this.owner = editor;
  }

  @Override
  public void doWork() {
    if ((this.owner.getPolyModel().getStyle() == null) || (this.owner.getPolyModel().getStyle().getLevel() == null)) {
      Dialogs.showError(this.owner.getOwner().getFrame(), "Hull Generation Failed", "There is no image from which to generate a hull");
    }
    else
    {
      HullBuilder.createHull(this.owner.getPolyModel(), this.owner.getResources(), this.owner.getPolyModel().getStyle().getLevel(), true, false);
    }
    // Refresh runs whether or not a hull was built.
    this.owner.refresh();
  }
}
