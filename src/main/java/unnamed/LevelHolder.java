package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of a resource update, saved between runs: the resource being downloaded (an invalid
 * entry when none) and the downloaded files still to be copied into place.
 */
public class LevelHolder {
	public static final BotProvider DEFAULT_SERIALIZER = new UpdateProgressReportProvider();

	/**
	 * It starts as a new FileEntry rather than null, so a state with no download still has an
	 * entry.
	 */
	FileEntry levelData = new FileEntry();
	/**
	 * It starts empty; setLevelList replaces the list object instead of filling this one.
	 */
	List levelList = new ArrayList();

	public FileEntry getLevelData() {
		return levelData;
	}

	public void setLevelData(FileEntry levelData) {
		this.levelData = levelData;
	}

	public List getLevelList() {
		return levelList;
	}

	public void setLevelList(List levelList) {
		this.levelList = levelList;
	}
}
