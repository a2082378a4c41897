package unnamed;

class IpSerializer implements BotProvider {
	@Override
	public String getName() {
		return "IP";
	}

	@Override
	public Session createBot(XmlAttributeReader node) {
		String s = node.getString("value");
		// The address is written with toAddressString and read back with Session.parse; keep the
		// two formats matching.
		return Session.parse(s);
	}

	public void configure(Session ip, ElementWriter node) {
		node.setString("value", ip.toAddressString());
	}

	@Override
	public void configure(Object o, ElementWriter node) {
		configure((Session) o, node);
	}
}
