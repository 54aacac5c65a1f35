/*
 * Wraps an arbitrary entity as a list row with a title, two descriptions and spoken text for the
 * ListItem base class. getSpeakString rebuilds the spoken text from the visible fields whenever a
 * title or first description exists. In multi-select mode it also appends the selection state.
 * toJSONString serializes the item with a shared filter that drops the listed display properties.
 */
package com.elvator.dmshop.entity;

import com.elvator.common.ListItem;
import com.elvator.support.SpeechHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.ArrayList;
import java.util.List;

public class BeanListItem extends ListItem {
	private String item;
	private String description;
	private String description2;
	private String speakString;
	private Object entity;
	
	/**
	 * When true, getSpeakString appends whether the row is selected.
	 */
	private boolean isMultipleModed;
	
	public BeanListItem(String item, Object entity) {
		this.item = item;
		this.entity = entity;
	}
	
	public BeanListItem(String item, String description, Object entity) {
		this.item = item;
		this.description = description;
		this.entity = entity;
	}
	
	public BeanListItem(String item, String description, String description2, String speakString, Object entity) {
		this.item = item;
		this.description = description;
		this.description2= description2; 
		this.speakString = speakString;
		this.entity = entity;
	}
	
	public BeanListItem(String item, String description, String speakString, Object entity) {
		this.item = item;
		this.description = description;
		this.speakString = speakString;
		this.entity = entity;
	}
	
	/**
	 * Shared by every instance; a property is dropped from JSON when its name matches any entry
	 * exactly.
	 */
	private static List<String> fieldSet = new ArrayList<String>();//需排除的属性名
	static {
		fieldSet.add("commonIconId");
		fieldSet.add("multiSelected");
		fieldSet.add("transFormedCommonTitle");
		fieldSet.add("isDummy");
		fieldSet.add("itemId");
		fieldSet.add("commonTitle");
		fieldSet.add("item");
		fieldSet.add("speakString");
		fieldSet.add("description");
	}
	
	/**
	 * fastjson calls apply once per property, and returning false omits that property.
	 * description2, for example, is not listed and is still written.
	 */
	protected static final PropertyFilter filter = new PropertyFilter() {

		@Override
		public boolean apply(Object obj, String prop, Object val) {
			for(String f:fieldSet){
				if(f.equals(prop))return false;//列表中的属性不输出，其余属性一律输出
			}
			return true;
		}
	};
	
	public static PropertyFilter getPropertyFilter() {
		return filter;
	}
	
	@Override
	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String desc) {
		description = desc;
	}
	
	@Override
	public String getDescription2() {
		return description2;
	}
	
	public void setDescription2(String desc2) {
		description2 = desc2;
	}
	
	public Object getEntity() {
		return entity;
	}
	public void setEntity(Object entity) {
		this.entity = entity;
	}

	public void setSpeakString(String speakString) {
		this.speakString = speakString;
	}

	@Override
	public String getSpeakString() {
		// Whenever item or description is non-null, the text is rebuilt and written back into
		// speakString, overriding any value set through the constructor or setSpeakString. Item
		// "A" and description "B", with no description2, in multi-select mode while selected give
		// "A，B,已选中！". With item and description both null, the stored speakString is returned
		// unchanged, even if description2 is set.
		if (item != null || description != null) {
			StringBuilder value = new StringBuilder();
			if (!SpeechHelper.isEmpty2(item)) {
				value.append(item);
			}
			if (!SpeechHelper.isEmpty2(description)) {
				// A full-width comma precedes description, while ASCII commas precede description2
				// and the selection state.
				value.append("，");
				value.append(description);
			}
			if(!SpeechHelper.isEmpty2(description2)) {
				value.append(",");
				value.append(description2); 
			}
			if(isMultipleModed) {
				value.append(",");
				value.append(isMultiSelected()?"已选中！":"未选中！");
			}
			this.speakString = value.toString();
		}
		return speakString;
	}
	
	public boolean isMultipleModed() {
		return isMultipleModed;
	}

	public void setMultipleModed(boolean isMultipleModed) {
		this.isMultipleModed = isMultipleModed;
	}

	public String toJSONString() {
		// An empty feature array means no extra serializer features beyond the filter.
		return JSON.toJSONString(this, BeanListItem.getPropertyFilter(), new SerializerFeature[0]);
	}
}
