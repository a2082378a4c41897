/*
 * A powerup container whose model is a team-coloured animated poly. The model is reloaded when the
 * team changes, and its effect on a plane is a fire ball powerup.
 */
package unnamed;

/**
 * Explosion drone implementation.
 */
public class ExplosionDrone extends PowerupContainer
{
    /**
     * Creates a new ExplosionDrone instance.
     * @param parent The parent Game.
     */
    public ExplosionDrone(Game parent)
    {
        super(parent, getDronePath(parent), MAX_SPEED);
    }
    
    /**
     * Uses the current player's team, or the team at index 0 when there is no current player or
     * that player is a spectator.
     */
    public static final String getDronePath(Game parent)
    {
        PlayerSlot slot = parent.getClientState().getCurrentPlayer();
        Team team;
        
        if (slot != null && slot.getPlayer().getTeam() != Team.SPECTATOR)
        {
            team = slot.getPlayer().getTeam();
        }
        else
        {
            team = Team.getByIndex(0);
        }
        
        return "render/planes/explodet/drone/" + team.getDisplayName() +
            ".animatedpoly";
    }
    
    /**
     * @see unnamed.PowerupContainer#update()
     */
    @Override
    public void update()
    {
        super.update();
        
        // After the base update, the timer is reset to a duration equal to its current value.
        getTimer().reset(new Duration(getTimer().getCurrent()));
    }
    
    /**
     * Changes the team and reloads the drone model of the new team.
     */
    @Override
    public void setTeam(Team team)
    {
        // Reloads the model only on a real team change, so repeated calls with the same team keep
        // the loaded model.
        if (team != getTeam())
        {
            String path = "render/planes/explodet/drone/" +
                team.getDisplayName() + ".animatedpoly";
            ExceptionSafeLookup cache = getGame().getResources();
            setModel(cache.findByTag(path).first().getSettings().getStyle());
        }
        
        super.setTeam(team);
    }
    
    /**
     * @see PowerupContainer#createEffect(Plane)
     */
    @Override
    public Effect createEffect(Plane plane)
    {
        return new FireBallPowerup(this, plane);
    }
}
