/*
 * Text entry dialog: the static showInput helpers configure it from a ListPage, and the listener
 * receives the text only when confirm passes the validator. A left fling and the left button act
 * as backspace, and leave the dialog once the field is empty. Pressing back with changed text asks
 * through a ConfirmDialog whether to save. IME actions are debounced through a MessageHandler,
 * which also performs the discard path.
 */
package com.elvator.support.c;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elvator.common.AppInitializer;
import com.elvator.common.KeyboardUtil;
import com.elvator.common.WeakHandler;
import com.elvator.support.R;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.ListPage;

import java.text.MessageFormat;

public class InputDialog extends BaseDialog implements
		TextView.OnEditorActionListener {

	/**
	 * Holds the dialog through WeakHandler. Code 0 and the NEXT and DONE IME actions confirm, 1000
	 * discards, and any other code is ignored.
	 */
	private static class MessageHandler extends WeakHandler<InputDialog> {

		public MessageHandler(InputDialog arg) {
			super(arg);
		}

		@Override
		protected void onHandleMessage(Message msg, InputDialog activity) {
			switch (msg.what) {
			case 0:
			case EditorInfo.IME_ACTION_NEXT:
			case EditorInfo.IME_ACTION_DONE:
				activity.confirm();
				break;
			case 1000:
				// Repeats BaseDialog.onBackPressed directly, so the unsaved-text check in this
				// class is not asked again.
				AppInitializer.getInstance().speak(activity.getDetailText());
				if (activity.resultListener != null) {
					activity.resultListener.onResult(false);
				}
				activity.dismiss();
				return;
			}
		}
	};
	public static interface OnInputListener {
		void onInput(String input);
	}

	private static boolean checkUnsaved = true;

	public static void showInput(final ListPage listPage, final String title, final String init,
			final int inputType, final InputValidator validator, final OnInputListener listener) {
		InputDialog.showInputWithOptions(listPage, title, init, inputType, false, 0, validator,
				listener);
	}

	public static void showInputWithOptions(final ListPage listPage, final String title,
			final String init, final int inputType, final boolean numberFirst,
			final int hideKeyValue, final InputValidator validator, final OnInputListener listener) {
		InputDialog.showInputFull(listPage, title, init, false, inputType, numberFirst,
				hideKeyValue, validator, listener);
	}

	public static void showInputFull(final ListPage listPage, final String title, final String init,
			final boolean useHint, final int inputType, final boolean numberFirst,
			final int hideKeyValue, final InputValidator validator, final OnInputListener listener) {
		// A null init becomes an empty string, so the comparison in onBackPressed never sees null.
		final InputDialog dialog = new InputDialog(listPage.getActivity(), title);
		dialog.setDetail(listPage.getPromptText());
		dialog.setInitialText(init == null ? "" : init);
		dialog.setUseHint(useHint);
		dialog.setValidator(validator);
		dialog.setInputType(inputType);
		dialog.setNumberFirst(numberFirst);
		dialog.setKeyValueMode(hideKeyValue);
		// A false result, from cancel or discard, never reaches the OnInputListener.
		dialog.setResultListener(new ResultListener() {
			@Override
			public void onResult(boolean result) {
				if (result) {
					if (listener != null) {
						listener.onInput(dialog.getInputText());
					}
				}
			}
		});
		dialog.show();
	}

	private final String title;
	private String initialText = "";
	private int initialCursor = -1;
	protected EditText editText = null;
	private int inputType = InputType.TYPE_CLASS_TEXT;
	private boolean numberFirst = false;
	private int hideKeyValue = 0;
	private boolean useHint = false;
	/**
	 * Rejects null or empty text, stays single-line, and its -1 max length turns off the
	 * remaining-count announcement.
	 */
	public static InputValidator defaultValidator = new InputValidator() {
		@Override
		public String validate(String value) {
			if (SpeechHelper.isEmpty2(value)) {
				return "输入内容不能为空";
			}
			return null;
		}

		@Override
		public boolean isMultiLine() {
			return false;
		}

		@Override
		public String getRequirement() {
			return "输入内容不能为空";
		}

		@Override
		public int getMaxLength() {
			return -1;
		}
	};
	private InputValidator validator;

	public InputDialog(Context context, String title) {
		super(context);
		this.title = title;
	}

	public void setValidator(InputValidator validator) {
		this.validator = validator;
	}

	public void setUseHint(boolean useHint) {
		this.useHint = useHint;
	}

	public void setNumberFirst(boolean numberFirst) {
		this.numberFirst = numberFirst;
	}

	public void setInitialText(String initialText) {
		this.initialText = initialText;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		checkUnsaved = true;
	}

	public void setKeyValueMode(int hideKey2) {
		this.hideKeyValue = hideKey2;
	}

	@Override
	public void onSwipeLeft() {
		// Deletes one character from the end, speaking it first: "abc" announces "c" and leaves
		// "ab". When the field is empty it falls through to onBackPressed.
		int length = editText.length();
		if (length > 0) {
			AppInitializer.getInstance()
					.speakNow("" + editText.getText().subSequence(length - 1, length));
			editText.setSelection(length);
			editText.getText().delete(length - 1, length);
		} else {
			super.onSwipeLeft();
		}
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	@Override
	public void confirm() {
		// A non-empty validator message keeps the dialog open and is spoken through
		// speakIfEnabled; a null or empty message means accepted.
		if (validator != null) {
			String message = validator.validate(getInputText());
			if (!SpeechHelper.isEmpty2(message)) {
				SpeechHelper.speakIfEnabled(message);
				return;
			}
		}

		super.confirm();
	}

	@Override
	public String getConfirmSpeech() {
		return "";
	}

	@Override
	public String getLeftText() {
		return "";
	}

	@Override
	public String getRightText() {
		return "";
	}

	@Override
	public String getTitle() {
		// The validator's requirement is formatted together with the title only when it is
		// non-empty.
		if (validator != null) {
			String requirement = validator.getRequirement();
			if (SpeechHelper.isEmpty2(requirement)) {
				return title;
			} else {
				return MessageFormat.format("", title, requirement);
			}
		}
		return title;
	}

	@Override
	public void onBackPressed() {
		final String value = getInputText();
		// With useHint and an empty field, getInputText returns initialText, so no save prompt
		// appears.
		if (checkUnsaved && !value.equals(initialText)) {
			ConfirmDialog confirmDialog = new ConfirmDialog(getOwnerActivity(), "您已经对文本做出了修改,请确认是否需要保存.") {
				@Override
				protected String getConfirmSpeech() {
					return "";
				}

				@Override
				public String getLeftText() {
					return "";
				}

				@Override
				public String getRightText() {
					return "";
				}

			};
			// Saving goes through confirm, so validation still applies; declining posts code 1000
			// to close without saving.
			confirmDialog.setResultListener(new ResultListener() {
				public void onResult(boolean result) {
					if (result) {
						confirm();
					} else {
						handler.sendEmptyMessage(1000);
					}
				}
			});
			confirmDialog.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input);

		textSize = 18;

		initTitle();

		editText = (EditText) findViewById(R.id.name);
		editText.setOnEditorActionListener(this);
		editText.requestFocus();

		editText.setInputType(inputType);

		// Each flag re-reads the private IME options and appends with " | ", so setting both gives
		// "notSpeakKeyValue | numberFirst".
		final String op = editText.getPrivateImeOptions();
		if (hideKeyValue == 1) {
			if (SpeechHelper.isEmpty2(op)) {
				editText.setPrivateImeOptions("notSpeakKeyValue");
			} else {
				editText.setPrivateImeOptions(op + " | notSpeakKeyValue");
			}
		}

		final String op1 = editText.getPrivateImeOptions();
		if (numberFirst) {
			if (SpeechHelper.isEmpty2(op1)) {
				editText.setPrivateImeOptions("numberFirst");
			} else {
				editText.setPrivateImeOptions(op1 + " | numberFirst");
			}
		}

		// Multi-line validators get a box of 12 to 600 lines, with the multi-line flag added on
		// top of the chosen input type.
		if (validator != null && validator.isMultiLine()) {
			editText.setMinLines(12);
			editText.setMaxLines(600);
			editText.setInputType(inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			editText.setSingleLine(false);
		}

		// Text mode fills the field and puts the cursor at the end; hint mode only shows the text,
		// and getInputText falls back to it.
		if (initialText != null) {
			if (!useHint) {
				editText.setText(initialText);
				editText.setSelection(initialText.length());
			} else {
				editText.setHint(initialText);
			}
			if (initialCursor != -1) {
				editText.setSelection(initialCursor);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						editText.setSelection(initialCursor);
					}
				}, 1000);
			}
		}

		TextView btnLeft = (TextView) findViewById(R.id.btn_left);
		btnLeft.setText(getLeftText());
		if (btnLeft != null) {
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSwipeLeft();
				}
			});
		}

		TextView btnRight = (TextView) findViewById(R.id.btn_right);
		btnRight.setText(getRightText());
		if (btnRight != null) {
			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm();
				}
			});
		}

		// A tap on the layout announces the length; onSingleTapUp ignores its event, so null is
		// passed.
		View mainLayout = findViewById(R.id.RelativeLayout);
		if (mainLayout != null) {
			mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSingleTapUp(null);
				}
			});
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// In multi-line mode the editor keeps the action, so Enter inserts a line. Otherwise
		// pending confirms are dropped and the action id is sent after 500 ms, so repeated actions
		// within that window confirm only once.
		if (validator != null && validator.isMultiLine()) {
			return false;
		}
		handler.removeMessages(EditorInfo.IME_ACTION_NEXT);
		handler.removeMessages(EditorInfo.IME_ACTION_DONE);
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(actionId, 500);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Skips the key dispatcher for Enter in multi-line mode, so onKeyAction does not confirm
		// while the user types new lines.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && validator != null && validator.isMultiLine()) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		String text;
		// Announces the character count and then, if the validator caps the length, what remains:
		// with a max of 10 and 7 typed it adds 3 remaining, while 10 typed speaks the maximum
		// instead.
		if (SpeechHelper.isEmpty2(getInputText())) {
			text = "";
		} else {
			int length = getInputText().length();
			StringBuilder builder = new StringBuilder();

			builder.append(String.format(getContext().getString(R.string.format_input_prefix), length));
			if (validator != null && validator.getMaxLength() > 0) {
				int remain = validator.getMaxLength() - length;
				builder.append(remain > 0 ? String.format(getContext().getString(R.string.format_input_remain), remain)
						: String.format(getContext().getString(R.string.format_input_max), validator.getMaxLength()));
			}

			text = builder.toString();
		}
		SpeechHelper.speakIfEnabled(text);
		return true;

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each time the window regains focus, the soft keyboard opens on the field.
		if (hasFocus) {
			KeyboardUtil.showKeyboard(editText);
		}
	}

	/**
	 * Created along with the dialog; it is used by onEditorAction, onBackPressed and the delayed
	 * cursor task.
	 */
	private final MessageHandler handler = new MessageHandler(this);

	/**
	 * Valid only after onCreate has set editText.
	 */
	public String getInputText() {
		String value = editText.getText().toString();
		if (useHint && SpeechHelper.isEmpty2(value)) {
			value = initialText == null ? "" : initialText;
		}
		return value;
	}
}
