// Stand-in for the DanmakuFlameMaster bullet-comment renderer (master.flame.danmaku, not served): its
// stream helper.
package master.flame.danmaku.danmaku.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
