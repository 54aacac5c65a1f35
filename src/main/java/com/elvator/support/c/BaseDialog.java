/*
 * Full-screen dialog base that turns keys, hover, flings and scroll gestures into spoken feedback
 * and a yes/no result. Subclasses supply the title and the left and right texts. confirm and
 * onBackPressed speak, report true or false to the ResultListener, and dismiss. onCreate must run
 * before any touch input, since it builds the GestureDetector that onTouchEvent feeds, and it
 * attaches the KeyEventDispatcher that calls onKeyAction.
 */
package com.elvator.support.c;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.elvator.common.AppInitializer;
import com.elvator.common.MotionEventUtil;
import com.elvator.support.DebugLog;
import com.elvator.support.R;
import com.elvator.support.SpeechHelper;

import key.event.handler.KeyEventDispatcher;

public abstract class BaseDialog extends Dialog implements GestureDetector.OnGestureListener,
		ViewSwitcher.ViewFactory, KeyEventDispatcher.KeyActionListener {
	
	public static interface ResultListener {
		void onResult(boolean result);
	}

	private String detail;
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	protected DisplayMetrics getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		return dm;
	}

	private final DisplayMetrics metrics;
	protected GestureDetector gestureDetector;
	/**
	 * Both thresholds are static, so each new dialog resets them for every instance from its own
	 * screen size.
	 */
	protected static float verticalThreshold = 100;
	protected static float horizontalThreshold = 240;
	
	protected ResultListener resultListener = null;

	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	private final KeyEventDispatcher keyHelper = new KeyEventDispatcher();
	
	private float scrollY = 0;
	private float scrollX = 0;
	
	protected int textSize = 32;
	
	public BaseDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		// The context must be an Activity, or this cast throws. Integer division sets the
		// thresholds: a 1080x1920 screen gives vertical 240 and horizontal 270 pixels.
		setOwnerActivity((Activity) context);
		metrics = getDisplayMetrics(context);
		verticalThreshold = metrics.heightPixels / 8;
		horizontalThreshold = metrics.widthPixels / 4;
		setCancelable(true);
	}
	
	/**
	 * Reached through keyHelper from onKeyDown and onKeyUp. Menu reads the title and both button
	 * texts aloud, the select keys confirm, and up and down scroll by one step; false is returned
	 * in every case.
	 */
	@Override
	public boolean onKeyAction(int which) {
		DebugLog.debug("" + which);
		switch (which) {
		case KeyEvent.KEYCODE_MENU:
			String left = getLeftText();
			String right = getRightText();
			String speechText = getTitle() + left + "" + right;
			SpeechHelper.speak(speechText);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			confirm();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			onScrollUp(1);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:			
			onScrollDown(1);
			break;
		}

		return false;
	}
	
	/**
	 * From API 14 on, hover over the given view is rewritten as a touch event and fed to
	 * onTouchEvent while touch exploration is on. The copy is recycled afterwards; otherwise the
	 * hover is simply consumed.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void enableHoverOn(int id) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			findViewById(id).setOnHoverListener(new View.OnHoverListener() {
				@Override
				public boolean onHover(View v, MotionEvent event) {
					if(AppInitializer.getInstance().isTouchExplorationEnabled()){ // 点击发生，修正event的特性，应用到底层view上
						MotionEvent newE = MotionEventUtil.toTouchEvent(event);
						boolean result = onTouchEvent(newE);
						newE.recycle();
						return result;
					}
					return true;
				}
			});
		}
	}

	public void onScrollUp(int x){
	};
	
	/**
	 * Spoken by onBackPressed; a null or empty detail yields no detail text.
	 */
	protected String getDetailText(){
		return "" + (SpeechHelper.isEmpty2(detail) ? "" : (detail));
	}
	

	public void onScrollDown(int x){};

	public void onFlingDown(){};

	public void onSwipeLeft(){
		DebugLog.debug("onFlingLeft");
		onBackPressed();
	}

	public void confirm() {
		AppInitializer.getInstance().speak(getConfirmSpeech());
		// The listener is told before dismiss, so it runs while the dialog is still showing.
		if (resultListener != null)
			resultListener.onResult(true);
		dismiss();
	}

	public void onFlingUp(){};

	protected String getConfirmSpeech() {
		return "";
	}

	public void onSpeakDone() {
	}

	public boolean isSpeakImmediate() {
		return true;
	}
	
	public abstract String getLeftText();

	public String getSpeechText() {
		return getTitle();
	}
	
	public abstract String getRightText();

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setTextSize(textSize);
		return t;
	}

	public abstract String getTitle();

	@Override
	public void onBackPressed() {
		AppInitializer.getInstance().speak(getDetailText());
		if (resultListener != null)
			resultListener.onResult(false);
		dismiss();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built here rather than in the constructor, so onTouchEvent must not run before onCreate.
		gestureDetector = new GestureDetector(getContext(), this);

		// When speech is not immediate, onSpeakDone runs after the spoken title finishes.
		if (isSpeakImmediate()) {
			AppInitializer.getInstance().speak(getSpeechText());
		} else {
			AppInitializer.getInstance().speakWithCallback(getSpeechText(), new Runnable() {
				@Override
				public void run() {
					onSpeakDone();
				}
			});
		}
		
		keyHelper.setListener(this);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// A fling counts only if one axis is more than twice the other and beyond
		// horizontalThreshold, which the vertical test also uses. For example, (500,800) to
		// (100,850) gives dx 400 and dy 50, so with a threshold of 270 onSwipeLeft runs; the same
		// fling to the right would confirm.
		float xDistanceAbs = Math.abs(e2.getX() - e1.getX());
		float yDistanceAbs = Math.abs(e2.getY() - e1.getY());

		if (xDistanceAbs > yDistanceAbs * 2
				&& xDistanceAbs > horizontalThreshold) {
			if (e2.getX() < e1.getX()) {
				onSwipeLeft();
			} else {
				confirm();
			}
		} else if (yDistanceAbs > xDistanceAbs * 2 && yDistanceAbs > horizontalThreshold) {
			if (e2.getY() < e1.getY()) {
				onFlingUp();
			} else {
				onFlingDown();
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go to keyHelper first, and then the default Dialog handling still runs, which
		// covers the back key.
		keyHelper.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyHelper.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		// Scroll deltas accumulate across calls, and dy is positive while the finger moves up.
		// Mostly horizontal drags reset the totals and are ignored. Otherwise, each time the
		// vertical total passes verticalThreshold one scroll step fires and the totals reset: with
		// a threshold of 240, three moves of 100 fire on the third.
		scrollY += dy;
		scrollX += dx;
		
		if (Math.abs(scrollX) * 2 > Math.abs(scrollY)) {
			scrollX = 0;
			scrollY = 0;
			return false;
		}
		
		if (scrollY > verticalThreshold) {
			onScrollUp((int)e1.getX());
		} else if (scrollY < 0 - verticalThreshold) {
			onScrollDown((int)e1.getX());
		} else { 
			return false;
		}
		scrollY = 0;
		scrollX = 0;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Needs a layout holding R.id.title, so call it after setContentView. makeView reads textSize
	 * at that point, so set textSize first.
	 */
	protected void initTitle() {
		TextSwitcher title = (TextSwitcher) findViewById(R.id.title);
		title.setFactory(this);
		title.setText(getTitle());
	}
}
