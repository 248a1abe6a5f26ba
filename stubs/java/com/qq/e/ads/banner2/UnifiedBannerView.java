// Stand-in for the YLH (Tencent GDT, com.qq.e) ad SDK, which no registry here serves: only what the app calls.
// A plain View; a load answers on the main looper, as a network answer comes later, and loads again
// every setRefresh seconds until setRefresh(0).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends View {
    // set by a test alone: loads then answer onNoAD, as a network with no ad does
    public static boolean noFill = false;

    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload = this::loadAD;
    private int refresh = 0;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(Color.rgb(30, 100, 230));
        setMinimumWidth(640);
        setMinimumHeight(100);
        setOnClickListener(v -> listener.onADClicked());
    }

    public void loadAD() {
        handler.post(() -> {
            if (noFill) {
                listener.onNoAD(new AdError());
            } else {
                listener.onADReceive();
                // Exposure follows receipt at once here; the real banner reports it when seen on
                // screen.
                listener.onADExposure();
            }
        });
        setRefresh(refresh);
    }

    public void setRefresh(int seconds) {
        refresh = seconds;
        handler.removeCallbacks(reload);
        if (seconds > 0) {
            handler.postDelayed(reload, seconds * 1000L);
        }
    }
}
