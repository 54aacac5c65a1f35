package com.elvator.support.ui;

import com.elvator.common.CommandItem;

/**
 * Command item that can carry a click callback. The callback is final, so it is fixed when the
 * item is constructed.
 */
public class CallbackItem extends CommandItem {

	/**
	 * <p>构造方法</p>
	 */
	public CallbackItem() {
		super();
		callback = null;
	}

	/**
	 * <p>构造方法</p>
	 * @param id 列表项ID
	 * @param item 列表项主描述，一般体现该列表项的主要内容
	 */
	public CallbackItem(int id, String item) {
		// The description is "" rather than null, so the spoken text still ends with a comma, e.g.
		// "Open,".
		super(id, item, "");
		callback = null;
	}

	/**
	 * <p>构造函数</p>
	 * 
	 * @param id 列表项ID
	 * @param item 列表项主描述，一般体现该列表项的主要内容
	 * @param description 列表项次描述，一般体现该列表项的补充信息
	 */
	public CallbackItem(int id, String item, String description) {
		super(id, item, description);
		callback = null;
	}

	/**
	 * <p>构造函数，自动传入其他参数</p>
	 * @param item 列表项主描述，一般体现该列表项的主要内容
	 * @param cb    回调接口
	 */
	public CallbackItem(String item, ItemCallback cb) {
		this(item, "", cb);
	}

	/**
	 * <p>构造函数，自动传入其他参数</p>
	 * @param item 列表项主描述，一般体现该列表项的主要内容
	 * @param description 列表项次描述，一般体现该列表项的补充信息
	 * @param cb    回调接口
	 */
	public CallbackItem(String item, String description, ItemCallback cb) {
		// Items built with a callback always get id 0, so clicks on them are identified by the
		// callback, not the id.
		super(0, item, description);
		callback = cb;
	}
	
	/**
	 * <p>取该列表项的回调</p>
	 * @return  回调接口
	 */
	public ItemCallback getCallback() {
		return callback;
	}
	
	private final ItemCallback callback;

	// 朗读文本：主描述，有次描述时追加次描述
	@Override
	protected String getSpeakString() {
		String mStrPopup = null;
		// Only a null description drops the comma. An empty one still adds it.
		if (getDescription() != null) {
			mStrPopup = getItem() + "," + getDescription();
		} else {
			mStrPopup = getItem();
		}
		return mStrPopup;
	}

	/**
	 * <p>定义列表回调接口。点击该项后，回调相应的函数以执行相应的操作</p>
	 *
	 */
	public interface ItemCallback {
		public void onItemClicked(CallbackItem cmd);
	}

}
