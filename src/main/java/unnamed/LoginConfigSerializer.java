/*
 * Maps a ServerInfo to and from an element named LoginWindowConfig. createBot reads five
 * attributes into the matching setters, and configure writes each field back under the same key.
 */
package unnamed;

class LoginConfigSerializer implements BotProvider<ServerInfo> {

	@Override
	public String getName() {
		return "LoginWindowConfig";
	}

	@Override
	public ServerInfo createBot(XmlAttributeReader reader) {
		ServerInfo rv = new ServerInfo();
        rv.setName(reader.getString("username"));
        rv.setAddress(reader.getString("passwordClear"));
        rv.setIconData(reader.getBytes("passwordEncrypted"));
        rv.setVersion(reader.getString("anonymousUsername"));
        rv.setDescription(reader.getString("anonymousPassword"));
        return rv;
	}

	@Override
	public void configure(ServerInfo obj, ElementWriter config) {
        // Null fields are left out rather than written, so reading such an element back gives
        // whatever the reader returns for a missing attribute.
        if (obj.getName() != null) {
            config.setString("username", obj.getName());
        }
        if (obj.getAddress() != null) {
            config.setString("passwordClear", obj.getAddress());
        }
        if (obj.getIconData() != null) {
            config.setBytes("passwordEncrypted", obj.getIconData());
        }
        if (obj.getVersion() != null) {
            config.setString("anonymousUsername", obj.getVersion());
        }
        if (obj.getDescription() != null) {
            config.setString("anonymousPassword", obj.getDescription());
        }		
	}

}
