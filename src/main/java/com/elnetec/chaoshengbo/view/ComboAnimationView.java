/*
 * Drives one reusable view through enter, update and exit phases for items that share a unique id.
 * updateView binds the new item against the previous one. If the view held nothing, it first plays
 * the enter animation and runs the update after the duration that animation returns; otherwise the
 * update runs at once. Each update schedules an exit 5000 ms later, and any new updateView cancels
 * pending phases, so a steady stream keeps the view shown. After the duration returned by the exit
 * animation, the view is hidden and all state resets to IDLE.
 */
package com.elnetec.chaoshengbo.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * 可连击View
 */
public abstract class ComboAnimationView<T extends ComboData> {

    private View view;
    private T oldData;
    private T data;
    private String uniqueId = "";
    private final int MSG_START_EXIT_ANIMATE = 1;
    private final int MSG_START_UPDATE_ANIMATION = 2;
    private static final int MSG_VIEW_EXIT = 3;
    private Handler mHandler;
    private STATE state = STATE.IDLE;


    public enum STATE {
        IDLE, ANIMATING
    }

    /**
     * The no-argument Handler binds to the constructing thread's looper, so instances must be
     * created on a looper thread. onCreateView is called from this constructor.
     */
    public ComboAnimationView() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_UPDATE_ANIMATION:
                        Log.e("", "MSG_START_UPDATE_ANIMATION");
                        startUpdateViewAnimation();
                        break;
                    case MSG_START_EXIT_ANIMATE:
                        Log.e("", "MSG_START_EXIT_ANIMATE");
                        view.clearAnimation();
                        // The exit hook's return value becomes the delay before the view is hidden
                        // and reset.
                        int exitDuration = onViewExit(view);
                        mHandler.sendEmptyMessageDelayed(MSG_VIEW_EXIT, exitDuration);
                        break;
                    case MSG_VIEW_EXIT:
                        Log.e("", "MSG_VIEW_EXIT");
                        view.setVisibility(View.INVISIBLE);
                        // Clearing data here makes the next updateView take the enter path again.
                        data = null;
                        oldData = null;
                        uniqueId = "";
                        state = STATE.IDLE;
                        break;
                }
            }
        };
        view = onCreateView();
    }

    public T getData() {
        return data;
    }

    public View getView() {
        return view;
    }

    public abstract View onCreateView();

    public abstract void onBindView(View view, T oldData, T curData);

    public abstract int onViewEnter(View view);

    public abstract int onViewUpdate(View view, T data);

    public abstract int onViewExit(View view);

    /**
     * 更新数据
     *
     * @param data
     */
    public void updateView(T data) {
        state = STATE.ANIMATING;
        uniqueId = data.getUniqueId();

        // Removing every phase message lets a new item interrupt a pending or running exit. The
        // view is shown and rebound instead of being reset.
        mHandler.removeMessages(MSG_START_UPDATE_ANIMATION);
        mHandler.removeMessages(MSG_START_EXIT_ANIMATE);
        mHandler.removeMessages(MSG_VIEW_EXIT);

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        // In this branch oldData becomes the still-null current data, so onBindView receives null
        // as the previous item.
        if (this.data == null) {
            oldData = this.data;
            this.data = data;
            view.clearAnimation();
            onBindView(view, oldData, data);
            int enterViewAnimationDuration = onViewEnter(view);
            mHandler.sendEmptyMessageDelayed(MSG_START_UPDATE_ANIMATION, enterViewAnimationDuration);
        } else {
            // A continuing combo skips the enter animation. The previous item is passed so the
            // binding can compare it with the new one.
            oldData = this.data;
            this.data = data;
            onBindView(view, oldData, data);
            mHandler.sendEmptyMessageDelayed(MSG_START_UPDATE_ANIMATION, 0);
        }
    }

    /**
     * The duration returned by onViewUpdate is ignored. The exit is always scheduled a fixed 5000
     * ms after the update starts.
     */
    private void startUpdateViewAnimation() {
        view.clearAnimation();
        onViewUpdate(view, data);
        mHandler.sendEmptyMessageDelayed(MSG_START_EXIT_ANIMATE, 5000);
    }

    /**
     * Empty while idle; set by updateView and cleared when the exit finishes.
     */
    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isIdle() {
        return state == STATE.IDLE;
    }

    public boolean isAnimating() {
        return state == STATE.ANIMATING;
    }

    public interface ViewAnimationFinishListener {
        void onFinish(String uniqueId);
    }
}
