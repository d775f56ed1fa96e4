/*
 * Wraps a LinearLayout that checks every touch passing through it for a horizontal swipe and
 * checks its own size changes for the soft keyboard. Swipes reach the TouchLeftAndRight callback
 * only once solutionFlg is true. That happens through setSolutionFlg, or when a touch reaches this
 * layout's own onTouchEvent. Height changes go to the SoftkeyBoardListener, and both callbacks may
 * be left null.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class PlayBackLineLayout  extends LinearLayout {
    SoftkeyBoardListener boardListener;
    TouchLeftAndRight leftAndRight;
    
    /**
     * Minimum height change in pixels that counts as the keyboard showing or hiding.
     */
    private final int CHANGE_SIZE = 100;
    private float preX;   
    
    public PlayBackLineLayout(Context context) {
        super(context);
        init();
    }
    public PlayBackLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private boolean solutionFlg;

    public void setSolutionFlg(boolean solutionFlg) {
		this.solutionFlg = solutionFlg;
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
                // Down at 400 and up at 200 gives 200, which is inside 150 to 5000, so left() is
                // called.
                float moveX = preX - ev.getX();
                if (moveX > 150 && moveX < 5000) {
                	if(leftAndRight != null && solutionFlg){
                		leftAndRight.left();
                }
                }else if(moveX < -150 && moveX > -5000){
                	if(leftAndRight != null  && solutionFlg){
                	leftAndRight.right();
                }
                }
                break;
        }
        // Events are always passed on, so children still receive the swipe.
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// No child consumed the touch, and returning true keeps ACTION_UP of this gesture coming
    	// here.
    	setSolutionFlg(true);
    	return true;
	}
    // A large height change is taken as the soft keyboard showing or hiding
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Old size is zero on the first layout, and that pass is not reported.
        if (oldw != 0 && oldh != 0) {
            if (boardListener != null) {
                boardListener.keyBoardStatus(w, h, oldw, oldh);
                // From 1800 to 1000 the change is -800, so keyBoardVisable(800) is called. Changes
                // within 100 only reach keyBoardStatus.
                if (oldw != 0 && h - oldh < -CHANGE_SIZE) {
                    boardListener.keyBoardVisable(Math.abs(h - oldh));
                }
                if (oldw != 0 && h - oldh > CHANGE_SIZE) {
                    boardListener.keyBoardInvisable(Math.abs(h - oldh));
                }
            }
        }
    }
    public void setSoftKeyBoardListener(SoftkeyBoardListener boardListener) {
        this.boardListener = boardListener;
    }
    public void setTouchLiftAndRigt(TouchLeftAndRight leftAndRight) {
        this.leftAndRight = leftAndRight;
    }
    public interface TouchLeftAndRight {
        public void left();
        public void right();
    }
    public interface SoftkeyBoardListener {
        public void keyBoardStatus(int w, int h, int oldw, int oldh);
        public void keyBoardVisable(int heightDifference);
        public void keyBoardInvisable(int heightDifference);
    }
}
