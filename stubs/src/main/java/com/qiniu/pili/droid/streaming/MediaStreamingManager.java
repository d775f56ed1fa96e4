// Stand-in for the Qiniu Pili stream-pusher SDK (not served; a camera and an encoder are a device):
// it keeps the settings and reports READY after resume(), STREAMING after startStreaming() and
// SHUTDOWN after pause(), on the main thread; nothing is captured or sent.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class MediaStreamingManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private StreamingStateChangedListener listener;
    private CameraStreamingSetting setting;
    private StreamingProfile profile;
    private boolean muted;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE filter = CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;

    public MediaStreamingManager(Context context, GLSurfaceView view, AVCodecType type) {
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        this.setting = setting;
        this.profile = profile;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.listener = listener;
    }

    private void report(final StreamingState state) {
        main.post(() -> {
            if (listener != null) {
                listener.onStateChanged(state, null);
            }
        });
    }

    public boolean resume() {
        report(StreamingState.READY);
        return true;
    }

    public void pause() {
        report(StreamingState.SHUTDOWN);
    }

    public void destroy() {
        listener = null;
    }

    public boolean startStreaming() {
        report(StreamingState.STREAMING);
        return profile != null;
    }

    public boolean switchCamera() {
        setting.cameraId = 1 - setting.cameraId;
        return true;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        filter = type;
    }
}
