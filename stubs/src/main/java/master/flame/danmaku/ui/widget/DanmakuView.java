// Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku, not served): the
// view. prepare() reports prepared() on the main thread, start() runs the clock and reports updateTimer,
// added comments are kept (getCurrentVisibleDanmakus) and reported through danmakuShown once started;
// nothing is drawn.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;
    private Danmakus mDanmakus;
    private boolean mReady;
    private long mStartTime = -1;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void prepare(final BaseDanmakuParser parser, DanmakuContext config) {
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(() -> density);
        mHandler.post(() -> {
            mDanmakus = parser.getDanmakus();
            mReady = true;
            if (mCallback != null) {
                mCallback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return mReady;
    }

    /**
     * Empty here; the library toggles its drawing cache.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    /**
     * Reports updateTimer once, at zero; the library reports it every frame.
     */
    public void start() {
        mStartTime = SystemClock.uptimeMillis();
        if (mCallback != null) {
            mTimer.currMillisecond = 0;
            mCallback.updateTimer(mTimer);
        }
    }

    public long getCurrentTime() {
        return mStartTime < 0 ? 0 : SystemClock.uptimeMillis() - mStartTime;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (mDanmakus == null) {
            return; // not prepared: the real view drops it too
        }
        mDanmakus.addItem(item);
        // Fires danmakuShown on adding; the library fires it when the comment is actually drawn.
        if (mStartTime >= 0 && mCallback != null) {
            mCallback.danmakuShown(item);
        }
    }

    public Danmakus getCurrentVisibleDanmakus() {
        return mDanmakus;
    }
}
