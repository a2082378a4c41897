package unnamed;

/**
 * Creates and configures bots of one named kind.
 */
public interface BotProvider {

	public String getName(); 
	
	/**
	 * Builds a bot from attributes read from an element.
	 */
	public Object createBot( XmlAttributeReader element);

	public void configure( Object bot, ConfigWriter element);
	
	
}
