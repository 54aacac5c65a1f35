/*
 * A command list item whose spoken text joins the main text with the description when it is
 * non-null. The hint is added when logging is on and isEmpty2 rejects it, and a header tag goes in
 * front when needsHeader returns true. ListPage.onItemClick asks handleClick first, and the
 * default of false sends the click on to the command hook.
 */
package com.elvator.support.ui;

import com.elvator.common.CommandItem;
import com.elvator.support.DebugLog;
import com.elvator.support.SpeechHelper;

public class SpeakableItem extends CommandItem {
	public boolean needsHeader() {
		return false;
	}

	/**
	 * <p>
	 * 处理当前点击事件
	 * </p>
	 * 
	 * @param tip
	 *            列表项信息
	 * @return 是否已处理该点击
	 */
	public boolean handleClick(SpeakableItem tip) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * 组装朗读文本：主描述、次描述及提示信息
	 */
	@Override
	protected String getSpeakString() {
		String mStrItem = getItem();

		StringBuilder sb = new StringBuilder();
		// Example: item "A" with description "B", no header and logging off gives "A,B".
		sb.append(needsHeader() ? "[n1][h1]" : "").append(mStrItem);
		if (getDescription() != null) {
			sb.append(",").append(getDescription());
		}
		if (SpeechHelper.logEnabled && !SpeechHelper.isEmpty2(hint)) {
			sb.append(",").append(hint);
		}
		DebugLog.debug(sb.toString());
		return sb.toString();
	}

	/**
	 * Read only when SpeechHelper.logEnabled is true.
	 */
	public String hint;
}
