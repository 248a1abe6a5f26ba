// Stand-in for the YLH (Tencent GDT, com.qq.e) ad SDK, which no registry here serves: only what the app calls.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RewardVideoAD {
    // how long a loaded video may be shown
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final RewardVideoADListener listener;
    private long expireTimestamp = 0;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    // in SystemClock.elapsedRealtime()'s time
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * Show, exposure, completion, reward and close all come in this call; the real SDK plays the
     * video first.
     */
    public void showAD() {
        if (SystemClock.elapsedRealtime() < expireTimestamp) {
            expireTimestamp = 0;
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        }
    }
}
