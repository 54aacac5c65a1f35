package com.elvator.support.ui;

/**
 * List item whose spoken text starts with the marker prefix.
 */
public class HeadedItem extends CallbackItem {

	/**
	 * <p>构造函数</p>
	 * 
	 * @param id
	 *            列表项ID
	 * @param item
	 *            列表项主描述，一般体现该列表项的主要内容
	 */
	public HeadedItem(int id, String item) {
		super(id, item);
	}

	/**
	 * <p>构造函数</p>
	 * 
	 * @param id
	 *            列表项ID
	 * @param item
	 *            列表项主描述，一般体现该列表项的主要内容
	 * @param description
	 *            列表项次描述，一般体现该列表项的补充信息
	 */
	public HeadedItem(int id, String item, String description) {
		super(id, item, description);
	}

	/*
	 * (non-Javadoc)
	 * 
	 *  在朗读文本前添加[n1][h1]前缀
	 */
	@Override
	protected String getSpeakString() {
		// The prefix goes before the parent's text. For example, "Open" with description "File"
		// becomes "[n1][h1]Open,File".
		String mStrDialog = "[n1][h1]" + super.getSpeakString();
		return mStrDialog;
	}

}
