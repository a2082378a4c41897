package unnamed;

/**
 * Converts {@link UpdateLocator} instances to and from launch configuration data.
 */
class LaunchConfigCodec implements BotProvider<UpdateLocator> {

    /**
     * Gets the name of this codec.
     *
     * @return The name "LaunchConfig".
     */
    public String getName() {
        return "LaunchConfig";
    }

    /**
     * Creates an {@link UpdateLocator} instance from an {@link XmlAttributeReader}.
     * This method reads the class name, method name, classpath and directory paths
     * from the given reader.
     *
     * @param reader The {@link XmlAttributeReader} containing the configuration data.
     * @return The newly created {@link UpdateLocator} instance.
     */
    public UpdateLocator createBot(XmlAttributeReader reader) {
        UpdateLocator locator = new UpdateLocator();
        // Each key feeds the same field here as in write. Keep the two lists in step, or stored
        // configs load into the wrong fields.
        locator.launcherDir = reader.getString("className");
        locator.gameDir = reader.getString("methodName");
        locator.fileList = reader.getList("classpath");
        locator.localDirPath = reader.getString("runDir");
        locator.updateDirPath = reader.getString("downloadDir");
        locator.backupDirPath = reader.getString("extractDir");
        locator.localVersionName = reader.getString("resourcesPath");
        return locator;
    }

    /**
     * Writes the values from an {@link UpdateLocator} into a {@link ElementWriter}.
     *
     * @param launchConfig The {@link UpdateLocator} containing the launch configuration data.
     * @param writer The {@link ElementWriter} where the configuration data will be written.
     */
    public void configure(UpdateLocator launchConfig, ElementWriter writer) {
        // The key strings are the stored format. Renaming a field is harmless, but renaming a key
        // stops existing data from being read back under it.
        writer.setString("className", launchConfig.launcherDir);
        writer.setString("methodName", launchConfig.gameDir);
        writer.setList("classpath", launchConfig.fileList);
        writer.setString("runDir", launchConfig.localDirPath);
        writer.setString("downloadDir", launchConfig.updateDirPath);
        writer.setString("extractDir", launchConfig.backupDirPath);
        writer.setString("resourcesPath", launchConfig.localVersionName);
    }

}
