/*
 * List entry that pairs display text (item and description) with an arbitrary entity object and a
 * spoken form. Unless a speakString was passed in or set, getSpeakString builds one from item and
 * description on its first call and caches it in the field.
 */
package com.elvator.dmshop.entity.express;

import com.elvator.common.ListItem;
import com.elvator.support.SpeechHelper;

public class ExpressListItem extends ListItem {
	private Object entity;
	private String item;
	private String description;
	private String speakString;
	public ExpressListItem(String item, Object entity) {
		this.item = item;
		this.entity = entity;
	}
	public ExpressListItem(String item, String description, Object entity) {
		this.item = item;
		this.description = description;
		this.entity = entity;
	}
	public ExpressListItem(String item, String description, String speakString, Object entity) {
		this.item = item;
		this.description = description;
		this.speakString = speakString;
		this.entity = entity;
	}
	@Override
	public String getDescription() {
		return description;
	}

	public Object getEntity() {
		return entity;
	}

	@Override
	public String getItem() {
		return item;
	}

	@Override
	public String getSpeakString() {
		// The result is cached, so later setItem or setDescription calls don't change it until
		// setSpeakString(null) clears it. Example: item "A" and description "B" give "A，B"; a
		// description alone gives "，B", starting with the separator.
		if (speakString == null && (item != null || description != null)) {
			StringBuilder sb = new StringBuilder();
			if (!SpeechHelper.isEmpty2(item)) {
				sb.append(item);
			}
			if (!SpeechHelper.isEmpty2(description)) {
				sb.append("，").append(description);
			}
			speakString = sb.toString();
		}
		return speakString;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEntity(Object entity) {
		this.entity = entity;
	}

	public void setItem(String item) {
		this.item = item;
	}
	public void setSpeakString(String speakString) {
		this.speakString = speakString;
	}
}
