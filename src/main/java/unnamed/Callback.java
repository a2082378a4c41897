/*
 * A one-method interface that hands a Selection to its implementer.
 */
package unnamed;

public interface Callback
{
    public void handle(Selection sprite);
}
