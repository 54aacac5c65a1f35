package com.elvator.dmshop.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.elvator.accessibility.TaskType;
import com.elvator.common.AppInitializer;
import com.elvator.support.ui.CallbackItem;

import java.util.ArrayList;
import java.util.List;

public class TaskFlow extends CallbackItem {
	@JSONField(serialize = false)
	private int mode = 0;

	private List<AutoStepTask> items = new ArrayList<>();
	private int currentIndex = -1;

	@JSONField(serialize = false)
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean addItem(AutoStepTask task) {
		return items.add(task);
	}

	private void delayAfterRun(AutoStepTask item) {
		if (item.getType() != TaskType.waitingForActivityUntilTimeout) {
			int ms = item.getDelayAfterRun();
			if (ms > 0) {
				try {
					Thread.sleep(ms);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean runItems(final AppInitializer cmdExecutor) {
		boolean result = true;
		for (int i = 0; i < items.size(); ++i) {
			AutoStepTask item = items.get(i);
			Log.e("Util_", "=============item:" + JSON.toJSONString(item));
			if (item.exceedsLimit(currentIndex)) {
				int ret = item.execute(context, cmdExecutor);
				Log.e("Util_", "--result:" + ret);
				if (ret == -1) {
					if (currentIndex == -1) {
						currentIndex = i;
						result = item.needsWait(currentIndex);
					}
				} else {
					delayAfterRun(item);	
				}
			}
		}
		return result;
	}

	public boolean run(final AppInitializer cmdExecutor) {
		currentIndex = -1;
		return runItems(cmdExecutor);
	}

	@Override
	protected String getDescription() {
		switch (mode) {
		case 1:
			break;
		default:
			break;
		}
		return "";
	}

	@Override
	protected String getItem() {
		return item;
	}

	private String item;
}
