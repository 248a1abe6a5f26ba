// Stand-in for the YLH (Tencent GDT, com.qq.e) ad SDK, which no registry here serves: only what the app calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private boolean loaded = false;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onADReceive();
        });
    }

    /**
     * Opens and closes in this call; the real ad waits for the user to close it.
     */
    public void show(Activity activity) {
        if (loaded) {
            loaded = false;
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        }
    }
}
