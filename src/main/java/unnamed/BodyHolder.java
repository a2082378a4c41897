package unnamed;

/**
 * Implemented by objects that carry a team.
 */
public interface BodyHolder {

    /**
     * Returns the team carried by this object.
     */
    public Team getBody2();

    public void setBody(Team e);
}
