/*
 * Wraps a RelativeLayout that checks every touch for a horizontal swipe and reports it through the
 * TouchLiftAndRigt callback. It also keeps the left, top and right system window insets for
 * callers of getInsets. The swipe check only reads events, which still go on to the children.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SoftKeyBoardRelativeLayoutSlide  extends RelativeLayout {
    SoftkeyBoardListener boardListener;
    TouchLiftAndRigt t; 
    
    /**
     * Left, top, right and bottom insets by index. Index 3 is never written and stays 0, as do all
     * four below KitKat.
     */
    private int[] mInsets = new int[4];
    private final int CHANGE_SIZE = 100;
    private float preX;
    
    public SoftKeyBoardRelativeLayoutSlide(Context context) {
        super(context);
    }
    public SoftKeyBoardRelativeLayoutSlide(Context context, AttributeSet attrs) {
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
                // A leftward move needs more than 100 pixels and a rightward one more than 150.
                // Down at 300 and up at 180 gives 120, which calls left().
                float moveX = preX - ev.getX();
                if (moveX > 100 && moveX < 5000) {                	
                    if(t!=null)
                    t.left();
                }else if(moveX < -150 && moveX > -5000){
                	if(t != null)
                    t.right();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	// Returning true keeps the rest of the gesture, including ACTION_UP, reaching
    	// dispatchTouchEvent when no child takes it.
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
    
    /**
     * Returns the stored array itself, so its values change on each later inset pass.
     */
    public final int[] getInsets() {
        return mInsets;
    }
    
    /**
     * Stores the left, top and right insets and clears them before passing them on.
     *
     * @param insets the insets
     * @return the result of the superclass
     */
    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            // Zeroing these leaves only the bottom inset for the superclass to apply.
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }
}
