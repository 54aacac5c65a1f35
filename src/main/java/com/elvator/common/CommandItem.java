package com.elvator.common;

/**
 * A command row: an id (a resource id or a position) and up to three texts.
 */
public class CommandItem extends ListItem {
	public int id;
	public String item;
	public String description;
	public String detail;

	public CommandItem() {
	}

	public CommandItem(int id, String item) {
		this(id, item, null, null);
	}

	public CommandItem(int id, String item, String description) {
		this(id, item, description, null);
	}

	public CommandItem(int id, String item, String description, String detail) {
		this.id = id;
		this.item = item;
		this.description = description;
		this.detail = detail;
	}

	@Override
	protected String getItem() {
		return item;
	}

	@Override
	protected String getDescription() {
		return description;
	}

	@Override
	protected String getDescription2() {
		return detail;
	}
}
