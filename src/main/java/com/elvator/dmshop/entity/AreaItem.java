/*
 * Holds an area with a name and a code, plus a map from keys to lists of child areas. The map is
 * created on first access.
 */
package com.elvator.dmshop.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaItem {
	private String name;
	private String code;
	private Map<String, List<AreaItem>> mapArea;

	public AreaItem() {
	}

	public AreaItem(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public Map<String, List<AreaItem>> getMapArea() {
		// Created lazily, so callers get a non-null map even after setMapArea(null).
		if (mapArea == null) {
			mapArea = new HashMap<String, List<AreaItem>>();
		}
		return mapArea;
	}

	public String getName() {
		return name;
	}

	public boolean isMunicipality() {
		// The code must be a decimal integer string; null or non-numeric codes make
		// Integer.parseInt throw NumberFormatException. Only the four listed codes return true.
		switch (Integer.parseInt(code)) {
		case 110000:
			return true;
		case 120000:
			return true;
		case 310000:
			return true;
		case 500000:
			return true;
		}
		return false;
	}

	public boolean isSpecialRegion() {
		// Same parse requirement as isMunicipality; only the three listed codes return true.
		switch (Integer.parseInt(code)) {
		case 710000:
			return true;
		case 810000:
			return true;
		case 820000:
			return true;
		}
		return false;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMapArea(Map<String, List<AreaItem>> mapArea) {
		this.mapArea = mapArea;
	}

	public void setName(String name) {
		this.name = name;
	}
}
