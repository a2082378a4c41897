/*
 * Editor widget that wraps a MapGoal. Position, z-order and transforms set on the widget are
 * mirrored into the goal, and copy clones the goal through XmlUtils into a new widget. collect
 * reports the widget at the goal's layer only when the goal's bounds intersect the view. onValue
 * draws the goal's own effects and its collision polygon, depending on the layer panel's check
 * boxes.
 */
package unnamed;

public class GoalEntity extends BaseWidget implements FloatCallback {
	
	public GoalEntity(MapEditor screen, MapGoal goal){
		super(screen, goal);
		
		// The z-order starts as the goal's score, and setZOrder writes it back, so the two stay
		// equal.
		this.setZOrder(goal.getScore());
		this.setPosition(goal.getPosition());
		this.addChild(new DefaultPanel(this));
		this.addChild(new PositionEditor(this));
	}

	@Override
	public String getTitle(){
		return "Goal";
	}
	
	@Override
	public BaseWidget copy(){
		
		MapGoal copy = (MapGoal) XmlUtils.copyObject((MapGoal) this.child, new GoalObjectiveMode(this.screen.getOwner().getPendingResource(), this.screen.getResources()));
		
		return new GoalEntity(this.screen, copy);
	}
	
	@Override
	public void setPosition(Vec2 in) {
		
		super.setPosition(in);
		
		MapGoal goal = (MapGoal) this.child;
		// The widget position is float but the goal stores rounded ints, so (10.6, 3.4) becomes
		// (11, 3). The bounds are then recomputed so the intersection test in collect sees the new
		// spot.
		goal.setPosition(Math.round(in.x), Math.round(in.y));
		goal.updateBounds();
	}
	
	@Override
	public void setZOrder( int targetGroup){
		super.setZOrder(targetGroup);
		MapGoal goal = (MapGoal) this.child;
		
		goal.setScore(targetGroup);
	}
	
	@Override
	public void applyTransform(Transform in){
		Transform remainder = new Transform(in);
		// The translation is zeroed so only the rest of the transform is concatenated onto the
		// goal. Position is applied separately through setPosition, which keeps it from being
		// applied twice.
		remainder.position.setZero();
		
		MapGoal goal = (MapGoal) this.child;
		goal.setPos(goal.getPos().concat( remainder));
		this.setPosition(in.position);
	}

	@Override
	public void collect(IntRect view, UpdateCallback dispatcher) {
		MapGoal goal = (MapGoal) this.child;
		
		if (goal.getBounds().intersects( view)){
			dispatcher.onUpdate(this, goal.getLayer());
		}
	}

	public void onValue(float scale) {
		
		// Default widgets draw nothing.
		if (this.isDefault())
			return;
		
		FilterView options = this.screen.getLayerPanel();
		MapGoal goal = (MapGoal) this.child;
		
		if (options.specialBox.isSelected()){
			goal.onValue(scale);
			goal.onFrame(scale);			
		}
		
		boolean fill = options.collisionFillBox.isSelected();
		boolean bounds = options.collisionOutlineBox.isSelected();
		
		if (bounds || fill){
			
			// push and pop bracket the translate, so later drawing is not offset by the goal
			// position.
			GlDraw.pushMatrix();
			GlDraw.translate(goal.getPosition());
			
			Vec2[] vertices = goal.getVertices();

			if (fill){
				// fill
				GlDraw.setColorRgba(1f, 0f, 0f, 0.25f);
				GlDraw.drawPolygon(vertices);
			}

			if (bounds){
				// outline
				GlDraw.setColor(RgbaColor.RED);
				GlDraw.drawPolyline(vertices);
			}
			
			GlDraw.popMatrix();
		}
	}
}
