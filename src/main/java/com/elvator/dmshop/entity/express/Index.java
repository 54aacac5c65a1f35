/*
 * Menu entry with a tag, a title, an optional desc and a count; getCountString picks the text
 * shown beside the title.
 */
package com.elvator.dmshop.entity.express;

import com.elvator.support.SpeechHelper;

public class Index {
	private String tag;
	private String title;
	private String desc;
	private int count;

	public Index() {
	}

	public Index(String tag, String title, int count) {
		super();
		this.tag = tag;
		this.title = title;
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public String getCountString() {
		// The checks run in this order: a tag equal to dm_shopping_search's name shows nothing;
		// otherwise a non-empty desc wins; otherwise count 0 shows "暂无"; otherwise count 3, for
		// example, gives "共3个".
		if (tag != null && tag.equals(MainShopIndex.dm_shopping_search.name())) {
			return "";
		}
		if (!SpeechHelper.isEmpty2(desc)) {
			return desc;
		}
		if (count == 0) {
			return "暂无";
		}
		return "共" + count + "个";
	}

	public String getDesc() {
		return desc;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
