/*
 * Shows the mall's announcement categories with a count for each, and opens the detail list for
 * the chosen category. The first fillListView finds subItems null and starts the count request
 * instead of adding rows. The callback fills subItems and asks for a refresh, and the next fill
 * turns each entry into a row. Row ids are string resources, which onCmdItemClicked maps back to a
 * ProclamationType for ProclamationDetailPage.
 */
package com.elvator.dmshop.mainui;

import com.annimon.stream.Stream;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.cart.ProclamationDetailPage;
import com.elvator.dmshop.entity.ProclamationType;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.SubItem;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class ProclamationListPage extends ListPage {
	/**
	 * Null means the counts were never requested; an empty list means a request is running or
	 * returned nothing.
	 */
	private List<SubItem> subItems= null;
	public ProclamationListPage(CommonListActivity commonListActivity) {
		super(commonListActivity);
	}

	private void loadProclamationCount() {
		// Set before the request, so a fill during or after it takes the else branch instead of
		// starting another request.
		subItems = new ArrayList<>();
		
		HttpMethods.getInstance().queryproclamationcount(new RequestCallback<QueryResponse<SubItem>>(mActivity,"正在获取数量！",true){
			@Override
			public void onSuccessful(QueryResponse<SubItem> orderResponse) {
				
			}
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				refreshListView();
			}
			@Override
			public void onNext(QueryResponse<SubItem> listQueryResponse) {
				// Entries are added only when the response holds items; the refresh runs either
				// way, so an empty reply yields a list with no rows.
				if(!SpeechHelper.isEmpty2(listQueryResponse.getItems())){
					subItems.addAll(listQueryResponse.getItems());
				}
				refreshListView();
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
			}
		});
		
	}
	@Override
	public void fillListView(List<ListItem> itemList) {
		if (subItems==null){
			loadProclamationCount();
		}else{
			Stream.of(subItems).forEach(item->{
				// The tag must equal a ProclamationType constant name, since valueOf matches names
				// exactly; each of the three handled types becomes one row, in the order the
				// server sent them.
				ProclamationType proclamationType = ProclamationType.valueOf(item.getTag());
				int menuId = 0;
				int count = item.getCount();
				// A count of 0 gives "暂无", and a count of 5 gives "共5个".
				String count_ = (count==0?"暂无":"共"+count+"个");
				switch (proclamationType) {
					case NEW:
						menuId = R.string.proclamation_new;
						itemList.add(new SpeakableListItem(menuId, mActivity.getString(menuId),count_));
						break;
					case NOTICE:
						menuId = R.string.proclamation_notice;
						itemList.add(new SpeakableListItem(menuId, mActivity.getString(menuId),count_));
						break;
					case OTHER:
						menuId = R.string.proclamation_other;
						itemList.add(new SpeakableListItem(menuId, mActivity.getString(menuId),count_));
						break;
					default:
						break;
				}
			});
		}
	}

	@Override
	public String getPromptText() {
		return "商城公告界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem commandItem) {
		ProclamationDetailPage proclamationDetailPage = null;
		switch (commandItem.id) {
		case R.string.proclamation_new:
			proclamationDetailPage = new ProclamationDetailPage(mActivity, ProclamationType.NEW);
			mActivity.setPage(proclamationDetailPage);
			break;
		case R.string.proclamation_notice:
			proclamationDetailPage = new ProclamationDetailPage(mActivity, ProclamationType.NOTICE);
			mActivity.setPage(proclamationDetailPage);
			break;
		case R.string.proclamation_other:
			proclamationDetailPage = new ProclamationDetailPage(mActivity, ProclamationType.OTHER);
			mActivity.setPage(proclamationDetailPage);
			break;
		default:
			break;
		}
		
	}
}
