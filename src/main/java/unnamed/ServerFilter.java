/*
 * Holds server-browser filter criteria and tests GameServerInfo entries against them. matches
 * returns true as soon as an entry fails an active criterion and false when it passes all of them.
 * Each setter rebuilds the label that toString returns. Known map names sit in a static set shared
 * by all instances, filled from the base names of altx files under the maps directory with any
 * trailing "(n)" removed, and the official-maps criterion checks against that set.
 */
package unnamed;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerFilter {

	public static final BotProvider defaultOption = new ServerListFilterSerializer();

	/**
	 * Static cache of known map base names, filled at construction while it is still empty.
	 */
	private static final Set seenNames = new HashSet();

	private String mapName = "";
	private String mapNameLower = "";
	private int maxPing;
	private boolean notFull;
	/**
	 * hasPlayers defaults to true, so a new filter rejects empty servers and its label starts as
	 * "Has players".
	 */
	private boolean hasPlayers = true;
	private boolean noSecretCode;
	private boolean officialOnly;
	private HardcoreFilterMode visibility = HardcoreFilterMode.ALL;
	private String label;

	public ServerFilter() {
		synchronized (seenNames) {
			// Loads only while the set is empty, so if no map files are found the next
			// construction scans again.
			if (seenNames.size() <= 0) {
				seenNames.addAll(loadExistingNames());
			}
		}
		updateLabel();
	}

	/**
	 * Captures the name before a trailing parenthesized number; "Canyon (2)" gives "Canyon " with
	 * its space kept.
	 */
	public static final Pattern NUMBERED_PATTERN = Pattern
			.compile("(.*?)\\(\\d+\\)$");

	public static final Set loadExistingNames() {
		return extractNames(listMapFiles());
	}

	public static Set extractNames(List files) {
		Set names = new HashSet(files.size());
		for (int i = 0; i < files.size(); ++i) {
			File file = (File) files.get(i);
			String name = FileUtils.getBaseName(file.getName());
			Matcher matcher = NUMBERED_PATTERN.matcher(name);
			if (matcher.matches()) {
				name = matcher.group(1);
			}
			names.add(name);
		}
		return names;
	}

	public static List listMapFiles() {
		return FileUtils.listFiles(Game.mapsDir, new ExtensionFileFilter("altx"), true);
	}

	public boolean matches(GameServerInfo entry) {
		// A maxPing of 0 turns the ping limit off.
		if (maxPing != 0 && entry.getPing() > maxPing) {
			return true;
		}
		// A server counts as full when its player count is at or above capacity.
		if (notFull && entry.getNumberOfPlayers() >= entry.getCapacity()) {
			return true;
		}
		if (hasPlayers && entry.getNumberOfPlayers() <= 0) {
			return true;
		}
		if (noSecretCode && entry.isPasswordRequired()) {
			return true;
		}
		if (visibility == HardcoreFilterMode.SOFTCORE_ONLY
				&& entry.isHardcore()) {
			return true;
		}
		if (visibility == HardcoreFilterMode.HARDCORE_ONLY
				&& !entry.isHardcore()) {
			return true;
		}
		// An entry with no map name also fails the official-maps test.
		if (officialOnly) {
			if (entry.getMapName() == null
					|| !seenNames.contains(entry.getMapName())) {
				return true;
			}
		}
		// Map name is a case-insensitive prefix test, since both sides are lowercased: "can"
		// accepts "Canyon".
		if (mapNameLower != null
				&& !Comparisons.equalNullSafe(mapNameLower, "")) {
			if (entry.getMapName() == null) {
				return true;
			}
			if (!entry.getMapName().toLowerCase().startsWith(mapNameLower)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Rebuilds the label from scratch. appended records whether text already precedes, so ", "
	 * appears only between parts. Example: ping 150 and not full, with hasPlayers cleared, gives
	 * "Ping <= 150, Not full".
	 */
	private void updateLabel() {
		boolean appended = false;
		StringBuilder sb = new StringBuilder();
		if (mapName != null && !Comparisons.equalNullSafe("", mapName)) {
			sb.append("Map: ").append(mapName);
			appended = true;
		}
		if (maxPing != 0) {
			appendSeparator(appended, sb);
			sb.append("Ping <= ").append(maxPing);
			appended = true;
		}
		if (notFull) {
			appendSeparator(appended, sb);
			sb.append("Not full");
			appended = true;
		}
		if (hasPlayers) {
			appendSeparator(appended, sb);
			sb.append("Has players");
			appended = true;
		}
		if (noSecretCode) {
			appendSeparator(appended, sb);
			sb.append("No secret code");
			appended = true;
		}
		if (visibility != HardcoreFilterMode.ALL) {
			appendSeparator(appended, sb);
			sb.append(visibility.label);
			appended = true;
		}
		if (officialOnly) {
			appendSeparator(appended, sb);
			sb.append("Official maps");
			appended = true;
		}
		label = sb.toString();
	}

	private void appendSeparator(boolean requirePrefix, StringBuilder sb) {
		if (requirePrefix) {
			sb.append(", ");
		}
	}

	public String getMapName() {
		return mapName;
	}

	/**
	 * Null becomes an empty name, which turns the map-name test off; the lowercase copy is cached
	 * for matches.
	 */
	public void setMapName(String mapName) {
		if (mapName != null) {
			this.mapName = mapName;
			mapNameLower = mapName.toLowerCase();
		} else {
			this.mapName = "";
			mapNameLower = "";
		}
		updateLabel();
	}

	public int getMaxPing() {
		return maxPing;
	}

	public void setMaxPing(int maxPing) {
		this.maxPing = maxPing;
		updateLabel();
	}

	public boolean isNotFull() {
		return notFull;
	}

	public void setNotFull(boolean notFull) {
		this.notFull = notFull;
		updateLabel();
	}

	public boolean hasPlayers() {
		return hasPlayers;
	}

	public void setHasPlayers(boolean hasPlayers) {
		this.hasPlayers = hasPlayers;
		updateLabel();
	}

	public boolean isNoSecretCode() {
		return noSecretCode;
	}

	public void setNoSecretCode(boolean noSecretCode) {
		this.noSecretCode = noSecretCode;
		updateLabel();
	}

	public HardcoreFilterMode getVisibility() {
		return visibility;
	}

	public void setVisibility(HardcoreFilterMode visibility) {
		this.visibility = visibility;
		updateLabel();
	}

	public boolean isOfficialOnly() {
		return officialOnly;
	}

	public void setOfficialOnly(boolean officialOnly) {
		this.officialOnly = officialOnly;
		updateLabel();
	}
}
