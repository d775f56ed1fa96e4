// Stand-in for the Qiniu Pili stream-pusher SDK (not served): the codec choice LivingActivity passes.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
