package unnamed;

class IpSerializer implements BotProvider {
	@Override
	public String getName() {
		return "IP";
	}

	@Override
	public HostAddress createBot(XmlAttributeReader node) {
		String s = node.getString("value");
		// The address is written with toAddressString and read back with HostAddress.parse; keep the
		// two formats matching.
		return HostAddress.parse(s);
	}

	public void configure(HostAddress ip, ElementWriter node) {
		node.setString("value", ip.toAddressString());
	}

	@Override
	public void configure(Object o, ElementWriter node) {
		configure((HostAddress) o, node);
	}
}
