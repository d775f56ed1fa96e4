/*
 * Routes items from several concurrent combo streams into a fixed set of ComboAnimationView slots.
 * addData groups items into one FIFO queue per unique id, records ids in first-arrival order, and
 * starts a Timer. The Timer's ticks are posted to mHandler, which runs checkCombo once per second.
 * Each check first feeds busy slots the next item of their own id, then gives each idle slot the
 * head of the oldest waiting id, and finally drops ids whose queues were found empty. The timer
 * keeps ticking after the queues drain until onPause cancels it.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class ComboLayout<T extends ComboData> extends LinearLayout {
    private static final String TAG = ComboLayout.class.getSimpleName();
    /**
     * Read only in init, so it fixes the number of slots at construction.
     */
    private int maxVisableViewCount = 2;
    /**
     * An id's entry exists while it has items waiting or is feeding a slot. It is removed once
     * checkCombo finds the id's queue empty.
     */
    private ConcurrentHashMap<String, LinkedBlockingQueue<T>> mDatasMap = new ConcurrentHashMap<>();
    private List<ComboAnimationView<T>> mAnimationViews = new ArrayList<>();
    private List<String> animatingIds = new ArrayList<>();
    private List<String> emptyQueues = new ArrayList<>();
    /**
     * Ids in first-arrival order. The idle-slot pass walks this list from the front, so the oldest
     * waiting id is served first.
     */
    private List<String> indexLists = new ArrayList<>();
    private Thread mThread;
    private boolean misRunning = true;

    /**
     * Timer tasks run on a background thread. This empty handler moves each tick onto the thread
     * that created the layout.
     */
    private Handler mHandler = new Handler() {

    };

    private Timer timer;
    private long period = 1000;
    private boolean isTimerRunning = false;

    public ComboLayout(Context context) {
        super(context);
        init();
    }

    public ComboLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComboLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        for (int i = 0; i < maxVisableViewCount; i++) {
            ComboAnimationView<T> comboAnimationView = getComboView();
            // Index 0 places each new slot above the earlier ones.
            addView(comboAnimationView.getView(), 0);
            // 初始化View
            mAnimationViews.add(comboAnimationView);
        }
    }

    /**
     * Called once per slot during construction, before subclass fields are initialized. It must
     * return a distinct instance each time, because a view cannot be added to a parent twice.
     */
    public abstract ComboAnimationView<T> getComboView();

    /**
     * An item whose id already has a queue joins that queue. Otherwise a new queue is created and
     * the id is appended to indexLists. The queue is unbounded, so put does not wait.
     */
    public void addData(T data) {
        if (mDatasMap.containsKey(data.getUniqueId())) {
            LinkedBlockingQueue<T> queue = mDatasMap.get(data.getUniqueId());
            try {
                queue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            LinkedBlockingQueue<T> newQueue = new LinkedBlockingQueue<>();
            try {
                newQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mDatasMap.put(data.getUniqueId(), newQueue);
            indexLists.add(data.getUniqueId());
        }
        // A timer is created only when none exists, so repeated calls keep a single schedule.
        startTimer();
    }


    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // The first tick fires immediately, then one fires every period, which is 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkCombo();
                        }
                    });
                }
            }, 0, period);
        }
    }

    /**
     * Example: a busy slot on id x whose queue holds one item gets that item, and x is marked for
     * removal. A later item for x then creates a fresh queue and appends x to the end of
     * indexLists.
     */
    private void checkCombo() {
        // 1. 检查正在播放的view
        emptyQueues.clear();
        animatingIds.clear();
        for (ComboAnimationView<T> view : mAnimationViews) {
            if (!view.isIdle()) {
                String uniqueId = view.getUniqueId();
                animatingIds.add(uniqueId);
                // A busy slot whose id has no queue gets nothing here and runs out on its own exit
                // timer.
                if (mDatasMap.containsKey(uniqueId)) {
                    LinkedBlockingQueue<T> queue = mDatasMap.get(uniqueId);
                    // An empty queue means the stream has paused. The id is marked for removal,
                    // but the slot keeps its current animation until its own exit fires.
                    if (queue.size() == 0) {
                        // 没有连击数据
                        emptyQueues.add(uniqueId);
                    } else if (queue.size() == 1) {
                        // 有一条连击数据
                        T data = queue.poll();
                        view.updateView(data);
                        emptyQueues.add(uniqueId);
                    } else {
                        // 有多条连击数据
                        T data = queue.poll();
                        view.updateView(data);
                    }
                }
            }
        }

        for (ComboAnimationView<T> view : mAnimationViews) {
            if (!view.isAnimating()) {
                // Ids already on a slot are skipped. The id started here is added to animatingIds
                // so that a second idle slot picks a different id.
                for (String uniqueId : indexLists) {
                    if (!animatingIds.contains(uniqueId)) {
                        LinkedBlockingQueue<T> datas = mDatasMap.get(uniqueId);
                        if (datas.size() > 0) {
                            T data = datas.poll();
                            view.updateView(data);
                            animatingIds.add(uniqueId);
                            break;
                        } else {
                            emptyQueues.add(uniqueId);
                        }
                    }
                }
            }
        }

        // Removal waits until both passes finish, so the lists are not changed while being
        // iterated. The containsKey check lets duplicate ids in emptyQueues pass without effect.
        for (String id : emptyQueues) {
            if (mDatasMap.containsKey(id)) {
                mDatasMap.remove(id);
                indexLists.remove(id);
            }
        }

    }

    /**
     * 需要在Activity Resume的时候调用
     */
    public void onResume() {
        startTimer();
    }

    /**
     * 需要在activity pause的时候调用
     */
    public void onPause() {
        stopTimer();
    }

    /**
     * A cancelled Timer cannot be scheduled again. Nulling the field lets startTimer create a new
     * one on the next resume or item.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }
}
