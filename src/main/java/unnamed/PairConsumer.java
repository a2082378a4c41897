/*
 * Callback that receives a TeamChoice together with a Team.
 */
package unnamed;

public interface PairConsumer 
{
    void accept( TeamChoice choice, Team player );
}
