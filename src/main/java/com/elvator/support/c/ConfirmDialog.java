/*
 * Yes/no dialog built on the BaseDialog gestures: the right button, a right fling or the select
 * keys confirm, and the left button or a left fling cancels. The static helpers build the dialog,
 * attach the listener and show it, optionally with a spoken message or a back-press detail taken
 * from a ListPage.
 */
package com.elvator.support.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvator.common.DisplayUtils;
import com.elvator.support.R;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.ListPage;

public class ConfirmDialog extends BaseDialog {

	private final String title;

	public ConfirmDialog(Context context, String title) {
		super(context);
		this.title = title;
	}
	
	public static void showConfirm(Activity activity, String title, ResultListener onResultListener) {
		ConfirmDialog Dialog = new ConfirmDialog(activity, title);
		Dialog.setResultListener(onResultListener);
		Dialog.show();
	}

	public static void showConfirmWithMessage(final Activity activity, final String title, final String message, ResultListener onResultListener) {
		// Here the title already joins the message and the left text, so getSpeechText returns
		// only the title, and confirming speaks the message.
		ConfirmDialog Dialog = new ConfirmDialog(activity, title) {
			@Override
			public String getSpeechText() {
				return getTitle();
			}
			
			@Override
			public String getTitle() {
				return title + getRightText() + "," + getLeftText();
			}

			@Override
			protected String getConfirmSpeech() {
				return message;
			}

			@Override
			public String getRightText() {
				return DisplayUtils.useAlternateText() ? message : ""+message;
			}
		};
		Dialog.setResultListener(onResultListener);
		Dialog.show();
	}

	public static void showConfirmForPrompt(ListPage listPage, String title, ResultListener onResultListener) {
		ConfirmDialog Dialog = new ConfirmDialog(listPage.getActivity(), title);
		// The page's prompt text becomes the detail spoken when the dialog is cancelled.
		Dialog.setDetail(listPage.getPromptText());
		Dialog.setResultListener(onResultListener);
		Dialog.show();
	}

	@Override
	protected String getConfirmSpeech() {
		return "";
	}

	@Override
	public String getLeftText() {
		return DisplayUtils.useAlternateText() ? "" : "";
	}

	@Override
	public String getSpeechText() {
		return "" + getTitle() + "," + getRightText() + "," + getLeftText();
	}
	
	@Override
	public String getRightText() {
		return DisplayUtils.useAlternateText() ? "" : "";
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);

		// Set before initTitle so the title views built by makeView use size 18.
		textSize = 18;
		
		initTitle();
		
		// Lets hover events under touch exploration drive the same gestures.
		enableHoverOn(R.id.RelativeLayout);

		// Both buttons are optional in the layout; the left one routes to onSwipeLeft, which
		// reports false.
		TextView btnLeft = (TextView) findViewById(R.id.btn_left);
		if (btnLeft != null) {
			btnLeft.setText(getLeftText());
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSwipeLeft();
				}
			});
		}

		TextView btnRight = (TextView) findViewById(R.id.btn_right);
		if (btnRight != null) {
			btnRight.setText(getRightText());
			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirm();
				}
			});
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// Speaks the full prompt only while SpeechHelper's storage flag is set; the tap is never
		// consumed.
		SpeechHelper.speakIfEnabled(getSpeechText());
		return false;
	}
}
