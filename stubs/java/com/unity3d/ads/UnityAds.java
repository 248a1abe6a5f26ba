// Stand-in for the Unity Ads SDK, which no registry here serves: only what the app calls.
// It knows the placements of the game's Unity setup; each loads on the main looper, as a network answer
// comes later, and loads again after it was shown.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED }

    public enum UnityAdsError { }

    private static final String[] PLACEMENTS = {"rvideo_03", "ivideo_03"};
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        ready.clear();
        for (String placementId : PLACEMENTS) {
            load(placementId);
        }
    }

    private static void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready.add(placementId);
            listener.onUnityAdsReady(placementId);
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /**
     * Start and finish come in this call, always COMPLETED; the real SDK plays the ad and may
     * report SKIPPED.
     */
    public static void show(Activity activity, String placementId) {
        if (ready.remove(placementId)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            load(placementId);
        }
    }
}
