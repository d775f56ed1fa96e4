// Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku, not served): the
// play clock handed to DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
