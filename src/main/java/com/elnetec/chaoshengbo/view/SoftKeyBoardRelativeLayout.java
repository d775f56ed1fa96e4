/*
 * Wraps a FrameLayout that checks every touch passing through it for a horizontal swipe. A swipe
 * is reported as left() or right() on the TouchLiftAndRigt callback set through
 * setTouchLiftAndRigt. The swipe check only reads the events, and each one still goes on to the
 * children.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SoftKeyBoardRelativeLayout  extends FrameLayout {
    SoftkeyBoardListener boardListener;
    TouchLiftAndRigt t; 
    private final int CHANGE_SIZE = 100;
    /**
     * X of the last ACTION_DOWN, compared with X on ACTION_UP.
     */
    private float preX;
    
    public SoftKeyBoardRelativeLayout(Context context) {
        super(context);
    }
    public SoftKeyBoardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private void init() {
    }
    // Detects horizontal swipes between finger down and up
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("bbb", "底层dispatchTouchEvent");
        Log.e("bbb", "onTouchEvent");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                preX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Down at 200 and up at 500 gives -300, which is inside -150 to -5000, so right()
                // is called. Moves of 150 pixels or less call nothing.
                float moveX = preX - ev.getX();
                if (t == null) {
                    // Swipes are ignored until t is set through setTouchLiftAndRigt.
                    break;
                }
                if (moveX > 150 && moveX < 5000) {
                    t.left();
                }else if(moveX < -150 && moveX > -5000){
                    t.right();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	// Claiming the touch here keeps ACTION_UP of the gesture arriving in dispatchTouchEvent
    	// even when no child takes ACTION_DOWN.
    	return true;
	}
    public void setSoftKeyBoardListener(SoftkeyBoardListener boardListener) {
        this.boardListener = boardListener;
    }
    public void setTouchLiftAndRigt(TouchLiftAndRigt t) {
        this.t = t;
    }
    public interface TouchLiftAndRigt {
        public void left();
        public void right();
    }
    public interface SoftkeyBoardListener {
        public void keyBoardStatus(int w, int h, int oldw, int oldh);
        public void keyBoardVisable(int heightDifference);
        public void keyBoardInvisable(int heightDifference);
    }
}
