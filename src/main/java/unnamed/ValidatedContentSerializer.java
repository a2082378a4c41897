/*
 * Reads and writes GameContentInfo as five attributes: validated flag, name, SHA-1 bytes, size and
 * game id. onlyValidated is set true in the constructor and nothing here changes it, so configure
 * writes no attributes for unvalidated content.
 */
package unnamed;

class ValidatedContentSerializer implements BotProvider
{
    // When set, content that is not validated is not written.
    private boolean onlyValidated;
    
    ValidatedContentSerializer() {
        this.onlyValidated = true;
    }
    
    public String getName() {
        return "ValidatedContent";
    }
    
    public GameContentInfo createBot(final XmlAttributeReader xmlAttributeReader) {
        final GameContentInfo game = new GameContentInfo();
        game.setContentValidated(xmlAttributeReader.getBoolean("contentValidated"));
        game.setName(xmlAttributeReader.getString("name"));
        game.setSha1(xmlAttributeReader.getBytes("sha1"));
        game.setSizeInBytes(xmlAttributeReader.getInteger("sizeInBytes"));
        game.setGameId(xmlAttributeReader.getInteger("gameID"));
        return game;
    }
    
    public void configure(final GameContentInfo gameContentInfo, final ElementWriter elementWriter) {
        // An early return leaves the element with none of the five attributes.
        if (this.onlyValidated && !gameContentInfo.isContentValidated()) {
            return;
        }
        elementWriter.setBoolean("contentValidated", gameContentInfo.isContentValidated());
        elementWriter.setString("name", gameContentInfo.getName());
        elementWriter.setBytes("sha1", gameContentInfo.getSha1());
        elementWriter.setInt("sizeInBytes", gameContentInfo.getSizeInBytes());
        elementWriter.setInt("gameID", gameContentInfo.getGameId());
    }
    
    public void configure(final Object o, final ElementWriter elementWriter) {
        this.configure((GameContentInfo) o, elementWriter);
    }
}
