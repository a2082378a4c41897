/*
 * A static goal for one team. Its collision shape is the goal polygon transformed to pos, its
 * textures are picked by the team's display name, and its draw layer depends on the score. setBody
 * reloads the polygon and calls setPos, which rebuilds the mesh, textures, points and layers.
 * attach sets physics and, on a client, creates the overlay, and onAttach adds the goal and a net
 * renderer to the world. read and write always throw IOException.
 */
package unnamed;

import java.io.IOException;

public class MapGoal extends ConcaveCollisionGrid implements BodyHolder, NetworkObject {
    private Game game;
    private ExceptionSafeLookup assets;
    int score = 0;
    Team team;
    Transform pos;
    private TrackList goalPoly;
    private TrackList goalMesh;
    private int overlayX;
    private int overlayY;
    private ImageRegion background;
    private FloatCallback overlay;

    public MapGoal(Game aGame) {
        this(aGame.getResources());
    }

    public MapGoal(ExceptionSafeLookup archive) {
        // The starting points form a triangle at (-50,-15), (50,-15) and (-50,25), which setPos
        // replaces.
        super(Vec2.fromFloats(-50, -15, 50, -15, -50, 25), true);
        assets = archive;
        pos = new Transform();
        setBody(Team.selectableTeams.get(0));
    }

    public Team getBody2() {
        return team;
    }

    private static TrackList loadGoalPoly(ExceptionSafeLookup asset) {
        return asset.findByKey("map/goal/goal.poly");
    }

    public void setBody(Team toTeam) {
        // Any team outside selectableTeams falls back to RED.
        if (!Team.selectableTeams.contains(toTeam)) {
            toTeam = Team.RED;
        }
        team = toTeam;
        goalPoly = loadGoalPoly(assets);
        // Calling setPos with the current pos rebuilds everything that depends on the team.
        setPos(getPos());
    }

    public int getScore() {
        return score;
    }

    public void setScore(int aScore) {
        score = aScore;
        updateOverlay();
    }

    public Transform getPos() {
        return pos;
    }

    private CurvedLine netRenderer;

    public CurvedLine getNetRenderer() {
        return netRenderer;
    }

    public void setPos(Transform ft) {
        // pos keeps a copy of the Transform, while the mesh is transformed from the argument
        // itself.
        pos = new Transform(ft);
        goalMesh = PathTransformer.transformTrackList(goalPoly, ft);
        goalMesh.getStyle().setLevel(assets.getTexture(("render/map/goal/" + team.getDisplayName() + ".png")));
        background = assets.getTexture("render/map/base/" + team.getDisplayName() + "_back.png");
        setPoints(goalMesh.toArray());
        updateOverlay();
    }

    private void updateOverlay() {
        // overlayX is the draw layer derived from the score and the mesh's first layer, and the
        // overlay draws 100 layers above it.
        overlayX = LayerIds.getShiftedLayer(getScore(), (goalMesh.getStyle().getFirstLayer()));
        overlayY = overlayX + 100;
    }

    @Override
    public int getLayer() {
        return overlayX;
    }

    @Override
    public int getType() {
        return ShapeFlags.STATIC;
    }

    @Override
    public int getCollisionFlags() {
        return 0;
    }

    @Override
    public void collect(IntRect viewport, UpdateCallback views) {
        // Queue the overlay and the goal itself only when the goal is in view.
        if (getBody().overlaps(viewport)) {
            // overlay is created only in attach on a client.
            views.onUpdate(overlay, overlayY);
            views.onUpdate(this, overlayX);
        }
    }

    @Override
    public boolean isStatic() {
        return true;
    }

    @Override
    public void update() {
        // Velocity and orientation are cleared before each base update, so the goal cannot drift
        // or turn.
        getVelocity().setZero();
        setOrientation(0);//do not move.
        super.update();
    }

    public void onFrame(float dRem) {
    }

    @Override
    public void onValue(float dRem) {
        GlDraw.pushMatrix();
        // Translates to the position extrapolated by velocity times dRem, rounded to whole pixels.
        GlDraw.translateBy(Math.round((getPosition().x + getVelocity().x * dRem)), Math.round((getPosition().y + getVelocity().y * dRem)));
        drawGoal();
        GlDraw.popMatrix();
        // The base class drawing is added only in debug mode.
        if (Colors.debugMode) {
            super.onValue(dRem);
        }
    }

    public void drawGoal() {
        GlDraw.setColor(RgbaColor.WHITE);
        goalMesh.getStyle().draw();
    }

    public void attach(Game game) {
        this.game = game;
        setMaterial(ScaleProfile.DEFAULT);
        setInertia(1000000);
        if (game.isClient()) {
            overlay = new TickForwarder(this);
        }
    }

    public ChainedHandler getModel() {
        return new BaseRule(this, false);
    }

    public void onDetach(Game game) {
    }

    public void onAttach(Game game) {
        game.getWorld().add(this);
        // The net is built from the pos current at attach time, and later setPos calls do not move
        // the net renderer.
        TrackList netMesh = PathTransformer.transformTrackList(game.getResources().findByKey("map/goal/net.poly"), pos);
        Vec2[] netPolys = netMesh.toArray();
        netRenderer = new CurvedLine(this, netPolys, getPosition());
        game.getWorld().add(netRenderer);
    }

    public final void read(BitInputStream ar) {
        try {
            // The IOException leaves through sneakyThrow, because this signature declares no
            // checked exceptions.
            throw new IOException();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final void write(BitOutputStream aps) throws IOException {
        throw new IOException();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
