// Stand-in for the Qiniu Pili stream-pusher SDK (com.qiniu.pili.droid.streaming, not served): its
// start-up call; the stand-in has nothing to set up.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {
    public static void init(Context context) {
    }
}
