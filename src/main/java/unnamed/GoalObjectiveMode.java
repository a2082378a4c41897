/*
 * Reads and writes map goals as XML attributes under the name Goal: createBot builds a MapGoal
 * from an attribute reader, and configure writes the same attributes back.
 */
package unnamed;

public class GoalObjectiveMode extends EntitySerializer
{
    public GoalObjectiveMode(ExceptionSafeLookup mechanismDb, ExceptionSafeLookup triggerDb)
    {
        super("Goal", mechanismDb, triggerDb);
        
    }

    public MapGoal createBot(XmlAttributeReader r)
    {
        MapGoal goal = new MapGoal(getTypeLookup());
        
        // Missing attributes fall back to the values the new goal already holds; position defaults
        // to 0, 0.
        goal.setBody((Team) r.getObject("team", Team.codec, goal.team));
        // The layer attribute carries the goal's score, matching what configure writes.
        goal.setScore(r.getInteger("layer", goal.score).intValue());
        goal.setPosition(r.getInteger("x", 0).intValue(), r.getInteger("y", 0).intValue());
        goal.setPos((Transform) r.getObject("transformation", Transform.codec, goal.pos));
        
        return goal;
    }

    public void configure(MapGoal baseEntity, ElementWriter w)
    {
        w.setObject("team", baseEntity.team, Team.codec);
        w.setInt("layer", baseEntity.score);
        
        // Coordinates are truncated to whole numbers when written.
        w.setInt("x", (int)baseEntity.getPosition().x);
        w.setInt("y", (int)baseEntity.getPosition().y);
        
        w.setObject("transformation", baseEntity.getPos(), Transform.codec);
    }

    public void configure(Object o, ElementWriter b)
    {
        configure((MapGoal)o, b);
    }
}
