package unnamed;

/**
 * Reads and writes goal entities as XML attributes.
 */
public class GoalObjectiveMode extends EntitySerializer
{
    public GoalObjectiveMode(ExceptionSafeLookup mechanismDb, ExceptionSafeLookup triggerDb)
    {
        super("Goal", mechanismDb, triggerDb);
        
    }

    public GoalEntity read(XmlAttributeReader r)
    {
        GoalEntity goal = new GoalEntity(getDatabase());
        
        // Missing attributes keep the entity's defaults; a missing position falls back to 0,0.
        goal.setTeam((Team) r.getObject("team", Team.codec, goal.team));
        goal.setLayer(r.getInteger("layer", goal.layer).intValue());
        goal.setPosition(r.getInteger("x", 0).intValue(), r.getInteger("y", 0).intValue());
        goal.setTransformation((Transform) r.getObject("transformation", Transform.codec, goal.transformation));
        
        return goal;
    }

    public void write(GoalEntity baseEntity, ElementWriter w)
    {
        w.setObject("team", baseEntity.team, Team.codec);
        w.setInt("layer", baseEntity.layer);
        
        // Position is truncated to whole numbers on save.
        w.setInt("x", (int)baseEntity.getPosition().x);
        w.setInt("y", (int)baseEntity.getPosition().y);
        
        w.setObject("transformation", baseEntity.getTransformation(), Transform.codec);
    }

    public void write(Object o, ElementWriter b)
    {
        write((GoalEntity)o, b);
    }
}
