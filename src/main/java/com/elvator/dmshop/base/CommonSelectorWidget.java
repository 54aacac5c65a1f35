/*
 * Step-by-step province, city and county picker for spoken, gesture-driven use. level selects the
 * list being browsed (0 to 2); each level keeps its own index in selectedIndexes and name in
 * selectedNames, and currentItems points at the list on screen. Keys, fast flicks or slow vertical
 * drags move the index and speak the item. Confirming stores the chosen item's code as parentCode
 * and loads the next level from HttpMethods with it. After the county level, or a special region
 * at level 0, the names array is returned as the "selector" extra with an "isSpecial" flag.
 */
package com.elvator.dmshop.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvator.common.AppInitializer;
import com.elvator.common.GestureRecognizer;
import com.elvator.common.TouchPoint;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.AreaItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectorWidget extends CommonListActivity {

	private int level;
	private TextView nameView;
	/**
	 * Touch coordinates of the current gesture: downX and downY come from ACTION_DOWN, moveX and
	 * moveY from the latest ACTION_MOVE, and ACTION_UP compares moveY with downY to pick a
	 * direction.
	 */
	private int downX;
	private int downY;
	private int moveX;
	private int moveY;
	/**
	 * Index of the current level when the finger went down; computeScrollIndex offsets from this
	 * rather than from the live index.
	 */
	private int startIndex;
	// 触摸点
	protected List<TouchPoint> touchPoints = new ArrayList<>();

	/**
	 * One slot per level, indexed by level 0 to 2.
	 */
	private int[] selectedIndexes = new int[3];
	private String[] selectedNames = new String[3];

	private List<AreaItem> provinces = new ArrayList<>();
	private List<AreaItem> cities = new ArrayList<>();
	private List<AreaItem>   counties = new ArrayList<>();
	private List<AreaItem> currentItems = new ArrayList<>();;
	/**
	 * Code of the item confirmed at the previous level; the city and county requests send it to
	 * fetch that item's children.
	 */
	private String parentCode = "";
	private long downTime = 0L;
	/**
	 * Set when a vertical move is fast enough to count as a flick; ACTION_UP then steps one item
	 * instead of running gesture recognition.
	 */
	private boolean scrolling = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_selector);

		// 初始化变量
		level = 0;
		nameView = (TextView) findViewById(R.id.nametv);

		View v = findViewById(R.id.buttonlayout);
		v.setOnTouchListener(touchListener);

		// Starts at the province level with useCache false, so the list is requested from the
		// server.
		showLevel(false);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		clearData();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == getEnterKeyCode() || keyCode == getCenterKeyCode() || keyCode == getOkKeyCode()) {// 确认物理键
			confirmSelection();
		} else if (keyCode == getBackKeyCode()) {
			goBack();
		} else if (keyCode == getDownKeyCode()) {// 向下键
			// The index may leave the list range here; refreshSelection wraps it back before
			// reading.
			selectedIndexes[level]++;
			refreshSelection();
		} else if (keyCode == getUpKeyCode()) {// 向上键
			selectedIndexes[level]--;
			refreshSelection();
		}

		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		 // Finishes without calling setResult, so the caller gets the default cancelled result;
		 // the retry callbacks also use this when a list request is abandoned.
		 finish();
	}

	/**
	 * 逐级显示省、市、县区
	 * @param useCache 已有缓存数据时是否直接显示缓存
	 */
	private void showLevel(boolean useCache) {

		if (level == 0) {
			loadProvinces(useCache);
		} else if (level == 1) {
			loadCities(useCache);
		} else if(level == 2) {
			loadCounties(useCache);
		} 

	}

	/**
	 * Going up a level reuses that level's cached list, so the earlier position is kept; at the
	 * province level it cancels, announces the return and closes.
	 */
	private void goBack() {
		if (level > 0) {
			level--;
			showLevel(true);
		} else {
			setResult(RESULT_CANCELED);
			AppInitializer.getInstance().speakNow("返回");
			this.finish();

		}
	}

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchPoints.clear();
				// Baseline for computeScrollIndex, and the start time for the speed check below.
				startIndex = selectedIndexes[level];
				downTime = System.currentTimeMillis();
				touchPoints.add(new TouchPoint((int) event.getX(), (int) event.getY(), event.getEventTime()));
				downX = (int) event.getX();
				downY = (int) event.getY();

				break;
			case MotionEvent.ACTION_MOVE:
				touchPoints.add(new TouchPoint((int) event.getX(), (int) event.getY(), event.getEventTime()));
				moveX = (int) event.getX();
				moveY = (int) event.getY();
				if (Math.abs(moveY - downY) > Math.abs(moveX - downX)) {// 上下移动幅度大于左右

					// Integer pixels per millisecond: 120 px in 100 ms gives 1 and counts as a
					// flick, while 60 px in 100 ms gives 0 and switches to precise dragging. The
					// divisor is at least 1, so a move in the same millisecond cannot divide by
					// zero.
					long distance = Math.abs((moveY - downY) / Math.max(1L, System.currentTimeMillis() - downTime));

					if (distance > 0) { // 快速滑动
						scrolling = true;
					} else { // 适应于触摸精确输入
						int newIndex = computeScrollIndex();
						if(newIndex >= 0) {
							GestureRecognizer.log("Selector", "Enter into this value is:" + newIndex);
						}
						// computeScrollIndex returns -1 until the drag has passed one 80-pixel
						// step, so short movements change nothing.
						if (newIndex >= 0 && currentItems.get(newIndex) != null) {
							selectedIndexes[level] = newIndex;

							String name = currentItems.get(newIndex).getName();
							nameView.setText(name);
							AppInitializer.getInstance().speak("[n2]" + name);
						}

					}
				}

				break;
			case MotionEvent.ACTION_UP:
				if (scrolling) {
					// A flick moves exactly one item whatever its length; downward drags increase
					// the index.
					if (moveY > downY) {
						selectedIndexes[level]++;
					} else {
						selectedIndexes[level]--;
					}
					scrolling = false;
					refreshSelection();
				} else {
					GestureRecognizer.log("Selector", "ENter into ACTION_UP-----");
					touchPoints.add(new TouchPoint((int) event.getX(), (int) event.getY(), event.getEventTime()));
					// Without a flick, the whole recorded path from down to up is classified; only
					// the two result codes below act, one going back a level and one confirming.
					int action = GestureRecognizer.recognize(touchPoints, null);
					if (action == 258) {// 返回
						goBack();
					} else if (action == 257) {// 选择
						confirmSelection();
					}
				}
				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 *  判断是否超出了现有的地址列表数量范围
	 * 若选择项≥0 && ≤列表最大值，显示，否则给出其中的一个为选
	 */
	private void refreshSelection() {
		// Wraps around at both ends: with 5 items, -1 becomes 4 and 5 becomes 0.
		if (selectedIndexes[level] < 0) {
			selectedIndexes[level] = currentItems.size() - 1;
		} else if (selectedIndexes[level] > currentItems.size() - 1) {
			selectedIndexes[level] = 0;
		}

		String name = currentItems.get(selectedIndexes[level]).getName();
		nameView.setText(name);
		CommonUtils.speak("[n2]" + name);
	}


	private void confirmSelection() {
		// The name is read from the text view, which showItem and the move handlers keep in step
		// with the selected index.
		selectedNames[level] = nameView.getText().toString();
		parentCode = currentItems.get(selectedIndexes[level]).getCode();
		// A special region at the province level ends the selection at once with isSpecial true.
		if (level == 0 && currentItems.get(selectedIndexes[level]).isSpecialRegion()) { // 特殊地区直接返回结果
			finishWithResult(true);
		} else if(level < 2){
			
			level++;
			// Moving down always refetches, since parentCode may differ from the one the cached
			// list was built for.
			showLevel(false);
		} else {
			finishWithResult(false);
		}
	}
	
	private void finishWithResult(boolean special) {
		Intent it = new Intent();
		it.putExtra("selector", selectedNames);
		it.putExtra("isSpecial", special);
		setResult(RESULT_OK, it);
		
		this.finish();
	}

	private void showItem(String itemName) {
		// An index beyond the end of the newly shown list falls back to 0, e.g. index 7 on a
		// 5-item list shows item 0. The name is also recorded, so selectedNames[level] is filled
		// before any confirmation.
		if (selectedIndexes[level] > currentItems.size() - 1) {
			selectedIndexes[level] = 0;
		}

		String name = currentItems.get(selectedIndexes[level]).getName();
		selectedNames[level] = name;
		nameView.setText(name);
		CommonUtils.speak("请选择" + itemName + ",当前选择：" + name);
	}

	/**
	 * Empties and drops all the lists when the activity is destroyed.
	 */
	private void clearData() {
		provinces.clear();
		cities.clear();
		counties.clear();
		currentItems.clear();

		provinces = null;
		cities = null;
		counties = null;
		currentItems = null;
	}

	public void loadCities(boolean useCache) {
		// The cache is used only when asked for and non-empty; confirmSelection passes false,
		// goBack passes true.
		if (cities.size() > 0 && useCache) {
			currentItems = cities;
			showItem("城市");
			return;
		}

		// isPassBack closes the picker; isPassAgain repeats this same request with the same
		// useCache value.
		RetryCallback callback = new RetryCallback() {

			@Override
			public void isPassBack(ApiResponse response) {

				onBackPressed();

			}

			@Override
			public void isPassAgain() {
				loadCities(useCache);
			}
		};

		RequestCallback<List<AreaItem>> areaCallback = new RequestCallback<List<AreaItem>>(this, "正在获取城市列表！", callback) {

			@Override
			public void onNext(List<AreaItem> t) {
				// Refills the existing list object, so cities keeps its identity and later cache
				// hits see the new items.
				cities.clear();
				cities.addAll(t);

				currentItems = cities;
				showItem("城市");
			}

			@Override
			public void onSuccessful(List<AreaItem> t) {

			}
		};

		HttpMethods.getInstance().getCities(areaCallback, parentCode);
	}

	public void loadCounties(boolean useCache) {
		if (counties.size() > 0 && useCache) {
			currentItems = counties;
			showItem("县区");
			return;
		}

		RetryCallback callback = new RetryCallback() {

			@Override
			public void isPassBack(ApiResponse response) {

				onBackPressed();
			}

			@Override
			public void isPassAgain() {

				loadCounties(useCache);
			}
		};

		RequestCallback<List<AreaItem>> areaCallback = new RequestCallback<List<AreaItem>>(this, "正在获取县区列表！", callback) {
			@Override
			public void onNext(List<AreaItem> t) {
				counties.clear();
				counties.addAll(t);

				currentItems = counties;
				showItem("县区");
			}

			@Override
			public void onSuccessful(List<AreaItem> t) {

			}
		};

		HttpMethods.getInstance().getCounties(areaCallback, parentCode);
	}

	public void loadProvinces(boolean useCache) {
		if (provinces.size() > 0 && useCache) {
			currentItems = provinces;
			showItem("省份");
			return;
		}

		RetryCallback callback = new RetryCallback() {

			@Override
			public void isPassBack(ApiResponse response) {

				onBackPressed();
			}

			@Override
			public void isPassAgain() {

				loadProvinces(useCache);
			}
		};

		RequestCallback<List<AreaItem>> provinceCallback = new RequestCallback<List<AreaItem>>(this, "正在获取省份列表！",
				callback) {
			@Override
			public void onNext(List<AreaItem> t) {

				provinces.clear();
				// Special regions are left out of the province list.
				for (int i = 0; i < t.size(); i++) {
					if (!t.get(i).isSpecialRegion()) {
						provinces.add(t.get(i));
					}
				}

				currentItems = provinces;
				showItem("省份");
			}

			@Override
			public void onSuccessful(List<AreaItem> t) {

			}
		};

		HttpMethods.getInstance().getProvinces(provinceCallback);
	}

	// 按滑动距离计算新的选项位置，未滑过一格时返回-1
	int computeScrollIndex() {
		int newIndex = -1;
		int distance = 80;
		// Integer division truncates toward zero: starting at 2, a drag of -250 px gives seq -3
		// and index -1, which becomes 4 on a 5-item list; starting at 4, +170 px gives 6, reduced
		// to 1 by the modulo.
		int seq = (moveY - downY) / distance;		
		if (seq != 0) {
			int index = startIndex + seq;
			if (Math.abs(index) >= currentItems.size()) {
				index = index % currentItems.size();
			}
			if (index < 0) {
				index = currentItems.size() + index;
			}
			newIndex = index;
		}
		return newIndex;
	}
}
