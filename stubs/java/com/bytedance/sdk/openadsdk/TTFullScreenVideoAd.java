// Stand-in for the CSJ (bytedance openadsdk) ad SDK, which no registry here serves: only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown = false;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * All three callbacks fire at once, in this call; the real SDK plays the video first.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (!shown) {
            shown = true;
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        }
    }
}
