/*
 * Lists the mission levels, each with a display name and a campaign. It groups them by campaign in
 * two maps: categoryMap, keyed by the campaign's name, and Campaign.BY_LABEL, keyed by the
 * campaign constant.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum MissionLevel {
	TRAINING("Training", Campaign.TRAINING),
	BASICS_1("Basic Training 1", Campaign.BASICS),
	BASICS_2("Basic Training 2", Campaign.BASICS),
	BASICS_3("Basic Training 3", Campaign.BASICS),
	LOOPY_1("Loopy 1", Campaign.LOOPY),
	LOOPY_2("Loopy 2", Campaign.LOOPY),
	EXPLODET_1("Explodet 1", Campaign.EXPLODET),
	EXPLODET_2("Explodet 2", Campaign.EXPLODET),
	BOMBER_1("Bomber 1", Campaign.BOMBER),
	BOMBER_2("Bomber 2", Campaign.BOMBER),
	BIPLANE_1("Biplane 1", Campaign.BIPLANE),
	BIPLANE_2("Biplane 2", Campaign.BIPLANE),
	MIRANDA_1("Miranda 1", Campaign.MIRANDA),
	MIRANDA_2("Miranda 2", Campaign.MIRANDA),
	TODO("TODO", Campaign.TODO);
	public final String displayName;
	public final Campaign category;
	/**
	 * The LinkedHashMap keeps campaigns in order of first appearance, TRAINING then BASICS then
	 * LOOPY and so on. Each list holds its levels in declaration order, e.g. BASICS_1 to BASICS_3.
	 */
	public static final Map categoryMap = new LinkedHashMap();
	static {
		for (MissionLevel level : values()) {
			String key = level.category.name();
			List categoryList = (List) categoryMap.get(key);
			if (categoryList == null) {
				categoryList = new ArrayList();
				categoryMap.put(key, categoryList);
			}
			categoryList.add(level);
			List labelList = (List) Campaign.BY_LABEL.get(level.category);
			if (labelList == null) {
				labelList = new ArrayList();
				Campaign.BY_LABEL.put(level.category, labelList);
			}
			labelList.add(level);
		}
	}

	private MissionLevel(String displayName, Campaign type) {
		this.displayName = displayName;
		this.category = type;
	}
}
