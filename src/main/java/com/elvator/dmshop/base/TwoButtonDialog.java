/*
 * Two-choice dialog whose title and button labels are also spoken. The static helpers construct
 * it, attach a ResultListener and show it; the default variant labels the buttons as swipe-left
 * cancel and swipe-right confirm. In onCreate the left button routes to onSwipeLeft and the right
 * one to confirm, both inherited from BaseDialog, and the right button can be hidden.
 */
package com.elvator.dmshop.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvator.dmshop.R;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;

public class TwoButtonDialog extends BaseDialog {

    /**
     * Uses the default swipe labels with both buttons visible.
     */
    public static void show(Activity context, String title, ResultListener resultListener) {
        showWithDefaultButtons(context, title, resultListener, true);
    }

    public static void showWithButtons(Activity context, String title, ResultListener resultListener,
                                       String leftBtnText, String rightBtnText) {
        showWithButtons(context, title, resultListener, leftBtnText, rightBtnText, true);
    }

    public static void showWithButtons(Activity context, String title, ResultListener resultListener,
                                       String leftBtnText, String rightBtnText, boolean showRightBtn) {
        TwoButtonDialog dialog = new TwoButtonDialog(context, title, leftBtnText, rightBtnText, showRightBtn);
        dialog.setResultListener(resultListener);
        dialog.show();
    }
	
	public static void showWithDefaultButtons(Activity context, String title, ResultListener resultListener, boolean showRightBtn) {
		TwoButtonDialog dialog = new TwoButtonDialog(context, title, "左划取消", "右划确定", showRightBtn);
		dialog.setResultListener(resultListener);
		dialog.show();
	}
	
	/**
	 * Fixed at construction and read back through the overridden getters below.
	 */
	private final String leftText, rightText, title;
	
	@Override
	protected String getConfirmSpeech() {
		return "确定";
	}
	
	@Override
	public String getLeftText() {
		return leftText;
	}
	
	@Override
	public String getSpeechText() {
		// Spoken order is title, then the right (confirm) label, then the left label.
		return getTitle() + "," + getRightText() + "," + getLeftText();
	}
	
	@Override
	public String getRightText() {
		return rightText;
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	/**
	 * Stored for callers through setResult and getResult; nothing else in this class changes it.
	 */
	private int result = 0;
	
	public void setResult(int result) {
		this.result = result;
	}
	
	private boolean showRightButton = true;
	
	public TwoButtonDialog(Context context, String title, String leftText, 
			String rightText, boolean showRightButton) {
		super(context);
		
		this.title = title;
		this.rightText = rightText;
		this.leftText = leftText;
		this.showRightButton = showRightButton;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_button_dialog);
		
		// Set before the title and buttons are set up.
		textSize = 18;
		
		initTitle();
		
		enableHoverOn(R.id.titletv);
		
		TextView btnLeft = (TextView) findViewById(R.id.button_left);
		if (btnLeft != null) {
			btnLeft.setText(leftText);
			btnLeft.setTextSize(15);
			btnLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onSwipeLeft();
				}
			});
		}
		
		TextView btnRight = (TextView) findViewById(R.id.button_right);
		if (btnRight != null) {
			btnRight.setText(rightText);
			btnRight.setTextSize(15);
			btnRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					confirm();
				}
			});
			
		}
		
		// When showRightButton is false, the right button is removed from the layout with GONE
		// rather than merely made invisible.
		btnRight.setVisibility(showRightButton ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A single tap repeats the whole spoken text; returning false reports the event as not
		// consumed.
		SpeechHelper.speakIfEnabled(getSpeechText());
		return false;
	}

	public int getResult() {
		return result;
	}
}
