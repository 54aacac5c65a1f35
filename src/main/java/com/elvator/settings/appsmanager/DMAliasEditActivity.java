/*
 * Lets the user pick an app and returns it to the caller as the activity result. onCreate reads
 * the DM flag, function id and shortcut key from the launching intent and shows the cached list
 * from AppListLoader right away. When the loader's callback arrives, the fresh list replaces it on
 * the UI thread. Tapping an item returns the chosen AppInfo together with the three input values;
 * gesture 3 cancels.
 */
package com.elvator.settings.appsmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elvator.common.CommandItem;

import java.util.List;

/**
 * An activity used to display application lists.
 * Use {@link #startActivityForResult(android.content.Intent, int)} to get
 * callbacks when the user selects an application.
 */
public class DMAliasEditActivity extends ADMListActivity implements AppListLoader.AppListCallback {

	private int dmFuncId;
	private List<AppInfo> applications = null;
	private String strShortCutKey = null;
	private boolean isDmApp = false;
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position indexes applications directly, because refreshList builds the
			// rows from this list in the same order.
			final AppInfo info = applications.get(position);
			Intent i = new Intent();
			i.putExtra("is_dm", isDmApp);
			i.putExtra("func_id", dmFuncId);
			i.putExtra("key_short_cut_save", strShortCutKey);
			i.putExtra("val_app_info", info);
			setResult(RESULT_OK, i);
			finish();
		}
	};

	private ListItemConfig listItemConfig = new ListItemConfig(null, itemClickListener, null, null);

	private void refreshList() {
		// fetchApps returns a non-null list, so this return applies only before onCreate has
		// fetched anything.
		if (applications == null) {
			return;
		}
		listItems.clear();
		int size = applications.size();
		for (int i = 0; i < size; ++i) {
			final AppInfo info = applications.get(i);
			CommandItem item = new CommandItem(i, info.label, "");
			listItems.add(item);
		}
		refreshListView(this, listItemConfig);
	}

	@Override
	public void onAppsLoaded(final List<AppInfo> apps) {
		// The loader calls back on its worker thread, so replacing the list and refreshing the
		// view are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				applications = apps;
				refreshList();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = "应用程序选择界面";

		Intent i = getIntent();
		isDmApp = i.getBooleanExtra("is_dm", false);
		dmFuncId = i.getIntExtra("func_id", 0);
		strShortCutKey = i.getStringExtra("key_short_cut_save");
		applications = AppListLoader.getInstance(getApplicationContext()).fetchApps(isDmApp, this);
		refreshList();
	}
	
	@Override
	protected void onGesture3() {
		setResult(RESULT_CANCELED);
		onBackPressed();
	}
}
