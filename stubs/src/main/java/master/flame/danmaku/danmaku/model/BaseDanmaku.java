// Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku, not served): one
// bullet comment, with the fields the app sets.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float textSize = -1;
    public long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
