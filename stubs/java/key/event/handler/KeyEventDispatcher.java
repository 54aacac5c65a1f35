// Stand-in for the outside key-event helper library: turns a key press (down, then up) into one key action for its listener.
package key.event.handler;

import android.view.KeyEvent;

public class KeyEventDispatcher {
	public interface KeyActionListener {
		boolean onKeyAction(int which);
	}

	private KeyActionListener listener;
	private int downKey = KeyEvent.KEYCODE_UNKNOWN;

	public void setListener(KeyActionListener listener) {
		this.listener = listener;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getRepeatCount() == 0) {
			downKey = keyCode;
		}
		return false;
	}

	/** Reports the key whose press ends here; a cancelled press or an up without its down reports nothing. */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean pressed = keyCode == downKey && !event.isCanceled();
		downKey = KeyEvent.KEYCODE_UNKNOWN;
		return pressed && listener != null && listener.onKeyAction(keyCode);
	}
}
