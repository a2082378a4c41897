/*
 * Reads and writes console-command permission entries as XML attributes. createBot builds a
 * CommandConfig from the ConsoleCommand name and the AllowedGroups list, converted through
 * PlayerType.CONVERTER. writePermissions emits the same two keys with the same converter, so its
 * output has the layout createBot reads. configure is the untyped entry point and expects a
 * CommandConfig.
 */
package unnamed;

import java.util.ArrayList;

class AltitudeConsoleCommandPermissions implements BotProvider {
    private static String consoleCommandKey = "ConsoleCommand";
    private static String allowedGroupsKey = "AllowedGroups";

    public String getName() {
        return "AltitudeServerConsoleCommandPermissions";
    }

    public CommandConfig createBot(XmlAttributeReader reader) {
        CommandConfig od = new CommandConfig();
        od.setName(reader.getString(consoleCommandKey));
        od.setAllowedGroups(reader.getList(allowedGroupsKey, PlayerType.CONVERTER, new ArrayList()));
        return od;
    }

    public void writePermissions(CommandConfig obj, ElementWriter writer) {
        writer.setString(consoleCommandKey, obj.getName());
        writer.setCollection(allowedGroupsKey, obj.getAllowedGroups(), PlayerType.CONVERTER);
    }

    public void configure(Object obj, ElementWriter writer) {
        writePermissions((CommandConfig) obj, writer);
    }

}
