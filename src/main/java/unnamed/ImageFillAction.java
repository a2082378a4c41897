/*
 * When executed, a CLAMP-wrapped source produces one static geometry built from its texture,
 * placed at the origin point. Any other source starts interactive geometry creation with that
 * texture instead.
 */
package unnamed;

import java.awt.Point;

/** Asynchronous content generator. */
class ImageFillAction extends ActionTask {
  final CreateGeomDialog owner;
  /** Source of material reference for fill. */
  private final TextureDescriptor source;

  ImageFillAction(
          CreateGeomDialog owner,
          String name,
          CanvasView canvas,

          TextureDescriptor source) {
    super(name, canvas);
    this.owner = owner;
    this.source = source;
  }

  @Override
  public void execute() {
    if (source.getWrap() == WrapMode.CLAMP) {
      PairList resource = new PairList();
      ImageRegion xRef = owner.editor.getResources().getTexture(source.getPath());
      resource.add(
        new Point(),
        CreateGeomDialog.createStaticGeometry(owner.editor, xRef));
      owner.editor.placeLuons(resource);
    } else {
      ImageRegion geom;
      // The untextured material starts creation with a null image instead of looking up a texture.
      if (source.equals(CreateGeomDialog.untexturedMaterial)) {
        geom = null;
      } else {
        geom = owner.editor.getResources().getTexture(source.getPath());
      }
      owner.editor.startCreatingGeometry(geom);
    }
  }
}
