/*
 * Provides app-specific wrappers around the support library's input dialog, plus ready-made
 * validators that return an error message, or null when the text is accepted. Each show method
 * builds a fresh dialog, copies its arguments onto it through setters, installs a result listener
 * and shows it. The listener reads the text through getInputText and passes it to OnInputListener
 * only when the dialog closes with OK. The ListPage overloads take the detail text from the page's
 * getPromptText instead of a caller hint. Shorter overloads fill numFirst with false and
 * numFirstThreshold with 0.
 */
package com.elvator.dmshop.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.elvator.dmshop.callback.CodeListener;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.InputValidator;
import com.elvator.support.ui.ListPage;

public class InputDialog extends com.elvator.support.c.InputDialog {

	public InputDialog(Context context, String name) {
		super(context, name);
	}
	
	public static InputValidator nonEmptyValidator = new InputValidator() {
		
		@Override
		public String validate(String input) {
			if(input!=null&&input.length()>16) {
				return "最多输入16个字符";
			}
			if(SpeechHelper.isEmpty2(input.replaceAll(" ", "").replaceAll("　", ""))) {
				return "输入内容不能为空";
			}
			return null;
		}

		@Override
		public String getRequirement() {
			return "输入内容不能为空";
		}

		@Override
		public boolean isMultiLine() {
			return false;
		}

		@Override
		public int getMaxLength() {
			return -1;
		}
	};
	
	/**
	 * Rejects only text longer than 100 characters; empty or blank input passes, and
	 * getRequirement reports no requirement.
	 */
	public static InputValidator lengthValidator = new InputValidator() {
		
		@Override
		public String validate(String input) {
			if(input!=null&&input.length()>100) {
				return "最多输入100个字符";
			}
			return null;
		}

		@Override
		public String getRequirement() {
			return "";
		}

		@Override
		public boolean isMultiLine() {
			return false;
		}

		@Override
		public int getMaxLength() {
			return -1;
		}
	};
	
	/**
	 * The limit is applied only when upperLimit is a Double or an Integer. Any other type skips
	 * the numeric check. With a Double limit, non-empty input must parse as a Double, because that
	 * parse failure is not caught here; with an Integer limit, input that is not an int returns a
	 * message. The comparison is strict: with an Integer limit of 99, "99" passes and "120"
	 * returns "最大可输入数字99".
	 */
	public static InputValidator createValidator(Object upperLimit, boolean allowNull) {
		return new InputValidator() {
			
			@Override
			public String validate(String input) {
				// The numeric limit is checked only when SpeechHelper.isEmpty2 treats the raw
				// input as non-empty.
				if(!SpeechHelper.isEmpty2(input)) {
					if(upperLimit instanceof Double) {
						if(Double.parseDouble(input)>(Double)upperLimit) {
							return "最大可输入数字"+upperLimit;
						}
					}
					else if(upperLimit instanceof Integer) {
						try {
							if(Integer.parseInt(input)>(Integer)upperLimit) {
								return "最大可输入数字"+upperLimit;
							}
						} catch(NumberFormatException e) {
							// With an Integer limit of 10, "abc" or "1.5" reaches this branch and
							// yields "请输入不超过10的整数".
							return "请输入不超过"+upperLimit+"的整数";
						}
					}
				}
				// The blank check runs even after the number passed the limit, and it fires only
				// when allowNull is false; with allowNull true, blank input returns null.
				if(SpeechHelper.isEmpty2(input.replaceAll(" ", "").replaceAll("　", ""))&&!allowNull) {
					return "输入内容不能为空";
				}
				return null;
			}
			
			@Override
			public String getRequirement() {
				// Mirrors the validate rule: the non-empty requirement is shown only when blank
				// input is rejected.
				return allowNull?"":"输入内容不能为空";
			}

			@Override
			public boolean isMultiLine() {
				return false;
			}

			@Override
			public int getMaxLength() {
				return -1;
			}
		};
	}
	
	/**
	 * Delegates with numFirst false and a key-value mode of 0.
	 */
	public static void showInputDialog(Activity context, String name, String hint, String content, int type, InputValidator validator, final OnInputListener listener) {
		showInputDialog(context, name, hint, content, type, false, 0, validator, listener);
	}
	
	public static void showInputDialog(Activity context, String name, String hint, String content, int type, boolean numFirst, int numFirstThreshold, InputValidator validator, final OnInputListener listener) {
		final InputDialog dialog = new InputDialog(context, name);
		dialog.setDetail(hint);
		// A null content becomes "" so the dialog always starts with a string.
		dialog.setInitialText(content==null?"":content);
		dialog.setValidator(validator);
		dialog.setInputType(type);
		dialog.setNumberFirst(numFirst);
		// numFirstThreshold is passed straight to setKeyValueMode.
		dialog.setKeyValueMode(numFirstThreshold);
		dialog.setResultListener(new BaseDialog.ResultListener() {
			@Override
			public void onResult(boolean isOK) {
				// Cancel, or OK with a null listener, does nothing.
				if(isOK) {
					if(listener!=null) {
						listener.onInput(dialog.getInputText());
					}
				}
			}
		});
		dialog.show();
	}
	
	public static void showInputDialog(Activity context, String name, String hint, String content, int type, boolean numFirst, InputValidator validator, final OnInputListener listener) {
		showInputDialog(context, name, hint, content, type, numFirst, 0, validator, listener);
	}
	
	/**
	 * Goes through showInputWithOptions to showInputFull with useHint false, numFirst false and
	 * threshold 0.
	 */
	public static void showInput(ListPage activity, String name, String content, int type, InputValidator validator, final OnInputListener listener) {
		showInputWithOptions(activity, name, content, type, false, 0, validator, listener);
	}	
	
	/**
	 * Unlike the other overloads, this one reports the dialog's close to codeListener with a null
	 * code whenever OK with a listener does not apply. That includes cancel and also OK when
	 * listener is null.
	 */
	public static void showInputDialog(ListPage activity, String name, String content, int type, InputValidator validator, final OnInputListener listener, final CodeListener codeListener) {
		final InputDialog dialog = new InputDialog(activity.getActivity(), name);
		dialog.setDetail(activity.getPromptText());
		dialog.setInitialText(content==null?"":content);
		dialog.setValidator(validator);
		dialog.setInputType(type);
		dialog.setNumberFirst(false);
		dialog.setKeyValueMode(0);
		dialog.setResultListener(new BaseDialog.ResultListener() {
			@Override
			public void onResult(boolean isOK) {
				if(isOK&&listener!=null) {
					listener.onInput(dialog.getInputText());
				}
				else if(codeListener!=null) {
					codeListener.getCode(null);
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Same as showInputFull with useHint fixed to false.
	 */
	public static void showInputWithOptions(ListPage activity, String name, String content, int type, boolean numFirst, int numFirstThreshold, InputValidator validator, final OnInputListener listener) {
		showInputFull(activity, name, content, false, type, numFirst, numFirstThreshold, validator, listener);
	}
	
	/**
	 * Same as showInputFull with numFirst false and threshold 0.
	 */
	public static void showInputDialog(ListPage activity, String name, String content, boolean useHint, int type, InputValidator validator, final OnInputListener listener) {
		showInputFull(activity, name, content, useHint, type, false, 0, validator, listener);
	}
	
	/**
	 * The only builder that calls setUseHint; the others leave the dialog's default.
	 */
	public static void showInputFull(ListPage activity, String name, String content, boolean useHint, int type, boolean numFirst, int numFirstThreshold, InputValidator validator, final OnInputListener listener) {
		final InputDialog dialog = new InputDialog(activity.getActivity(), name);
		dialog.setDetail(activity.getPromptText());
		dialog.setInitialText(content==null?"":content);
		dialog.setUseHint(useHint);
		dialog.setValidator(validator);
		dialog.setInputType(type);
		dialog.setNumberFirst(numFirst);
		dialog.setKeyValueMode(numFirstThreshold);
		dialog.setResultListener(new BaseDialog.ResultListener() {
			@Override
			public void onResult(boolean isOK) {
				if(isOK&&listener!=null) {
					listener.onInput(dialog.getInputText());
				}
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
