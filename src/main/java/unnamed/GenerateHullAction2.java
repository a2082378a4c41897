package unnamed;

/**
 * Builds a hull from the selection's bitmap. An error dialog is shown if there is no bitmap, and
 * the editor refreshes in both cases.
 */
class GenerateHullAction2 extends GuardedTask {
  final HullEditor owner;

  GenerateHullAction2(HullEditor editor, Host host) {
    super(host);
    this.owner = editor;
  }

  @Override
  public void doWork() {
    if ((this.owner.getSelection().getImage() == null) || (this.owner.getSelection().getImage().getBitmap() == null)) {
      Dialogs.showError(this.owner.getParentComponent(), "Hull Generation Failed", "There is no image from which to generate a hull");
    }
    else
    {
      HullBuilder.createHull(this.owner.getSelection(), this.owner.getHullSettings(), this.owner.getSelection().getImage().getBitmap(), true, false);
    }
    this.owner.refresh();
  }
}
