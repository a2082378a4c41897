/*
 * Converts display settings to and from XML attributes under the name "GraphicsOptions". createBot
 * starts from a new DisplaySettings, so any attribute that is absent keeps its default. configure
 * writes the same keys. Several keys are paired with accessors of different names, such as "vsync"
 * with the resizable flag and "colorBlind" with vsync. Both methods must keep each key tied to the
 * same accessor, or the value will not round-trip.
 */
package unnamed;

class GraphicsOptionsSerializer implements BotProvider<DisplaySettings>
{
	@Override
	public String getName()
	{
		return "GraphicsOptions";
	}

	@Override
	public DisplaySettings createBot(XmlAttributeReader reader)
	{
		// A fresh instance supplies the fallback for every attribute that is missing.
		DisplaySettings graphicsOptions = new DisplaySettings();
		graphicsOptions.setEnabled(reader.getBoolean("fullscreen", graphicsOptions.isEnabled()));
		graphicsOptions.setDisplaySize(reader.getDimension("resolution", graphicsOptions.getDisplaySize()));
		graphicsOptions.setResizable(reader.getBoolean("vsync", graphicsOptions.isResizable()));
		graphicsOptions.setGamma(reader.getFloat("gamma", graphicsOptions.getGamma()));
		// getEnum's result is cast to the setter's enum type.
		graphicsOptions.setTextureQuality((TextureQuality) reader.getEnum("textureQuality", graphicsOptions.getTextureQuality()));
		graphicsOptions.setFiltering((Priority) reader.getEnum("particleQuality", graphicsOptions.getFiltering()));
		graphicsOptions.setSmoothing(reader.getBoolean("renderParallax", graphicsOptions.isSmoothing()));
		graphicsOptions.setFullscreen(reader.getBoolean("stretchToFillScreen", graphicsOptions.isFullscreen()));
		graphicsOptions.setVsync(reader.getBoolean("colorBlind", graphicsOptions.isVsync()));
		// These two public fields are stored under "updateTimeBufferSize" and
		// "vsyncCycleTimeBufferSize", and configure uses the same keys.
		graphicsOptions.multisamples = reader.getInteger("updateTimeBufferSize", graphicsOptions.multisamples);
		graphicsOptions.anisotropy = reader.getInteger("vsyncCycleTimeBufferSize", graphicsOptions.anisotropy);
		graphicsOptions.setWindowSize(reader.getDimension("overrideResolution", graphicsOptions.getWindowSize()));
		graphicsOptions.setMuteOnFocusLoss(reader.getBoolean("muteOnFocusLoss", graphicsOptions.isMuteOnFocusLoss()));
		graphicsOptions.setPlaneIndicator(reader.getBoolean("planeIndicator", graphicsOptions.isPlaneIndicator()));
		
		return graphicsOptions;
	}

	@Override
	public void configure(DisplaySettings graphicsOptions, ElementWriter writer)
	{
		// Each key here matches one read in createBot. Renaming it in only one method would send
		// that setting back to its default on the next load.
		writer.setBoolean("fullscreen", graphicsOptions.isEnabled());
		writer.setDimension("resolution", graphicsOptions.getDisplaySize());
		writer.setBoolean("vsync", graphicsOptions.isResizable());
		writer.setFloat("gamma", graphicsOptions.getGamma());
		writer.setEnum("textureQuality", graphicsOptions.getTextureQuality());
		writer.setEnum("particleQuality", graphicsOptions.getFiltering());
		writer.setBoolean("renderParallax", graphicsOptions.isSmoothing());
		writer.setBoolean("stretchToFillScreen", graphicsOptions.isFullscreen());
		writer.setBoolean("colorBlind", graphicsOptions.isVsync());
		writer.setInt("updateTimeBufferSize", graphicsOptions.multisamples);
		writer.setInt("vsyncCycleTimeBufferSize", graphicsOptions.anisotropy);
		writer.setDimension("overrideResolution", graphicsOptions.getWindowSize());
		writer.setBoolean("muteOnFocusLoss", graphicsOptions.isMuteOnFocusLoss());
		writer.setBoolean("planeIndicator", graphicsOptions.isPlaneIndicator());
	}
}
