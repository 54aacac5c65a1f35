/*
 * Shows a borderless, full-screen, transparent dialog holding a single message, and re-speaks that
 * message through CommonUtils.speak when any of several gestures is detected on the content view.
 * The message must be set before the dialog is first shown, because onCreate copies it into the
 * TextView only once. showPrompt does this in the needed order: set title, message, cancelability
 * and cancel listener, then show.
 */
package com.elvator.dmshop.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvator.common.gesture.event.GestureEvent;
import com.elvator.common.gesture.GestureDetector;
import com.elvator.common.gesture.listener.GestureListener;
import com.elvator.dmshop.R;
import com.elvator.dmshop.util.CommonUtils;

@SuppressLint("InlinedApi")
public class PromptDialog extends Dialog{
	/**
	 * Read in onCreate for display and in the gesture listener at the time of each gesture, so a
	 * later setMessage changes what is spoken but not what is shown.
	 */
	private String message;
	
	public PromptDialog(Context context) {
		super(context);
	}
	
	/**
	 * Produces a dialog that cannot be cancelled and has no cancel listener.
	 */
	public static PromptDialog showPrompt(Context context, CharSequence title, String message) {
		return showPrompt(context, title, message, false, null);
	}
	
	public static PromptDialog showPrompt(Context context, CharSequence title, String message, boolean cancelable, OnCancelListener listener) {
		PromptDialog dialog = new PromptDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(listener);
		dialog.show();
		return dialog;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_prompt);

		// Removes the dimming so the screen behind the dialog is not darkened.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = getWindow().getAttributes();  
		// Stretches the window to fill the screen in both directions.
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params); 
		
        getWindow().setWindowAnimations(-1);
        
		((TextView)findViewById(R.id.info_text)).setText(message);
		
		// Gestures are detected on the content view, so the layout's root with id content must be
		// a RelativeLayout.
		GestureDetector gestureDetector = new GestureDetector(getContext(), (RelativeLayout) findViewById(R.id.content));
		GestureListener listener = new GestureListener() {
			@Override
			public void onGesture(MotionEvent event, GestureEvent gesture) {
				CommonUtils.speak(message);
			}
		};
		// 这些手势都会重新朗读提示内容
		gestureDetector.addListener(20, listener);
		gestureDetector.addListener(3, listener);
		gestureDetector.addListener(1, listener);
		gestureDetector.addListener(2, listener);
		gestureDetector.addListener(4, listener);
	}
}
