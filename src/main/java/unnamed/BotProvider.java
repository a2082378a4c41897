/*
 * Named factory contract: builds a bot from an attribute reader and configures it.
 */
package unnamed;

public interface BotProvider<T> {

	public String getName(); 
	
	public T createBot( XmlAttributeReader element);

	public void configure( T bot, ElementWriter element);
	
	
}
