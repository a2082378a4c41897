/*
 * Loads the scene's map file through a LevelSerializer and stores the result on the scene as its
 * map source.
 */
package unnamed;

class QueryTask implements ActionCallback {
  final MapLoadScene scene;
  private final Game session;

  QueryTask(MapLoadScene scene, Game session) {
    this.scene = scene;
    this.session = session;
  }

  public void perform() {
    scene.mapSource =
      (QueryResult) XmlUtils.loadObject(scene.mapFile, new LevelSerializer(session.getResources(), scene.mapSet));
  }
}
