// Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku, not served): the
// display the comments are laid out for.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();
}
