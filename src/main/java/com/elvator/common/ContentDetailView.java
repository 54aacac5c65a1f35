/*
 * Shows one long text full screen in a scroll view and reads it aloud through AppInitializer. The
 * same text is read again on a tap.
 */
package com.elvator.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvator.common.gesture.GestureDetector;
import com.elvator.common.gesture.event.GestureEvent;
import com.elvator.common.gesture.listener.GestureListener;

/** Shows and speaks the long text of the extra "ContentDetail"; a tap reads it again, a left fling goes back. */
public class ContentDetailView extends Activity implements GestureListener {
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra may be missing, and then both the view and the speech get an empty or null
		// text.
		content = getIntent().getStringExtra("ContentDetail");
		TextView text = new TextView(this);
		text.setTextSize(22);
		text.setText(content);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
		// The detector is tied to the text view, so gestures are caught on the text itself.
		GestureDetector detector = new GestureDetector(this, text);
		detector.addListener(GestureEvent.TAP, this);
		detector.addListener(GestureEvent.FLING_LEFT, this);
		// speakNow flushes any speech still queued, so the detail starts at once.
		AppInitializer.getInstance().speakNow(content);
	}

	@Override
	public void onGesture(MotionEvent e, GestureEvent event) {
		// Only TAP and FLING_LEFT are registered, so every other event here is the left fling and
		// closes the screen.
		if (event.id == GestureEvent.TAP) {
			AppInitializer.getInstance().speakNow(content);
		} else {
			finish();
		}
	}
}
