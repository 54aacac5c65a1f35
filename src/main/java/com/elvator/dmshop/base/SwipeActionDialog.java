/*
 * Shows a choice dialog that can be answered by gesture, D-pad key or tap, and speaks the label of
 * the chosen action before passing it to one of two callbacks. A left swipe or a click on the left
 * label reports a negative result to the ActionListener and then dismisses the dialog. A click on
 * the right label reports a positive result through confirm. Up and down flings go to the
 * SwipeListener with a flag giving the direction, then to the base class. A single tap reads the
 * title and every gesture label aloud.
 */
package com.elvator.dmshop.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvator.common.AppInitializer;
import com.elvator.dmshop.R;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;

public class SwipeActionDialog extends BaseDialog {

    /**
     * Nothing in this class assigns downText after this, so getDownText returns an empty string
     * and a down fling speaks an empty label.
     */
    private String downText = "";
    private String prefix;
    private String rightText, leftText, upText;
    private ActionListener actionListener = null;
    private SwipeListener swipeListener;
    /**
     * The parameter order differs from the field names: text_actionno becomes the left (negative)
     * label and text_actionyes the right (positive) one.
     */
    public SwipeActionDialog(Context context, String prefix, String text_actionno, String text_actionyes, String text_fling_up) {
        super(context);
        this.prefix = prefix;
        this.rightText = text_actionyes;
        this.leftText = text_actionno;
        this.upText = text_fling_up;
    }

    /**
     * Here text becomes the title. Either listener may be null, in which case that gesture only
     * speaks and runs the rest of its handler.
     */
    public static void showDialog(Activity activity, String text, ActionListener listener, SwipeListener swipeListener,String textLeft, String textRight,String textUp) {
        SwipeActionDialog swipeActionDialog = new SwipeActionDialog(activity, text, textLeft,textRight,textUp);
        swipeActionDialog.setResultListener(listener);
        swipeActionDialog.setSwipeListener(swipeListener);

        swipeActionDialog.show();
    }

    public void setResultListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setSwipeListener (SwipeListener listener) {
        this.swipeListener = listener;
    }

   @Override
    public boolean onKeyAction(int keyCode) {
        // D-pad up and down reuse the fling handlers, so key presses reach the same callbacks as
        // gestures; all other keys go to the base class.
        if (keyCode ==  KeyEvent.KEYCODE_DPAD_UP) {
            onFlingUp();
            return false;
        } else if (keyCode ==  KeyEvent.KEYCODE_DPAD_DOWN) {
            onFlingDown();
            return false;
        } else {
            return super.onKeyAction(keyCode);
        }
    }

    @Override
    public void onFlingDown() {
        // The label is spoken first, then the listener is notified, and the base onFlingDown runs
        // last.
        AppInitializer.getInstance().speak(getDownText());
        if (swipeListener != null) {
            swipeListener.onSwipe(false, SwipeActionDialog.this);
        }
        super.onFlingDown();
    }

    /**
     * 取消
     */
    @Override
    public void onSwipeLeft() {
        AppInitializer.getInstance().speak(getLeftText());
        if (this.actionListener != null) {
            this.actionListener.onAction(false, SwipeActionDialog.this);
        }
        // Dismissal comes after the callback, so the listener receives the dialog while it is
        // still showing.
        SwipeActionDialog.this.dismiss();
    }

    /**
     * 确定
     */
    @Override
    public void confirm() {
        // Unlike onSwipeLeft, this method does not dismiss the dialog itself.
        AppInitializer.getInstance().speak(getRightText());
                if (this.actionListener != null) {
                    this.actionListener.onAction(true, SwipeActionDialog.this);
                }

    }

    @Override
    public void onFlingUp() {
        AppInitializer.getInstance().speak(getUpText());
        if (swipeListener != null) {
            swipeListener.onSwipe(true, SwipeActionDialog.this);
        }
        super.onFlingUp();
    }

    @Override
    public String getLeftText() {
        return leftText;
    }

    @Override
    public String getSpeechText() {
        // Example: title "Pay", up "Info", right "Yes", left "No" gives "Pay,上划Info,,右划Yes,左划No";
        // the empty down label leaves two commas together.
        return getTitle() + ",上划" + getUpText() + "," + getDownText() + ",右划" + getRightText() + ",左划" + getLeftText();
    }

    @Override
    public String getRightText() {
        return rightText;
    }

    @Override
    public String getTitle() {
        return prefix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_swipe_list);
        this.textSize = 18;
        initTitle();
        enableHoverOn(R.id.tvTitle);
        TextView tvLeft = (TextView) findViewById(R.id.tvLeft);
        // The null checks let a layout without the side labels still open. Clicks reuse the
        // gesture handlers, so tapping a label behaves like the matching gesture.
        if (tvLeft != null) {
            tvLeft.setText(this.leftText);
            tvLeft.setTextSize(14);
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwipeActionDialog.this.onSwipeLeft();
                }
            });
        }

        TextView tvRight = (TextView) findViewById(R.id.tvRight);
        if (tvRight != null) {
            tvRight.setText(this.rightText);
            tvRight.setTextSize(14);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwipeActionDialog.this.confirm();
                }
            });
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // One tap announces the title together with every available gesture.
        SpeechHelper.speakIfEnabled(getSpeechText());
        return false;
    }

    public String getDownText () {
        return downText == null ? "" : downText;
    }

    /**
     * Returns an empty string instead of null, so getSpeechText never inserts the text "null".
     */
    public String getUpText() {
        return upText == null ? "" : upText;
    }

    public interface ActionListener {
        void onAction(boolean isPositive, SwipeActionDialog swipeActionDialog);
    }

    public interface SwipeListener {
        void onSwipe(boolean isUpFling, SwipeActionDialog swipeActionDialog);
    }

}
