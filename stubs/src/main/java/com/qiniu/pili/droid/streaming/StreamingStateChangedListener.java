// Stand-in for the Qiniu Pili stream-pusher SDK (not served): the state listener.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
