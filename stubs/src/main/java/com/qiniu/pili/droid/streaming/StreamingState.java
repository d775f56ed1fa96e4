// Stand-in for the Qiniu Pili stream-pusher SDK (not served): the pusher states reported to the app.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    READY, STREAMING, SHUTDOWN
}
