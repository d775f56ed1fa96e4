// Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku, not served): a
// list of bullet comments.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public synchronized boolean addItem(BaseDanmaku item) {
        return items.add(item);
    }

    public synchronized int size() {
        return items.size();
    }
}
