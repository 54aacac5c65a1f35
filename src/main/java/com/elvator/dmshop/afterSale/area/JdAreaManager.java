package com.elvator.dmshop.afterSale.area;

import com.elvator.dmshop.entity.jd.JdAreaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The JD area store: the areas loaded under each parent code, and the picks of the area pages by
 * level (0 province, 1 city, 2 county, 3 town).
 */
public class JdAreaManager {

	private static JdAreaManager instance;

	public final Map<Integer, JdAreaItem> selectedAreas = new HashMap<>();
	private final Map<Integer, List<JdAreaItem>> areasByParent = new HashMap<>();

	public static synchronized JdAreaManager getInstance() {
		if (instance == null) {
			instance = new JdAreaManager();
		}
		return instance;
	}

	/** Forgets the picks of an earlier selection before a new one starts. */
	public void prepare() {
		selectedAreas.clear();
	}

	/** The cached areas under parentCode, or null when not loaded yet. */
	public List<JdAreaItem> getAreas(int parentCode) {
		return areasByParent.get(parentCode);
	}

	/** Keeps the loaded map (area name to code) under parentCode and returns it as items. */
	public List<JdAreaItem> cacheAreas(int parentCode, Map<String, Integer> nameToCode) {
		List<JdAreaItem> areas = new ArrayList<>();
		for (Map.Entry<String, Integer> e : nameToCode.entrySet()) {
			areas.add(new JdAreaItem(e.getKey(), e.getValue()));
		}
		areasByParent.put(parentCode, areas);
		return areas;
	}
}
