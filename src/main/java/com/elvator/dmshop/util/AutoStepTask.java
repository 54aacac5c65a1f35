package com.elvator.dmshop.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.fastjson.JSON;
import com.elvator.accessibility.ActionType;
import com.elvator.accessibility.CmdAction;
import com.elvator.accessibility.CmdIfThen;
import com.elvator.accessibility.CmdNode;
import com.elvator.accessibility.IfCluster;
import com.elvator.accessibility.SingleTask;
import com.elvator.accessibility.TaskType;
import com.elvator.common.AppInitializer;
import com.elvator.support.SpeechHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoStepTask extends SingleTask {

	private int retryLimit = Integer.MAX_VALUE;

	// announced before the task runs
	private String speech;

	private AutoStepTask parent;
	private List<AutoStepTask> children = new ArrayList<>();
	private List<AutoStepTask> elseChildren = new ArrayList<>();

	// for Intent
	private String action;
	private String packageName, className;
	private String scheme, host;
	private int flags = Intent.FLAG_ACTIVITY_NEW_TASK;

	public void setClassName(String className) {
		this.className = className;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public AutoStepTask() {
		super();
	}

	public AutoStepTask(TaskType type) {
		super(type);
	}

	public AutoStepTask(TaskType type, String parameter) {
		super(type, parameter);
	}

	public static AutoStepTask waitForNode(String json, int nMilliseconds) {
		AutoStepTask task = new AutoStepTask(TaskType.waitingForNodeUntilTimeout);
		CmdNode wrapper = JSON.parseObject(json, CmdNode.class);
		wrapper.setMsTimeout(nMilliseconds);
		task.setParameter(JSON.toJSONString(wrapper));
		return task;
	}

	public static AutoStepTask launchActivity(String className, String packageName, int ... flags) {
		AutoStepTask task = new AutoStepTask(TaskType.launchActivity);
		task.setClassName(className);
		task.setPackageName(packageName);
		task.setDelayAfterRun(1000);
		if (flags != null) {
			for (int i = 0; i < flags.length; i++) {
				task.flags |= flags[i];
			}
		}
		return task;
	}

	public static AutoStepTask performAction(String json, Map<IfCluster, String> ifClusterMap, 
			ActionType actionType, int... parameters) {
		AutoStepTask task = new AutoStepTask(TaskType.performActionWithNode);
		CmdNode node = JSON.parseObject(json, CmdNode.class);

		CmdIfThen cmdIfThen = new CmdIfThen();
		node.setCmdIfThen(cmdIfThen);
		CmdAction action;
		if (parameters == null || parameters.length <= 0) {
			action = new CmdAction(actionType);
		} else {
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < parameters.length; ++i) {
				list.add(parameters[i]);
			}
			action = new CmdAction(actionType);
			action.setParameters(JSON.toJSONString(list));
		}
		cmdIfThen.AddThenAction(action);
		if (ifClusterMap != null) {
			cmdIfThen.setIfClusters(ifClusterMap);
		}
		task.setParameter(JSON.toJSONString(node));
		return task;
	}

	public static AutoStepTask clickNode(String jsonOfNode, Map<IfCluster, String> ifClusterMap, 
			int ... parameters) {
		return performAction(jsonOfNode, ifClusterMap, ActionType.clickAction, parameters);
	}

	public static AutoStepTask clickWithIndexPath(String jsonOfNode, Map<IfCluster, String> ifClusterMap, int[] indexPath, 
			boolean isThen, int ... parameters) {
		AutoStepTask task = new AutoStepTask(TaskType.performActionWithNode);
		CmdNode node = JSON.parseObject(jsonOfNode, CmdNode.class);
		CmdNode keyNode = node.keyNode();

		CmdIfThen cmdIfThen = new CmdIfThen();
		if (indexPath != null) {
			cmdIfThen.setIndexPath(indexPath);
		}
		keyNode.setCmdIfThen(cmdIfThen);

		CmdAction action = new CmdAction(ActionType.clickAction);
		if (parameters != null && parameters.length > 0) {
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < parameters.length; ++i) {
				list.add(parameters[i]);
			}
			action.setParameters(JSON.toJSONString(list));
		}
		if (isThen) {
			cmdIfThen.AddThenAction(action);
		} else {
			cmdIfThen.AddElseAction(action);
		}
		if (ifClusterMap != null) {
			cmdIfThen.setIfClusters(ifClusterMap);
		}
		task.setParameter(JSON.toJSONString(node));
		return task;
	}

	public static AutoStepTask clickNodeDefault(String json, int ... parameters) {
		return clickNode(json, null, parameters);
	}

	public static AutoStepTask clickWithBranch(String json, int[] indexPath, boolean isThen, 
			int ... parameters) {
		Map<IfCluster, String> ifClusterMap = new HashMap<IfCluster, String>();
		ifClusterMap.put(IfCluster.isChecked, "");
		return clickWithIndexPath(json, ifClusterMap, indexPath, isThen, parameters);
	}

	private int startActivityIntent(Context context) {
		try {
			Intent intent = new Intent();
			if (!TextUtils.isEmpty(action)) {
				intent.setAction(action);
				if (action.equals(Intent.ACTION_MAIN)) {
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
			if (!TextUtils.isEmpty(packageName)) {
				intent.setComponent(new ComponentName(packageName, className));

			}
			if (!TextUtils.isEmpty(scheme)) {
				Uri data = Uri.fromParts(scheme, host, null);
				intent.setData(data);
			}
			intent.setFlags(flags);
			context.startActivity(intent);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			if ("com.eg.android.AlipayGphone".equals(packageName)) {
				SpeechHelper.speakIfEnabled("");
			} else if ("com.tencent.mm".equals(packageName)) {
				SpeechHelper.speakIfEnabled("");
			} else {
				SpeechHelper.speak("");
			}
		}
		return -1;
	}

	private int runIfThen(Context context, AppInitializer cmdExecutor) {
		if (parent == null) {
			return -1;
		}
		List<AutoStepTask> list;
		if (parent.dispatch(context, cmdExecutor) == 0) {
			list = elseChildren;
		} else {
			list = children;
		}
		int errorIndex = -1;
		for (int i = 0; i < list.size(); ++i) {
			AutoStepTask item = list.get(i);
			if (item.exceedsLimit(errorIndex)) {
				int ret = item.execute(context, cmdExecutor);
				if (ret == -1) {
					if (errorIndex == -1) {
						errorIndex = i;
					}
				} else if (item.getType() != TaskType.waitingForActivityUntilTimeout){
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
		}
		return 0;
	}

	public static AutoStepTask back() {
		AutoStepTask task = new AutoStepTask(TaskType.globalActionBack);
		task.setDelayAfterRun(500);
		return task;
	}

	public static AutoStepTask setText(String json, String text, int ... parameters) {
		AutoStepTask task = new AutoStepTask(TaskType.performActionWithNode);
		CmdNode node = JSON.parseObject(json, CmdNode.class);
		CmdIfThen cmdIfThen = new CmdIfThen();
		node.setCmdIfThen(cmdIfThen);
		CmdAction action;
		if (parameters == null || parameters.length <= 0) {
			action = new CmdAction(ActionType.setText, text);
		} else {
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < parameters.length; ++i) {
				list.add(parameters[i]);
			}
			action = new CmdAction(ActionType.setText, text);
			action.setParameters(JSON.toJSONString(list));
		}
		cmdIfThen.AddThenAction(action);

		task.setParameter(JSON.toJSONString(node));
		return task;
	}

	private int bindAssociatedService(final Context context) {
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
			}
		};

		try {
			Intent intent = new Intent("com.elvator.providers.downloads.AddMessionService");
			context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private int setTouchExplore(AppInitializer cmdExecutor, boolean on) {
		int ret = cmdExecutor.runStep(on ? 1 : 2, null);
		return ret == 1 ? 0 : ret;
	}

	private int clickInstallLoop(AppInitializer cmdExecutor) {
		while (true) {
			CmdNode node = new CmdNode("android.widget.Button", -1, -1, "", null);
			CmdIfThen ifThen = new CmdIfThen().AddIfCluster(IfCluster.textContains, "");
			String jsonText = JSON.toJSONString(node.setCmdIfThen(ifThen), false);
			String jsonText2 = JSON.toJSONString(
					new AutoStepTask(TaskType.judgeCondition, jsonText), 
					false);
			if (cmdExecutor.runStep(jsonText2, null) == 0) {
				CmdNode node2 = new CmdNode("android.widget.Button", -1, -1, "", null);
				String p = JSON.toJSONString(node2.click(null));
				String jsonText4 = JSON.toJSONString(
						new AutoStepTask(TaskType.performActionWithNode, p), false);
				int ret = cmdExecutor.runStep(jsonText4, null);
				return ret;
			}
			node = new CmdNode("android.widget.Button", -1, -1, "", null);
			CmdIfThen ifThen2 = new CmdIfThen().AddIfCluster(IfCluster.textContains, "");
			jsonText = JSON.toJSONString(
					node.setCmdIfThen(ifThen2), false);
			jsonText2 = JSON.toJSONString(
					new AutoStepTask(TaskType.judgeCondition, jsonText), false);
			if (cmdExecutor.runStep(jsonText2, null) != 0) {
				return -1;
			}
			CmdNode node2 = new CmdNode("android.widget.Button", -1, -1, "", null);
			String p = JSON.toJSONString(node2.click(null));
			String jsonText4 = JSON.toJSONString(
					new AutoStepTask(TaskType.performActionWithNode, p), false);
			if (cmdExecutor.runStep(jsonText4, null) != 0) {
				return -1;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public static AutoStepTask waitForEvent(int eventType) {
		AutoStepTask task = new AutoStepTask(TaskType.waitingForAccessibilityEvent);
		task.setParameter(String.valueOf(eventType));
		task.setDelayAfterRun(15000);
		return task;
	}

	public int execute(Context context, AppInitializer cmdExecutor) {
		if (!TextUtils.isEmpty(speech)) {
			cmdExecutor.showMessage(speech);
		}

		if (getType() == TaskType.ifThenElse) {
			return runIfThen(context, cmdExecutor);
		}

		if (getType() == TaskType.searchMMContacts || getType() == TaskType.searchQQContacts) {
			List<String> list = searchContacts(cmdExecutor);
			if (SpeechHelper.isEmpty2(list)) {
				cmdExecutor.showMessage(getResultText());
				return -1;
			}
			AutoStepTask task = null;
			if (list.size() == 1) {
				StringBuffer sb = new StringBuffer();
				sb.append("{\"childCount\":0,");
				sb.append("\"className\":\"android.widget.TextView\",");
				sb.append("\"index\":0,");
				sb.append("\"msTimeout\":0,");
				sb.append("\"needTryScroll\":false,");
				sb.append("\"text\":");
				// escaped so that quotes in a contact name keep the JSON valid
				sb.append(JSON.toJSONString(list.get(0)));
				sb.append("}");
				task = clickNodeDefault(sb.toString(), new int[]{-1});
			} else {
				cmdExecutor.showMessage("搜索到多个联系人，请选择！");
				task = waitForEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
			}
			return task.execute(context, cmdExecutor);
		}
		return dispatch(context, cmdExecutor);
	}

	public int evaluate(AppInitializer cmdExecutor) {
		String jsonText = JSON.toJSONString(this, false);
		int ret = cmdExecutor.runStep(jsonText, null);
		TaskType t = getType();
		if (t == TaskType.judgeCondition) {
			return ret == 0 ? -1 : 0;
		} 
		if (t != TaskType.waitingForActivityUntilTimeout) {
			return ret;
		}
		return ret == 0 ? -1 : 0;
	}

	private int dispatch(Context context, AppInitializer cmdExecutor) {
		int ret;
		switch (getType()) {
		case launchActivity:
			ret = startActivityIntent(context);
			break;
		case downloadInstall:
		case downloadUnzip:
			ret = -1;
			break;
		case suspendTouchExplore:
			ret = setTouchExplore(cmdExecutor, false);
			break;
		case resumeTouchExplore:
			ret = setTouchExplore(cmdExecutor, true);
			break;
		case clickInstallButtonWhenNextButtonAppear:
			ret = clickInstallLoop(cmdExecutor);
			break;
		case associatedStart:
			ret = bindAssociatedService(context);
			break;
		default:
			ret = evaluate(cmdExecutor);
		}
		return ret;
	}

	public boolean needsWait(int index) {
		if (index < 0) {
			return true;
		}
		switch (getType()) {
		case launchActivity:
		case performActionWithNode:
		case waitingForNodeUntilTimeout:
		case downloadInstall:
		case suspendTouchExplore:
		case resumeTouchExplore:
			return false;
		default:
			return true;
		}
	}

	public List<String> searchContacts(AppInitializer cmdExecutor) {
		if (!TextUtils.isEmpty(speech)) {
			cmdExecutor.showMessage(speech);
		}
		String result = cmdExecutor.query(JSON.toJSONString(this), null);
		List<String> list = null;
		try {
			list = JSON.parseArray(result, String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public boolean exceedsLimit(int index) {
		if (index < 0) {
			return true;
		}
		return index > retryLimit;
	}

	private String resultText = null;

	public String getResultText() {
		return resultText;
	}
}
