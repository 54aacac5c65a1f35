/*
 * Shows four share rows and passes each click to one ShareHelper method. The helper is built from
 * a commodity by the public constructor, or handed in by a subclass through the protected one so
 * other things can be shared. Activity results go to the helper unchanged, so it can finish the
 * shares that go through other apps.
 */
package com.elvator.dmshop.share;

import android.content.Intent;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.ShareHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * Share channels for a commodity or a zero-purchase record, through ShareHelper: WeChat friends,
 * WeChat moments, SMS, or any app that takes text. The SMS and text results come back here.
 */
public class ShareGoodsPage extends ListPage {

	/**
	 * Protected so subclasses can reuse these rows; a subclass's own row ids must avoid 1 to 4,
	 * which is why ZeroPurchaseRecordPage uses 11.
	 */
	protected static final int FRIENDS = 1, TIMELINE = 2, SMS = 3, TEXT = 4;
	private final ShareHelper shareHelper;

	public ShareGoodsPage(CommonListActivity activity, CommodityMain commodityMain) {
		this(activity, new ShareHelper(activity, commodityMain));
	}

	/**
	 * Lets a subclass supply a helper built from other data, such as a zero-purchase record, while
	 * keeping the same rows and click handling.
	 */
	protected ShareGoodsPage(CommonListActivity activity, ShareHelper shareHelper) {
		super(activity);
		this.shareHelper = shareHelper;
	}

	@Override
	public void fillListView(List<ListItem> list) {
		list.add(new SpeakableListItem(FRIENDS, "分享给微信好友"));
		list.add(new SpeakableListItem(TIMELINE, "分享到微信朋友圈"));
		list.add(new SpeakableListItem(SMS, "通过短信分享"));
		list.add(new SpeakableListItem(TEXT, "通过其它应用分享"));
	}

	@Override
	public String getPromptText() {
		return "分享好物界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		// Ids outside 1 to 4 match no case and do nothing, so information rows with id 0 in
		// subclasses are harmless when passed up here.
		switch (item.id) {
		case FRIENDS:
			shareHelper.shareToFriends();
			break;
		case TIMELINE:
			shareHelper.shareToTimeline();
			break;
		case SMS:
			shareHelper.shareBySms();
			break;
		case TEXT:
			shareHelper.shareAsText();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded, whatever its requestCode; the helper decides which ones it
		// started.
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}
}
