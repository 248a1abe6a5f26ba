// Stand-in for the Mintegral ad SDK, which no registry here serves: only what the app calls.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGInterstitialVideoHandler {
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready = false;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onLoadSuccess(unitId);
            ready = true;
            listener.onVideoLoadSuccess(unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Plays nothing: it reports a complete view at once, and every load succeeds.
     */
    public void show() {
        if (ready) {
            ready = false;
            listener.onAdShow();
            listener.onVideoComplete(unitId);
            listener.onAdClose(true);
        }
    }
}
