/*
 * Plays queued data items through a small fixed pool of child views stacked in a vertical
 * LinearLayout. The constructor inflates max_counts copies of the subclass layout, gives each one
 * its own AnimationSet and busy flag, and adds them hidden. put() adds an item to a bounded queue
 * and posts a check to mHandler. checkQueue() binds the next item to the first idle child, starts
 * that child's animation and posts the next check. When a child's animation ends, its listener
 * hides the child, clears its flag and posts an immediate check, so a waiting item takes the freed
 * slot.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Description: 动画播放View(队列),提供一段自定义动画,根据传入参数show
 */
public abstract class AnimationView<T> extends LinearLayout {

    private String TAG = AnimationView.class.getSimpleName();
    /* view的最大显示数量，只显示两个*/
    private int max_counts = 2;
    /* 队列的最大数量*/
    private int mQueueSize = 100;
    private int animatingCount = 0;
    /*消息循环*/
    private static final int MSG_CHECK_QUEUE = 1;
    /*检查队列的间隔*/
    private static final long DELAY_TIME = 2000;
    /*动画的播放时长，可以设置*/
    private int duration = 5000;
    /**
     * Each entry pairs one inflated child with its busy flag and the set it replays. checkQueue
     * scans the list in creation order, so the earliest-created idle child is chosen first.
     */
    private List<Pair<View, ViewAnimationStatus>> viewCollections = new ArrayList<>();

    /**
     * 需要播放数据的队列，最大长度为mQueueSize
     */
    private BlockingQueue<T> mQueue = new ArrayBlockingQueue<>(mQueueSize);

    /* Handler用来对消息队列进行管理*/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_QUEUE:
                    /* 动画循环*/
                    mHandler.removeMessages(MSG_CHECK_QUEUE);
                    // Other pending checks are dropped before this one runs. put(), the end
                    // listener and checkQueue itself all post this message, and this keeps a
                    // single check loop alive.
                    checkQueue();
                    break;
            }
        }
    };

    private ViewGroup.LayoutParams layoutParams;

    /**
     * Holds one child's busy flag and its animation. checkQueue sets the flag when it starts the
     * child, and only that child's end listener clears it.
     */
    public class ViewAnimationStatus {
        private boolean isAnimating = false;
        private AnimationSet animationSet;

        public ViewAnimationStatus(AnimationSet animationSet) {
            this.animationSet = animationSet;
        }

        public AnimationSet getAnimationSet() {
            return animationSet;
        }

        public void setAnimationSet(AnimationSet animationSet) {
            this.animationSet = animationSet;
        }

        public boolean isAnimating() {
            return isAnimating;
        }

        public void setAnimating(boolean animating) {
            isAnimating = animating;
        }
    }

    /**
     * Starts at most one child per call. If every child is busy, it only reschedules itself. With
     * an empty queue it returns without rescheduling, so the loop stops until put() or an
     * animation end posts again. For example, two items arriving together start about 2000 ms
     * apart.
     */
    private void checkQueue() {
        if (mQueue.size() == 0) {
            return;
        }

        for (Pair<View, ViewAnimationStatus> pair : viewCollections) {
            if (pair.second.isAnimating) {
                continue;
            } else {
                pair.second.setAnimating(true);
                final View view = pair.first;
                T t = mQueue.poll();
                bindView(t, view);
                AnimationSet animationSet = pair.second.getAnimationSet();
                // Children are created INVISIBLE and hidden again when their animation ends, so a
                // child is visible only while it plays.
                view.setVisibility(VISIBLE);
                view.startAnimation(animationSet);
                break;
            }
        }
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_QUEUE, DELAY_TIME);
    }

    public AnimationView(Context context) {
        super(context);
        init();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor. The subclass hooks getAnimationViewLayoutId and getAnimationSet
     * are therefore called during the superclass constructor, before subclass field initializers
     * have run.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        addViews();
    }

    private void addViews() {
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < max_counts; i++) {
            // The layout is inflated without a parent, so layout params are set explicitly below.
            final View view = LayoutInflater.from(getContext()).inflate(getAnimationViewLayoutId(), null);
            // Each child needs its own set because the listener attached to it closes over that
            // child and its status.
            final AnimationSet animationSet = getAnimationSet();
            final ViewAnimationStatus viewAnimationStatus = new ViewAnimationStatus(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    /* 动画播放结束*/
                    view.setVisibility(INVISIBLE);
                    view.clearAnimation();
                    viewAnimationStatus.setAnimating(false);
                    // Posting without delay lets a waiting item start as soon as a slot frees,
                    // instead of at the next 2000 ms tick.
                    mHandler.sendEmptyMessage(MSG_CHECK_QUEUE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            /* 设置View的参数*/
            view.setLayoutParams(layoutParams);
            viewCollections.add(new Pair<>(view, viewAnimationStatus));
            // Index 0 places each new child above the earlier ones. The first entry in
            // viewCollections, which checkQueue prefers, is therefore the bottom row.
            addView(view, 0, layoutParams);
            view.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置最大数量
     *
     * @param max
     */
    public void setMaxCount(int max) {
        // max_counts is read only by addViews during construction, so calling this afterwards does
        // not change the number of children.
        max_counts = max;
    }

    /**
     * 在直播数据中进行添加数据
     *
     * @param t 数据
     */
    public void put(T t) {
        if (mQueue == null) {
            mQueue = new ArrayBlockingQueue<T>(mQueueSize);
        }
        // Once 100 items are waiting, further items are dropped without notice.
        if (mQueue.size() < mQueueSize) {
            // ArrayBlockingQueue rejects null with a NullPointerException, so bindView never
            // receives null from the queue.
            mQueue.add(t);
            // An item entering an empty queue triggers an immediate check; later items wait
            // DELAY_TIME. Whichever check is delivered first runs and removes the others.
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_QUEUE, mQueue.size() == 1 ? 0 : DELAY_TIME);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Called once per child during construction. It must return a new set each time, because each
     * set gets its own listener.
     */
    protected abstract AnimationSet getAnimationSet();

    protected abstract int getAnimationViewLayoutId();

    protected abstract void bindView(T object, View view);

    /**
     * The children's sets are built during construction, so only sets built after this call see
     * the new value.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
