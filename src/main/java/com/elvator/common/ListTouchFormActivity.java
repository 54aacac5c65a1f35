package com.elvator.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.common.gesture.event.GestureEvent;
import com.elvator.common.gesture.listener.GestureListener;
import com.elvator.common.view.CommonGestureListView;
import com.elvator.common.view.CommonListView;
import com.elvator.common.view.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a stack of list pages. The top page fills listItems, which the list shows one row
 * each (main text, description, description2); a row click goes to the page's click listener.
 * A left fling or the back key goes back, a right fling or the menu key acts on the page.
 */
public class ListTouchFormActivity extends Activity {
	/** 1 dark, 2 light. */
	public static int themeMode = 1;

	protected final List<ListItemConfig> pageStack = new ArrayList<ListItemConfig>();
	public int pageCount;
	/** 1 created, 2 resumed, 3 paused, 4 destroyed. */
	public int state;
	protected final List<ListItem> listItems = new ArrayList<ListItem>();
	protected BaseAdapter listAdapter;
	public CommonListView listView;
	protected CommonGestureListView gestureListView;
	protected ListView tabletListView;
	protected TextView statusView;
	protected TextView promptView;
	protected String statusText;
	protected String title;
	protected String screenPrompt;
	protected Context context;
	/** 1: leaving the app asks for confirmation. */
	protected int exitMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		state = 1;
		AppInitializer.getInstance().init(this);
		DisplayUtils.getInstance().tablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		statusView = new TextView(this);
		promptView = new TextView(this);
		gestureListView = new CommonGestureListView(this);
		listView = gestureListView;
		tabletListView = listView;
		listAdapter = new ItemAdapter();
		listView.setAdapter(listAdapter);
		root.addView(statusView);
		root.addView(promptView);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		listView.setGestureListener(GestureEvent.FLING_LEFT, new GestureListener() {
			@Override
			public void onGesture(MotionEvent e, GestureEvent event) {
				onBackPressed();
			}
		});
		applyTheme();
	}

	@Override
	protected void onResume() {
		super.onResume();
		state = 2;
	}

	@Override
	protected void onPause() {
		state = 3;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		state = 4;
		super.onDestroy();
	}

	public void applyTheme() {
		ThemeManager.resetDefBackground();
		listView.setBackgroundColor(ThemeManager.itemBackground);
		for (TextView v : new TextView[] { statusView, promptView }) {
			v.setTextColor(ThemeManager.textColor);
			v.setBackgroundColor(ThemeManager.itemBackground);
		}
		listAdapter.notifyDataSetChanged();
	}

	/** Pushes the page, fills the list from it and speaks its prompt. */
	public void enterPage(Activity activity, ListItemConfig config) {
		pageStack.add(config);
		pageCount = pageStack.size();
		refreshListView(activity, config);
		speakPrompt(config);
	}

	/** Pops the top page and shows the one below again; the last page finishes the activity. */
	public void leavePage(Activity activity) {
		if (pageCount > 0) {
			pageStack.remove(--pageCount);
		}
		if (pageCount == 0) {
			finish();
			return;
		}
		ListItemConfig top = pageStack.get(pageCount - 1);
		refreshListView(activity, top);
		speakPrompt(top);
	}

	/** Refills listItems through the page's handler, installs its click listener and redraws. */
	public void refreshListView(Activity activity, ListItemConfig config) {
		ItemListHandler handler = config.touchListener != null ? config.touchListener : config.gestureListener;
		if (handler != null) {
			handler.doSomethingWithItemList();
		}
		applyItemListener(activity, config, config.listener);
		statusView.setText(statusText != null ? statusText : title);
		statusView.setVisibility(TextUtils.isEmpty(statusView.getText()) ? View.GONE : View.VISIBLE);
		promptView.setText(config.prompt);
		listAdapter.notifyDataSetChanged();
	}

	public void applyItemListener(Activity activity, ListItemConfig config, AdapterView.OnItemClickListener listener) {
		if (config != null) {
			config.listener = listener;
		}
		listView.setOnItemClickListener(listener);
	}

	private void speakPrompt(ListItemConfig config) {
		StringBuilder sb = new StringBuilder();
		if (pageCount == 1) {
			for (String s : new String[] { statusText, screenPrompt != null ? screenPrompt : title }) {
				if (!TextUtils.isEmpty(s)) {
					sb.append(s).append(',');
				}
			}
		}
		if (config.prompt != null) {
			sb.append(config.prompt);
		}
		AppInitializer.getInstance().speakNow(sb.toString());
	}

	/** Back goes to the key gesture 3 and menu to 4 when a page added them (CommonListView.addKeyGesture). */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int gesture = keyCode == KeyEvent.KEYCODE_BACK ? GestureEvent.FLING_LEFT
				: keyCode == KeyEvent.KEYCODE_MENU ? GestureEvent.FLING_RIGHT : 0;
		if (gesture != 0 && listView != null && listView.performKeyGesture(gesture, null)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public int getEnterKeyCode() {
		return KeyEvent.KEYCODE_ENTER;
	}

	public int getCenterKeyCode() {
		return KeyEvent.KEYCODE_DPAD_CENTER;
	}

	public int getOkKeyCode() {
		return KeyEvent.KEYCODE_NUMPAD_ENTER;
	}

	/** The clear key; the system back key keeps its own meaning. */
	public int getBackKeyCode() {
		return KeyEvent.KEYCODE_DEL;
	}

	public int getDownKeyCode() {
		return KeyEvent.KEYCODE_DPAD_DOWN;
	}

	public int getUpKeyCode() {
		return KeyEvent.KEYCODE_DPAD_UP;
	}

	/** The prompt of the top page, or null without pages. */
	public String getPromptText() {
		return pageCount > 0 ? pageStack.get(pageCount - 1).prompt : null;
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(ListTouchFormActivity.this);
				row.setOrientation(LinearLayout.VERTICAL);
				row.setPadding(16, 12, 16, 12);
				for (int i = 0; i < 3; i++) {
					TextView v = new TextView(ListTouchFormActivity.this);
					v.setTextSize(i == 0 ? 22 : 18);
					row.addView(v);
				}
			}
			ListItem item = listItems.get(position);
			String[] texts = { item.getItem(), item.getDescription(), item.getDescription2() };
			if (TextUtils.isEmpty(texts[0]) && TextUtils.isEmpty(texts[1]) && TextUtils.isEmpty(texts[2])) {
				texts[0] = item.getSpeakString();
			}
			for (int i = 0; i < 3; i++) {
				TextView v = (TextView) row.getChildAt(i);
				v.setText(texts[i]);
				v.setTextColor(ThemeManager.textColor);
				v.setVisibility(TextUtils.isEmpty(texts[i]) ? View.GONE : View.VISIBLE);
			}
			row.setBackgroundColor(item.isMultiSelected() ? ThemeManager.selectedBackground : ThemeManager.itemBackground);
			return row;
		}
	}

	/** A page of the stack: its click listener, the handlers that fill the list, and its prompt. */
	public static class ListItemConfig {
		protected AdapterView.OnItemClickListener listener;
		protected final ItemListHandler touchListener;
		protected final ItemListHandler gestureListener;
		protected String prompt;
		protected String help;

		public ListItemConfig(int[] ownerID, AdapterView.OnItemClickListener listener, ItemListHandler touchListener,
				ItemListHandler gestureListener) {
			this.listener = listener;
			this.touchListener = touchListener;
			this.gestureListener = gestureListener;
		}

		public void setPromptText(String prompt, String help) {
			this.prompt = prompt;
			this.help = help;
		}

		public String getPromptText() {
			return prompt;
		}

		public String getHelpText() {
			return help;
		}
	}

	/** Fills the activity's list items for a page. */
	public interface ItemListHandler {
		void doSomethingWithItemList();
	}
}
